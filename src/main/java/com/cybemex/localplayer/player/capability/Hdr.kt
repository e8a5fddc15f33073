/*
 * Reports whether the display showing this SurfaceView supports any of the wanted HDR types, which
 * by default are HDR10, HDR10+, HLG and Dolby Vision.
 */
package com.cybemex.localplayer.player.capability

import android.util.Log
import android.view.Display
import android.view.SurfaceView

fun SurfaceView.detectHdrCapability(
    wantedHdrs: IntArray = intArrayOf(
        Display.HdrCapabilities.HDR_TYPE_HDR10,
        Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS,
        Display.HdrCapabilities.HDR_TYPE_HLG,
        Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION
    )
): Boolean {
    // A view with no display or no HDR capability data counts as unsupported.
    val supportedHdrs = this.display?.hdrCapabilities?.supportedHdrTypes ?: return false
    for (hdr in supportedHdrs) {
        Log.d("HdrDetect", "This display support HDR: $hdr")
    }
    for (type in wantedHdrs) {
        if (supportedHdrs.contains(type)) return true
    }
    return false
}
