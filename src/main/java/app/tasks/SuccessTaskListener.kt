/*
 * Forwards a successful outcome's result to an OnSuccessListener on the given executor and ignores
 * other outcomes. The listener is checked under the lock when the callback is scheduled and again
 * when the task runs, and the callback is invoked inside the lock.
 */
package app.tasks

import app.task.OnSuccessListener
import app.task.RequestHolder
import util.Preconditions
import java.util.concurrent.Executor

class SuccessTaskListener<TResult>(
    private val executor: Executor,
    private var listener: OnSuccessListener<in TResult>?
) : CompletionListener<TResult> {
    private val lock: Any = Any()

    override fun onComplete(deferred: RequestHolder<TResult>) {
        if (deferred.isSuccessful) {
            synchronized(lock) {
                if (listener != null) {
                    executor.execute {
                        notifySuccess(deferred)
                    }
                }
            }
        }
    }

    private fun notifySuccess(deferred: RequestHolder<TResult>) {
        synchronized(lock) {
            if (listener != null) {
                // The result goes through Preconditions.checkNotNull with the message below before
                // it reaches the listener.
                val result: TResult = Preconditions.checkNotNull(deferred.result, KEY_RESULT_IS_NULL)
                listener?.onSuccess(result)
            }
        }
    }

    companion object {
        private const val KEY_RESULT_IS_NULL = "Result is null."
    }
}
