/*
 * Writes one Logcat line per Media3 analytics event, tagged with this class's tag from getTAG.
 * Each overridden callback turns its arguments into a short description and passes it to a logd or
 * loge overload. The overload builds the line through getEventString and getEventTimeString, then
 * hands it to Log.d or Log.e. Each line prefixes the event name with two times in seconds:
 * realtime since this logger was constructed, and the playback position. It ends with the window
 * index and, when the event has a media period, the period index. The formatter and the start time
 * are set once in init and only read afterwards.
 */
package com.cybemex.localplayer.player

import android.os.SystemClock
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.analytics.AnalyticsListener
import java.text.NumberFormat
import java.util.Locale

class EventLogger : AnalyticsListener {
    /**
     * Uses the US locale so the decimal separator is always a dot, whatever the device locale; its
     * digit settings are applied in init.
     */
    private val TIME_FORMAT = NumberFormat.getInstance(Locale.US)
    /**
     * The elapsedRealtime at construction, subtracted from each event's realtimeMs so the first
     * time column counts from when this listener was created.
     */
    private val startTimeMs: Long

    init {
        // Two fixed fraction digits and no grouping, so 1234567 ms prints as 1234.57 rather than
        // 1,234.57.
        TIME_FORMAT.minimumFractionDigits = 2
        TIME_FORMAT.maximumFractionDigits = 2
        TIME_FORMAT.isGroupingUsed = false
        startTimeMs = SystemClock.elapsedRealtime()
    }

    /**
     * The logd and loge overloads differ only in whether a description or a throwable is added;
     * each pair routes through the matching getEventString overload.
     */
    private fun logd(eventTime: AnalyticsListener.EventTime, eventName: String, eventDescription: String) {
        logd(getEventString(eventTime, eventName, eventDescription))
    }

    private fun logd(msg: String) {
        Log.d(getTAG(), msg)
    }

    private fun loge(
        eventTime: AnalyticsListener.EventTime,
        eventName: String,
        eventDescription: String,
        throwable: Throwable
    ) {
        loge(getEventString(eventTime, eventName, eventDescription), throwable)
    }

    private fun loge(eventTime: AnalyticsListener.EventTime, eventName: String, throwable: Throwable) {
        loge(getEventString(eventTime, eventName), throwable)
    }

    private fun loge(msg: String, tr: Throwable) {
        Log.e(getTAG(), msg, tr)
    }

    private fun logd(eventTime: AnalyticsListener.EventTime, eventName: String) {
        logd(getEventString(eventTime, eventName))
    }

    private fun getEventString(eventTime: AnalyticsListener.EventTime, eventName: String, eventDescription: String): String {
        return "$eventName [${getEventTimeString(eventTime)}, $eventDescription]"
    }

    private fun getEventString(eventTime: AnalyticsListener.EventTime, eventName: String): String {
        return "$eventName [${getEventTimeString(eventTime)}]"
    }

    /**
     * Example result: "3.25, 12.00, window = 0, period = 1", meaning realtime since start, then
     * playback position, then indices.
     */
    private fun getEventTimeString(eventTime: AnalyticsListener.EventTime): String {
        var windowPeriodString = "window = " + eventTime.windowIndex
        // mediaPeriodId is null for events not tied to a period, and then the period part is left
        // out.
        if (eventTime.mediaPeriodId != null) {
            windowPeriodString += ", period = ${eventTime.timeline.getIndexOfPeriod(eventTime.mediaPeriodId!!.periodUid)}"
        }
        return getTimeString(eventTime.realtimeMs - startTimeMs) +
                ", " +
                getTimeString(eventTime.currentPlaybackPositionMs) +
                ", " +
                windowPeriodString
    }

    private fun getTimeString(timeMs: Long): String {
        // TIME_UNSET prints "?"; any other value is milliseconds shown as seconds, so 1500 becomes
        // "1.50".
        return if (timeMs == C.TIME_UNSET) "?" else TIME_FORMAT.format(timeMs.toDouble() / 1000)
    }

    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        logd(eventTime, "loading", isLoading.toString())
    }

    /**
     * Unrecognised state constants print "UNKNOWN" instead of failing.
     */
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
        val stateString = when (playbackState) {
            Player.STATE_IDLE -> "Idle"
            Player.STATE_BUFFERING -> "Buffering"
            Player.STATE_READY -> "Ready"
            Player.STATE_ENDED -> "Ended"
            else -> "UNKNOWN"
        }
        logd(eventTime, "state", "playWhenReady = $playWhenReady, playbackState = $stateString")
    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {
        val modeString = when (repeatMode) {
            Player.REPEAT_MODE_OFF -> "OFF"
            Player.REPEAT_MODE_ONE -> "ONE"
            Player.REPEAT_MODE_ALL -> "ALL"
            else -> "?"
        }
        logd(eventTime, "repeatMode", modeString)
    }

    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean) {
        logd(eventTime, "shuffleModeEnabled", shuffleModeEnabled.toString())
    }

    /**
     * Reasons not listed here print "?".
     */
    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {
        val reasonString = when (reason) {
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                "AUTO_TRANSITION"
            }
            Player.DISCONTINUITY_REASON_SEEK -> {
                "SEEK"
            }
            Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT-> {
                "SEEK_ADJUSTMENT"
            }
            Player.DISCONTINUITY_REASON_INTERNAL -> {
                "INTERNAL"
            }
            else -> "?"
        }
        logd(eventTime, "positionDiscontinuity", reasonString)
    }

    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        logd(eventTime, "seekStarted")
    }

    /**
     * formatInvariant keeps the dot separator regardless of locale, so speed 1.5 and pitch 1 print
     * as "speed=1.50, pitch=1.00".
     */
    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {
        logd(
            eventTime, "playbackParameters", androidx.media3.common.util.Util.formatInvariant(
                "speed=%.2f, pitch=%.2f", playbackParameters.speed,
                playbackParameters.pitch
            )
        )
    }

    /**
     * Errors go through Log.e with the exception, so the stack trace appears in Logcat.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        super.onPlayerError(eventTime, error)
        loge(eventTime, "playerFailed", error)
    }

}
