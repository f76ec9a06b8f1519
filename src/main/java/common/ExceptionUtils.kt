package common

/**
 * Unwraps exceptions that only carry another one.
 */
object ExceptionUtils {
    /**
     * When [e] is a [wrapperClass] with an Exception cause, that cause; otherwise [e] itself.
     */
    @JvmStatic
    fun unwrap(e: Exception, wrapperClass: Class<out Exception>): Exception {
        val cause = e.cause
        return if (wrapperClass.isInstance(e) && cause is Exception) cause else e
    }

    @JvmStatic
    fun wrap(e: Exception, wrapperClass: Class<out Exception>): Exception = unwrap(e, wrapperClass)

    @JvmStatic
    fun findCause(e: Exception, wrapperClass: Class<out Exception>): Exception = unwrap(e, wrapperClass)
}
