/*
 * Forwards a cancelled outcome to an OnCanceledListener on the given executor and ignores every
 * other outcome. The lock is held when the callback is scheduled and again while it runs.
 */
package app.tasks

import app.task.OnCanceledListener
import app.task.RequestHolder
import java.util.concurrent.Executor

class CancelTaskListener<TResult>(
    private val executor: Executor,
    private var listener: OnCanceledListener?
) : CompletionListener<TResult> {
    private val lock: Any = Any()

    override fun onComplete(deferred: RequestHolder<TResult>) {
        if (deferred.isCanceled) notifyCanceled()
    }

    private fun notifyCanceled() {
        synchronized(lock) {
            if (listener != null) {
                executor.execute {
                    synchronized(lock) {
                        listener?.onCanceled()
                    }
                }
            }
        }
    }
}
