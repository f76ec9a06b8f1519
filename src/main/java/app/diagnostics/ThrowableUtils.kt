/*
 * Helpers on throwables: the cause's text, the full stack trace as a string, and whether any frame
 * in the cause chain has a class name starting with com.naver.ads. or a given prefix.
 */
package app.diagnostics

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.causeToString(): String? = cause?.toString()

private fun String.hasAnyPrefix(prefixes: Collection<String>): Boolean =
    (listOf("com.naver.ads.") + prefixes.toList()).firstOrNull { startsWith(it) } != null

fun Throwable?.stackTraceHasPrefix(prefixes: Collection<String>): Boolean {
    var parent: Throwable? = null
    var exception: Throwable? = this

    // Stops when a throwable is its own cause, so a self-referencing cause ends the walk.
    while (exception != null && exception != parent) {
        if (exception.stackTrace.any { it.className.hasAnyPrefix(prefixes) }) {
            return true
        }
        parent = exception
        exception = exception.cause
    }
    return false
}

fun Throwable.stackTraceAsString(): String {
    val stringWriter = StringWriter()
    printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}
