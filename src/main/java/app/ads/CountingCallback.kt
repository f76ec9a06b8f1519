package app.ads

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Waits for a number of loads: onAllCompleted once every one has counted down, or onFailed at the
 * first failure. Either is reported once; later calls are ignored.
 */
abstract class CountingCallback(count: Int) {
    private val remaining = AtomicInteger(count)
    private val finished = AtomicBoolean(false)

    fun countDown() {
        if (remaining.decrementAndGet() == 0 && finished.compareAndSet(false, true)) onAllCompleted()
    }

    fun fail(errorMessage: String) {
        if (finished.compareAndSet(false, true)) onFailed(errorMessage)
    }

    abstract fun onAllCompleted()

    abstract fun onFailed(errorMessage: String)
}
