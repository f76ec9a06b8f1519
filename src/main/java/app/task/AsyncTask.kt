package app.task

import app.tasks.CompletionSource
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Starts work on a background thread and hands back its [RequestHolder].
 */
object AsyncTask {
    private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

    /** The holder succeeds with what [block] returns, or fails with what it throws. */
    @JvmStatic
    fun <T> callInBackground(block: () -> T): RequestHolder<T> {
        val source = CompletionSource<T>()
        backgroundExecutor.execute {
            try {
                source.setResult(block())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source
    }

    /** A holder already completed with [result]. */
    @JvmStatic
    fun <T> createHolder(result: T): RequestHolder<T> = CompletionSource<T>().apply { setResult(result) }

    @JvmStatic
    fun <T> supply(block: () -> T): RequestHolder<T> = callInBackground(block)

    @JvmStatic
    fun <T> submit(block: () -> T): RequestHolder<T> = callInBackground(block)

    /**
     * Blocks until the holder completes and returns its result; a failure is thrown as
     * RuntimeExecutionException.
     */
    @JvmStatic
    fun <T> await(holder: RequestHolder<T>): T? {
        val done = CountDownLatch(1)
        holder.onComplete { done.countDown() }
        done.await()
        return holder.result
    }
}
