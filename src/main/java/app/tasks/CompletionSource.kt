/*
 * A holder that the producing code completes itself. complete() records one outcome under the lock
 * and then dispatches the listener queue. Listener and continuation methods go through enqueue,
 * which also dispatches at once when the holder is already done. A second attempt to complete it
 * fails, by returning false or by throwing.
 */
package app.tasks

import app.task.Continuation
import app.task.OnCanceledListener
import app.task.OnCompleteListener
import app.task.OnFailureListener
import app.task.OnSuccessListener
import app.task.RequestHolder
import com.naver.ads.deferred.RuntimeExecutionException
import java.util.concurrent.Executor

/**
 * The [RequestHolder] that work completes by hand: the first outcome set wins; the queued listeners
 * are then called, and a listener added later is called at once.
 */
class CompletionSource<TResult> : RequestHolder<TResult>() {
    /**
     * Guards completed, canceled, result and exception together, so a reader never sees the flag
     * set without its outcome.
     */
    private val lock = Any()
    private val listenerQueue = ListenerQueue<TResult>()
    private var completed = false
    private var canceled = false
    private var result: TResult? = null
    private var exception: Exception? = null

    override fun isCompleted(): Boolean = synchronized(lock) { completed }

    /**
     * A successful null result still counts as success, because only the flags and the exception
     * are checked.
     */
    override fun isSuccessful(): Boolean = synchronized(lock) { completed && !canceled && exception == null }

    override fun isCanceled(): Boolean = synchronized(lock) { canceled }

    /**
     * A failed holder throws here instead of returning. A pending or cancelled one returns null,
     * so null alone doesn't tell these apart.
     */
    override fun getResult(): TResult? = synchronized(lock) {
        exception?.let { throw RuntimeExecutionException(it) }
        result
    }

    override fun getException(): Exception? = synchronized(lock) { exception }

    fun setResult(result: TResult) {
        // check throws IllegalStateException on a second completion. trySetResult is the form that
        // returns false instead.
        check(trySetResult(result)) { "Task is already complete" }
    }

    fun trySetResult(result: TResult): Boolean = complete { this.result = result }

    fun setException(e: Exception) {
        check(complete { exception = e }) { "Task is already complete" }
    }

    fun setCanceled() {
        check(cancel()) { "Task is already complete" }
    }

    /**
     * Returns false if an outcome was already set; cancelling never replaces a result or an
     * exception.
     */
    fun cancel(): Boolean = complete { canceled = true }

    /**
     * If two threads race, for example trySetResult against setException, the first to take the
     * lock wins and the second sees completed and returns false. Dispatch runs after the lock is
     * released, so listener code never runs while it is held.
     */
    private fun complete(outcome: () -> Unit): Boolean {
        synchronized(lock) {
            if (completed) return false
            completed = true
            outcome()
        }
        listenerQueue.dispatch(this)
        return true
    }

    /**
     * The listener is queued before completion is checked. Either the completing thread's dispatch
     * or this one therefore runs after the listener is in the queue.
     */
    private fun enqueue(listener: CompletionListener<TResult>): CompletionSource<TResult> {
        listenerQueue.addListener(listener)
        if (isCompleted()) listenerQueue.dispatch(this)
        return this
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<in TResult>, executor: Executor): RequestHolder<TResult> =
        enqueue(SuccessTaskListener(executor, listener))

    override fun addOnFailureListener(listener: OnFailureListener, executor: Executor): RequestHolder<TResult> =
        enqueue(FailureTaskListener(executor, listener))

    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TResult>): RequestHolder<TResult> =
        enqueue(CompleteTaskListener(executor, listener))

    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener): RequestHolder<TResult> =
        enqueue(CancelTaskListener(executor, listener))

    override fun <TContinuationResult> continueWith(
        executor: Executor,
        continuation: Continuation<TResult, TContinuationResult>
    ): RequestHolder<TContinuationResult> {
        // The caller gets this new holder, not this one, so further chaining follows the
        // continuation's outcome.
        val next = CompletionSource<TContinuationResult>()
        enqueue(ContinuationTaskListener(executor, continuation, next))
        return next
    }
}
