/*
 * Runs a block and catches any Exception, logging its stack trace as a warning and recording it to
 * Crashlytics instead of rethrowing.
 */
package app.util2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import log.AppLog

fun runSafely(tryCatch: () -> Unit) {
    try {
        tryCatch.invoke()
    }
    catch (e: Exception) {
        AppLog.instance.logWarning(e.stackTraceToString())
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
