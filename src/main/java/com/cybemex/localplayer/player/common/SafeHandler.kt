/*
 * Wraps a Handler on the given looper and drops any post made while paused; the volatile flag lets
 * other threads see pause and resume.
 */
package com.cybemex.localplayer.player.common

import android.os.Handler
import android.os.Looper

class SafeHandler(looper:Looper) {
    private val handler = Handler(looper)
    @Volatile
    private var paused = false

    fun removeCallbacks(task: Runnable) {
        handler.removeCallbacks(task)
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun postDelayed(task: Runnable, delayMillis: Long) {
        // Pausing blocks only new tasks; ones already queued still run unless removeCallbacks
        // takes them out.
        if (paused) return
        handler.postDelayed(task, delayMillis)
    }

    fun post(task: Runnable) {
        if (paused) return
        handler.post(task)
    }
}
