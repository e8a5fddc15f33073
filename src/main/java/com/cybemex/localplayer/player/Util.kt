/*
 * Formatting and logging helpers shared by the player screen. One UTC SimpleDateFormat turns
 * millisecond durations into clock strings, with a zero hour trimmed away. The two
 * printOutTracksInfo overloads write track details to Logcat. One reads the player's Tracks, and
 * the other reads a DefaultTrackSelector's mapped track info per renderer.
 */
package com.cybemex.localplayer.player

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Util {
    /**
     * UTC makes a millisecond count format as elapsed time rather than local wall-clock time; the
     * H field restarts at 0 after 24 hours.
     */
    private val sdf = SimpleDateFormat("H:mm:ss", Locale.US).also {
        it.timeZone = TimeZone.getTimeZone("UTC")
    }

    fun convertVideoTime(d: Date): String = sdf.format(d)
    /**
     * Drops a zero hour and then one leading zero: 65000 gives "0:01:05", then "01:05", then
     * "1:05". 5000 gives "0:05". 3725000 keeps "1:02:05".
     */
    fun convertVideoTime(l: Long): String {
        var toRet = sdf.format(Date(l))
        if (toRet.startsWith("0:")) {
            toRet = toRet.substring(2).removePrefix("0")
        }
        return toRet
    }

    /**
     * Unlisted track types map to "unknown".
     */
    fun trackType2Str(trackType: @C.TrackType Int): String {
        return when (trackType) {
            C.TRACK_TYPE_AUDIO -> "audio"
            C.TRACK_TYPE_VIDEO -> "video"
            C.TRACK_TYPE_TEXT -> "subtitle"
            C.TRACK_TYPE_IMAGE -> "image"
            C.TRACK_TYPE_METADATA -> "metadata"
            else -> "unknown"
        }
    }

    /**
     * Logs each group's selection state and type, its track group id, and then one line per
     * format. The log tag is this object's class name from getTAG.
     */
    fun printOutTracksInfo(tracksInfo: Tracks) {
        Log.i(getTAG(), "tracksInfo = $tracksInfo")
        for (i in 0 until tracksInfo.groups.size) {
            val trackGroupInfo = tracksInfo.groups[i]
            Log.d(
                getTAG(),
                "\ttrackGroupInfo[$i] = $trackGroupInfo, "
                        + "trackGroupInfo[$i].isSelected = ${trackGroupInfo.isSelected}" + ", " +
                        "trackGroupInfo[$i].type = ${trackType2Str(trackGroupInfo.type)}"
            )
            Log.d(
                getTAG(),
                "\t\ttrackGroupInfo[$i].trackGroup.id = ${trackGroupInfo.mediaTrackGroup.id}, " +
                        "trackGroupInfo[$i].trackGroup = ${trackGroupInfo.mediaTrackGroup}"
            )
            // isTrackSelected(j) reports whether format j of this group is currently selected by
            // the player.
            for (j in 0 until trackGroupInfo.mediaTrackGroup.length) {
                val format = trackGroupInfo.mediaTrackGroup.getFormat(j)
                Log.d(
                    getTAG(), "\t\t\t" + "trackGroupInfo[$i].trackGroup.format[$j].isSelected = "
                            + "${trackGroupInfo.isTrackSelected(j)}" + ", "
                            + "trackGroupInfo[$i].trackGroup.format[$j].id = ${format.id}" + ", "
                            + "trackGroupInfo[$i].trackGroup.format[$j] = ${format}, "
                            + "format[$j].label = ${format.label}, "
                            + "format[$j].bitrate = ${format.bitrate}, "
                            + "format[$j].channelCount = ${format.channelCount},"
                            + "format[$j].codec = ${format.codecs}, "
                            + "format[$j].containerMimeType = ${format.containerMimeType}, "
                            + "format[$j].frameRate = ${format.frameRate}, "
                            + "format[$j].resolution = ${format.width} x ${format.height}, "
                )
            }
        }
    }

    fun printOutTracksInfo(trackSelector: DefaultTrackSelector) {
        // Logs nothing when the selector has no mapped track info yet.
        val mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo() ?: return
        for (renderIndex in 0 until mappedTrackInfo.rendererCount) {
            val trackGroups = mappedTrackInfo.getTrackGroups(renderIndex)
            Log.d(
                getTAG(),
                "\trenderer[$renderIndex] = ${mappedTrackInfo.getRendererName(renderIndex)}, "
                        + "renderer[$renderIndex].trackGroups.length = ${trackGroups.length}"
            )
            for (i in 0 until trackGroups.length) {
                Log.d(getTAG(), "\t\trenderer[$renderIndex].trackGroup[$i] = ${trackGroups[i]}")
            }
        }
    }

}
