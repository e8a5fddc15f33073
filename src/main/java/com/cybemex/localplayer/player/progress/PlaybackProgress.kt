/*
 * Room entity that stores how far playback of one URL has got. Its key combines the URL's hash
 * code with the URL itself.
 */
package com.cybemex.localplayer.player.progress

import androidx.room.Entity

@Entity(primaryKeys = ["videoId", "url"])
data class PlaybackProgress(
    val videoId: Int,
    val url: String,
    var lengthSeconds: Int,
    var progressSeconds: Int,
    val createdAtMs: Long,
    var lastUpdateAtMs: Long
) {
    /**
     * Starts a record at zero length and zero progress. Both timestamps come from separate clock
     * reads, so they can differ by a millisecond.
     */
    constructor(url: String) :
            this(
                url.hashCode(),
                url,
                0, 0,
                createdAtMs = System.currentTimeMillis(),
                lastUpdateAtMs = System.currentTimeMillis()
            )
}
