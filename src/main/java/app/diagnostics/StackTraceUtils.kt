package app.diagnostics

/** The full stack trace of [throwable], causes included. */
fun stackTraceToString(throwable: Throwable): String = throwable.stackTraceToString()

/** What caused [throwable], or null when nothing did. */
fun causeMessage(throwable: Throwable): String? = throwable.cause?.toString()

object StackTraceUtils {
    @JvmStatic
    fun getStackTraceString(throwable: Throwable): String = stackTraceToString(throwable)
}
