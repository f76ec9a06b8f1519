/*
 * Wraps a CompletionSource, exposes it as task and forwards the result and exception setters to
 * it; an optional cancellation token cancels the source when it fires.
 */
package app.task

import app.tasks.CompletionSource

class TaskCompletionSource<TResult>(cancellationToken: CancellationToken? = null) {

    private fun cancelOnDestroy(task: TaskCompletionSource<TResult>) {
        task.taskSource.cancel()
    }

    private val taskSource = CompletionSource<TResult>()

    val task: RequestHolder<TResult>
        get() {
            return taskSource
        }

    fun setException(e: Exception) {
        this.taskSource.setException(e)
    }

    fun setResult(result: TResult) {
        this.taskSource.setResult(result)
    }

    fun trySetResult(result: TResult): Boolean {
        return this.taskSource.trySetResult(result)
    }

    /**
     * Placed after taskSource, so the source exists even if the token runs the callback at once,
     * as TaskQueue's runner does once started.
     */
    init {
        cancellationToken?.register(Runnable { cancelOnDestroy(this) })
    }
}
