/*
 * Offers a static facade over the SDK core, where each property reads its value from SdkCore again
 * on every access and never caches it. Errors are forwarded to NeloReporter either as a map or as
 * key-value pairs.
 */
package app.logging

import app.diagnostics.NeloReporter
import app.diagnostics.SdkCore
import app.task.RequestHolder
import app.error.EventCategory
import app.settings.ApplicationInfo2
import app.info.AdvertisingInfo
import app.settings.DeviceInfo as DeviceProperties

object ErrorReporter {
    @JvmStatic
    val eventStream: RequestHolder<AdvertisingInfo>
        get() = SdkCore.fetchConfig()

    val errorSink: ApplicationInfo2
        get() = SdkCore.getSettings()

    @JvmStatic
    val settings: AdvertisingInfo
        get() = SdkCore.getConfig()

    val eventSink: DeviceProperties
        get() = SdkCore.getDeviceProperties()

    @JvmStatic
    val versionName: String
        get() = SdkCore.getSdkIdentifier()

    @JvmStatic
    fun report(errorCategory: EventCategory, th: Throwable, data: Map<String, String>) {
        NeloReporter.reportError(errorCategory = errorCategory, th = th, data = data)
    }

    @JvmStatic
    fun reportWithPairs(errorCategory: EventCategory, th: Throwable, vararg data: Pair<String, String>) {
        // If two pairs share a key, mapOf keeps the last one.
        report(errorCategory = errorCategory, th = th, data = mapOf(*data))
    }
}
