/*
 * Wraps android.util.Log with a level threshold. Every public entry point ends in log, which drops
 * messages below the threshold held in an AtomicInteger, adds a tag prefix, formats the arguments
 * and turns Throwable arguments into stack traces. The threshold starts at VERBOSE, so everything
 * is printed until setLogLevel raises it.
 */
package app.logging

import android.util.Log
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger

internal class AdsLog {

    @Suppress("unused")
    enum class LogLevel(val value: Int) {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        /**
         * NONE maps to Log.ASSERT, the highest priority, and no method here logs at that level, so
         * choosing it silences all output.
         */
        NONE(Log.ASSERT);

        companion object
    }

    companion object {
        /**
         * An atomic value lets a level set on one thread take effect for log calls made on other
         * threads.
         */
        private val logLevel = AtomicInteger(LogLevel.VERBOSE.value)

        /** The logger itself, for callers that write `AdsLog.logger.info(...)`. */
        val logger: Companion get() = this

        /**
         * The spread operator passes the varargs through as separate arguments instead of as a
         * single array.
         */
        fun d(tag: String, format: String?, vararg args: Any?) = debug(tag, format, *args)

        fun i(tag: String, format: String?, vararg args: Any?) = info(tag, format, *args)

        fun w(tag: String, format: String?, vararg args: Any?) = warn(tag, format, *args)

        @JvmStatic
        fun debug(tag: String, format: String?, vararg args: Any?) {
            log(LogLevel.DEBUG, tag, format, *args)
        }

        @JvmStatic
        fun error(tag: String, format: String?, vararg args: Any?) {
            log(LogLevel.ERROR, tag, format, *args)
        }

        @JvmStatic
        fun info(tag: String, format: String?, vararg args: Any?) {
            log(LogLevel.INFO, tag, format, *args)
        }

        fun verbose(tag: String, format: String?, vararg args: Any?) {
            log(LogLevel.VERBOSE, tag, format, *args)
        }

        @JvmStatic
        fun warn(tag: String, format: String?, vararg args: Any?) {
            log(LogLevel.WARN, tag, format, *args)
        }

        fun setLogLevel(level: LogLevel) {
            logLevel.set(level.value)
        }

        /**
         * The whole trace is replaced by a short note when any cause in the chain is an
         * UnknownHostException, and tabs become four spaces.
         */
        private fun stackTraceOf(e: Throwable): String {
            if (isNetworkError(e)) {
                return "UnknownHostException (no network)"
            }
            return Log.getStackTraceString(e).trim().replace("\t", "    ")
        }

        private fun isNetworkError(e: Throwable?): Boolean {
            var cur = e
            while (cur != null) {
                if (cur is UnknownHostException) return true
                cur = cur.cause
            }
            return false
        }

        private fun log(level: LogLevel, tag: String, format: String?, vararg args: Any?) {
            // With the threshold at WARN (5), a DEBUG call (3) is dropped because 3 < 5.
            if (level.value < logLevel.get()) return

            val packageName = "NaverAdsServices."
            // A tag of "Player" becomes "NaverAdsServices.Player", while an already prefixed tag
            // is left as it is so the prefix is never doubled.
            val tagName = if (tag.startsWith(packageName)) tag else "$packageName$tag"

            // A null format discards the message even when the level passes.
            if (format == null) return
            // Throwable arguments are logged as their stack traces; on a format error the raw format is logged
            val msg = runCatching {
                val normalizedArgs = args.map { arg ->
                    if (arg is Throwable) stackTraceOf(arg) else arg
                }.toTypedArray()
                String.format(format, *normalizedArgs)
            }.getOrDefault(format)

            Log.println(level.value, tagName, msg)
        }
    }
}
