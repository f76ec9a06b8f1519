package util

import android.os.Handler

/**
 * Runs one action after a delay on the handler's thread, unless cancelled first; scheduling again
 * replaces the pending action.
 */
class RequestTimer(private val handler: Handler) {
    private var pending: Runnable? = null

    fun schedule(delayMillis: Long, action: Runnable) {
        cancel()
        pending = action
        handler.postDelayed(action, delayMillis)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
