package app.tasks

import app.task.RequestHolder

/** Told when a [CompletionSource] completes; each one is queued once and called once. */
interface CompletionListener<TResult> {
    fun onComplete(deferred: RequestHolder<TResult>)
}
