/*
 * Wraps android.util.Log. log, debug and d write at debug level under the shared tag, info writes
 * at info level, and error and logError write at error level. The two-argument log and logWithTag
 * write under the caller's tag.
 */
package com.quavalio.podbbang.core.util.log

import android.util.Log

/**
 * Debug log of the app's process-level events.
 */
object Logger {
    /**
     * Used by every method that takes no tag of its own.
     */
    private const val TAG = "PbApp"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun logWithTag(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun logError(message: String, e: Throwable) {
        Log.e(TAG, message, e)
    }

    /** The same log, as the Java callers name it: `Logger.debugLog.info(..)`. */
    @JvmField
    val debugLog: Logger = this
}
