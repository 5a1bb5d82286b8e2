package com.draritec.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks arriving within defaultInterval milliseconds
 * of the previous handled click. defaultInterval defaults to 1000.
 */
class SafeOnClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        // Since lastTimeClicked starts at 0, the first click passes unless the device booted less
        // than defaultInterval ago.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        // Only handled clicks set the time, so ignored clicks never extend the window.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
