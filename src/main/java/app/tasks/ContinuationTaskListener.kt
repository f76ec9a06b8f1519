/*
 * Runs a continuation on the given executor once the earlier request finishes, and feeds the
 * continuation's outcome into a second completion source. A cancelled request cancels the second
 * source without running the continuation.
 */
package app.tasks

import app.task.Continuation
import app.task.RequestHolder
import common.ExceptionUtils
import com.naver.ads.deferred.RuntimeExecutionException
import java.util.concurrent.Executor

class ContinuationTaskListener<TResult, TContinuationResult>(
    private val executor: Executor,
    private val continuation: Continuation<TResult, TContinuationResult>,
    private val continuationDeferred: CompletionSource<TContinuationResult>
) : CompletionListener<TResult> {

    override fun onComplete(deferred: RequestHolder<TResult>) {
        executor.execute(Runnable {
            runContinuation(deferred)
        })
    }

    private fun runContinuation(deferred: RequestHolder<TResult>) {
        if (deferred.isCanceled) {
            continuationDeferred.setCanceled()
            return
        }
        try {
            val nextResult = continuation.then(deferred)
            continuationDeferred.setResult(nextResult)
        } catch (expired: Exception) {
            val errorException =
                ExceptionUtils.unwrap(expired, RuntimeExecutionException::class.java)
            continuationDeferred.setException(errorException)
        }
    }
}
