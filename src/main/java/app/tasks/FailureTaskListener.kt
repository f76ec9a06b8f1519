/*
 * Forwards a failed outcome, one that is neither successful nor cancelled, to an OnFailureListener
 * on the given executor. The lock is held when the callback is scheduled and again while it runs,
 * and the listener is checked again at that later point.
 */
package app.tasks

import app.task.OnFailureListener
import app.task.RequestHolder
import util.Preconditions
import java.util.concurrent.Executor

class FailureTaskListener<TResult>(
    private val executor: Executor,
    private var listener: OnFailureListener?
) : CompletionListener<TResult> {
    private val lock: Any = Any()

    override fun onComplete(deferred: RequestHolder<TResult>) {
        if (!deferred.isSuccessful && !deferred.isCanceled) {
            synchronized(lock) {
                if (listener != null) {
                    executor.execute {
                        notifyFailure(deferred)
                    }
                }
            }
        }
    }

    private fun notifyFailure(deferred: RequestHolder<TResult>) {
        synchronized(lock) {
            if (listener != null) {
                // The exception of a failed, uncancelled request goes through
                // Preconditions.checkNotNull with the message below before it reaches the
                // listener.
                val exception: Exception = Preconditions.checkNotNull(deferred.exception, KEY_EXCEPTION_IS_NULL)
                listener?.onFailure(exception)
            }
        }
    }

    companion object {
        private const val KEY_EXCEPTION_IS_NULL = "Exception is null."
    }
}
