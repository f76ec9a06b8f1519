package com.naver.gfpsdk.internal

import app.logging.AdsLog

/**
 * The SDK's logger: tagged messages with format arguments, written through [AdsLog] at its
 * current log level.
 */
object GfpLogger {

    @JvmStatic
    fun v(tag: String, format: String?, vararg args: Any?) = AdsLog.verbose(tag, format, *args)

    @JvmStatic
    fun d(tag: String, format: String?, vararg args: Any?) = AdsLog.debug(tag, format, *args)

    @JvmStatic
    fun w(tag: String, format: String?, vararg args: Any?) = AdsLog.warn(tag, format, *args)

    @JvmStatic
    fun e(tag: String, format: String?, vararg args: Any?) = AdsLog.error(tag, format, *args)
}
