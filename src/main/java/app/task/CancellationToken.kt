package app.task

/**
 * Tells work that it should stop: a callback registered here runs when cancellation is requested.
 */
interface CancellationToken {
    fun register(runnable: Runnable): CancellationToken

    /** True once cancellation was requested. */
    val isCancellationRequested: Boolean
}
