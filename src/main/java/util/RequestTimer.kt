package util

import android.os.Handler

/**
 * One pending timeout at a time on the given handler: scheduling again replaces the earlier one,
 * and cancel drops it.
 */
class RequestTimer(private val handler: Handler) {
    private var pending: Runnable? = null

    fun schedule(delayMillis: Long, action: Runnable) {
        cancel()
        val runnable = Runnable {
            pending = null
            action.run()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
