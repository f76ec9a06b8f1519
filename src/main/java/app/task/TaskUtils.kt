package app.task

/**
 * Adds a main-thread completion listener and hands the same holder on.
 */
object TaskUtils {
    @JvmStatic
    fun <T> onComplete(holder: RequestHolder<T>, listener: OnCompleteListener<T>): RequestHolder<T> =
        holder.addOnCompleteListener(WorkExecutor.callbackExecutor(), listener)
}
