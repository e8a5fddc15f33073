package com.cybemex.localplayer.player

/**
 * Tags are capped at 23 characters, the tag length limit older Android releases enforce.
 */
fun Any.getTAG(): String {
    return if (!this::class.java.isAnonymousClass) {
        val name = this::class.java.simpleName
        if (name.length > 23) name.substring(0, 23) else name // first 23 chars
    } else {
        // anonymous classes: keep the last 23 chars of the full name
        val name = this::class.java.name
        if (name.length > 23) name.substring(name.length - 23, name.length) else name
    }
}
