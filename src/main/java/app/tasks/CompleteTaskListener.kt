/*
 * Forwards every outcome, whatever its state, to an OnCompleteListener on the given executor. The
 * listener is checked under the lock twice: once before scheduling and again when the task runs.
 * The callback itself runs while the lock is held.
 */
package app.tasks

import app.task.OnCompleteListener
import app.task.RequestHolder
import java.util.concurrent.Executor

class CompleteTaskListener<TResult>(
    private val executor: Executor,
    private var listener: OnCompleteListener<TResult>?
) : CompletionListener<TResult> {
    private val lock: Any = Any()

    override fun onComplete(deferred: RequestHolder<TResult>) {
        synchronized(lock) {
            if (listener != null) {
                executor.execute(Runnable {
                    notifyComplete(deferred)
                })
            }
        }
    }

    private fun notifyComplete(deferred: RequestHolder<TResult>) {
        synchronized(lock) {
            if (listener != null) {
                listener?.onComplete(deferred)
            }
        }
    }
}
