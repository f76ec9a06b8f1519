/*
 * Runs a computation as a queued future and reports its outcome on the main thread. getFuture
 * lazily builds a FutureTask that calls call() and so compute(). When that future succeeds, fails
 * or is cancelled, its done() hook routes a value to complete or an error to onError. Both remove
 * the task from deferredQueue, set the completed flag and post onSuccess or onFailure to the main
 * looper. Callers can also block with get2 or getWithTimeout.
 */
package app.task

import android.os.Handler
import android.os.Looper
import common.ExceptionUtils
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

abstract class DeferredTask<T>(val deferredQueue: DeferredQueue, deferredNodeItem: BaseRequest): Deferrable, Callable<T> {
    val handler: Handler = Handler(Looper.getMainLooper())
    private val futureLazy: Lazy<DeferredFutureTask<T>> =  lazy {
        DeferredFutureTask<T>(this)
    }
    private val completed: AtomicBoolean = AtomicBoolean(false)

    abstract fun onSuccess(result: T)
    abstract fun onFailure(exception: Exception)


    /**
     * futureLazy, completed and handler are declared above, so they are already set if the token
     * runs this callback during construction; cancelling with interrupt finishes the future, and
     * done() then reports it through onError.
     */
    init {
        deferredNodeItem.cancellationToken?.register {
            cancelTask(this)
        }
    }

    override fun isDone(): Boolean {
        // Reads the completed flag, not the future; it turns true before onSuccess or onFailure is
        // posted, so it can be true while that callback is still pending.
        return completed.get()
    }

    fun getFuture(): FutureTask<T> {
        return futureLazy.value
    }

    override fun asRunnable(): Runnable {
        return getFuture()
    }

    override fun onError(exception: Exception) {
        deferredQueue.remove(this)
        completed.set(true)
        handler.post {
            postException(this, exception)
        }
    }

    @Throws(IOException::class)
    abstract fun compute(): T

    @Throws(IOException::class)
    override fun call(): T {
        return compute()
    }

    fun getWithTimeout(timeout: Long, unit: TimeUnit): T {
        return try {
            val result = getFuture().get(timeout, unit)
            deferredQueue.remove(this)
            result
        } catch (e: Exception) {
            deferredQueue.remove(this)
            throw ExceptionUtils.wrap(e, ExecutionException::class.java)
        }
    }

    private fun complete(result: T) {
        deferredQueue.remove(this)
        completed.set(true)
        handler.post {
            postResult(this, result)
        }
    }

    fun get2(): T {
        return try {
            val result = getFuture().get()
            deferredQueue.remove(this)
            result
        } catch (e: Exception) {
            deferredQueue.remove(this)
            throw ExceptionUtils.wrap(e, ExecutionException::class.java)
        }
    }

    companion object {
        private fun <T> postResult(request: DeferredTask<T>, result: T) {
            request.onSuccess(result)
        }

        private fun <T> deliverResult(request: DeferredTask<T>, result: T) {
            request.complete(result)
        }

        private fun <T> postException(request: DeferredTask<T>, exception: Exception) {
            request.onFailure(exception)
        }

        private fun <T> cancelTask(request: DeferredTask<T>) {
            request.getFuture().cancel(true)
        }
    }

    protected class DeferredFutureTask<T>(private val task: DeferredTask<T>) : FutureTask<T>(task) {

        override fun done() {
            try {
                // done() runs only once the future has finished, so get() returns at once or
                // throws, including CancellationException after cancelTask.
                val result = get()
                deliverResult(task, result)
            } catch (e: Exception) {
                task.onError(ExceptionUtils.wrap(e, ExecutionException::class.java))
            }
        }
    }

}
