package app.diagnostics

/**
 * Reports an uncaught exception and then passes it on to the previous
 * [Thread.UncaughtExceptionHandler], if there is one.
 */
internal class ChainedExceptionHandler(
    val previousHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    /**
     * A failure while reporting must not stop the exception reaching the previous handler, so the
     * catch forwards it too.
     */
    override fun uncaughtException(t: Thread, th: Throwable) {
        var reported = false
        try {
            NeloReporter.reportCrash(th)
            reported = true

            previousHandler?.uncaughtException(t, th)
        } catch (e: Throwable) {
            if (reported) throw e
            previousHandler?.uncaughtException(t, th)
        }
    }
}
