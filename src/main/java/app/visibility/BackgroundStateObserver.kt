/*
 * Exposes the app's background state as the inverse of ForegroundTracker.isForeground and passes
 * listener registration straight through to ForegroundTracker.
 */
package app.visibility

import app.diagnostics.ForegroundTracker

object BackgroundStateObserver {
    interface BackgroundStateListener {
        fun onBackgroundStateChanged(inBackground: Boolean)
    }

    @JvmStatic
    val isInBackground get() = !ForegroundTracker.isForeground

    @JvmStatic
    fun addListener(callback: BackgroundStateListener) {
        ForegroundTracker.addListener(callback)
    }

    @JvmStatic
    fun removeListener(callback: BackgroundStateListener) {
        ForegroundTracker.removeListener(callback)
    }

}
