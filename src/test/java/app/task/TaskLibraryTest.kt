/*
 * Covers two task behaviours. An exception thrown in callInBackground passes through continueWith
 * to TaskChain.subscribe's callback as the same instance. Starting a TaskQueue cancels a
 * TaskCompletionSource bound to it, after which a late result is refused.
 */
package app.task

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class TaskLibraryTest {

    @Test
    fun backgroundFailureReachesTheEndOfTheChainUnwrapped() {
        val failure = IOException("offline")
        val chain = AsyncTask.callInBackground<String> { throw failure }
            .continueWith { it.result!!.length }
        var heard: Exception? = null
        TaskChain.subscribe(chain) { heard = it.exception }

        val deadline = System.currentTimeMillis() + 5_000
        // Waits in real time for the background chain to finish, then drains the main looper once
        // so the subscribe callback has run before the asserts.
        while (!chain.isCompleted && System.currentTimeMillis() < deadline) Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(chain.isSuccessful)
        assertSame(failure, heard)
    }

    @Test
    fun startingTheQueueCancelsTheTaskBoundToIt() {
        val queue = TaskQueue()
        val source = TaskCompletionSource<String>(queue.asCompletion())
        var canceled = false
        // A direct executor runs the listener on the calling thread, so canceled is already set
        // when queue.start() returns.
        source.task.addOnCanceledListener(Executor { it.run() }) { canceled = true }
        assertFalse(source.task.isCompleted)

        queue.start()

        assertTrue(canceled)
        assertFalse(source.trySetResult("late"))
    }
}
