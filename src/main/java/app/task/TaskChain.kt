package app.task

/**
 * Ends a chain of holders: the listener hears the last one's outcome on the main thread.
 */
object TaskChain {
    @JvmStatic
    fun <T> subscribe(holder: RequestHolder<T>, listener: OnCompleteListener<T>) {
        holder.addOnCompleteListener(WorkExecutor.callbackExecutor(), listener)
    }
}
