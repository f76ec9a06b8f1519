package app.task

import app.tasks.CompletionSource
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
}
