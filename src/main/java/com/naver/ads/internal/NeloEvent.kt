/*
 * Builds crash and error reports as JSON, stores each in a cache file, and later reads the files
 * back grouped by destination URL. createCrashEvent and createErrorEvent each pass a lambda of
 * their own fields to createEvent. createEvent waits for SdkCore.fetchConfig and then has
 * writeNeloEvent assemble the shared device, app and advertising fields, add the option extras and
 * the lambda's fields, choose a free file name and write the event. A NeloEvent carries just the
 * file name, URL and body, and moves through JSON (toJsonObject, parseNeloEvent) and Parcel in the
 * same three-field shape.
 */
package com.naver.ads.internal

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.error.EventCategory
import util.Preconditions
import app.diagnostics.CacheFiles
import app.diagnostics.DeviceInfoCollector
import app.diagnostics.FileUtil
import app.diagnostics.NasFlags
import app.diagnostics.NeloReporter
import app.diagnostics.SdkCore
import app.diagnostics.causeMessage
import app.diagnostics.stackTraceToString
import app.info.AdvertisingInfo
import app.settings.ApplicationInfo2
import app.settings.DeviceInfo as DeviceProperties
import app.logging.AdsLog
import app.logging.ErrorReporter
import app.logging.NeloReportOptions
import app.task.AsyncTask
import app.task.RequestHolder
import app.diagnostics.VpnMonitor
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.UUID

class NeloEvent(
    internal val fileName: String,
    internal val neloUrl: String,
    internal val requestBody: String
) : Parcelable {
    /**
     * Reads the three strings in the same order writeToParcel writes them; a null string read back
     * fails at the !! check.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * @throws JSONException
     */
    @Throws(JSONException::class)
    fun toJsonObject(): JSONObject {
        // The keys used here are the ones parseNeloEvent reads back.
        val jsonObject = JSONObject()

        with(jsonObject) {
            put(FILENAME_KEY, fileName)
            put(NELO_URL_KEY, neloUrl)
            put(REQUEST_BODY_KEY, requestBody)
        }

        return jsonObject
    }

    /**
     * Equality and hashCode both use all three fields, so two events with the same file name, URL
     * and body are equal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is NeloEvent
                && fileName == other.fileName
                && neloUrl == other.neloUrl
                && requestBody == other.requestBody)
    }

    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + neloUrl.hashCode()
        result = 31 * result + requestBody.hashCode()

        return result
    }

    override fun toString(): String {
        // This output is the text writeNeloEvent stores in the cache file, and groupByNeloUrl
        // reads it back through parseNeloEvent, so its layout must stay in step with
        // toJsonObject's keys. If building the JSON throws, the fixed fallback text is returned
        // instead.
        return runCatching { toJsonObject().toString(2) }
            .getOrDefault("Error forming toString output.")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeString(neloUrl)
        dest.writeString(requestBody)
    }

    companion object {
        private const val FILENAME_KEY = "FILE_NAME"
        private const val NELO_URL_KEY = "NELO_URL"
        private const val REQUEST_BODY_KEY = "REQUEST_BODY"

        private val logTag = NeloEvent::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<NeloEvent> {
            override fun createFromParcel(parcel: Parcel): NeloEvent {
                return NeloEvent(parcel)
            }

            override fun newArray(size: Int): Array<NeloEvent?> {
                return arrayOfNulls(size)
            }
        }

        fun createCrashEvent(
            context: Context,
            options: NeloReportOptions,
            throwable: Throwable
        ): RequestHolder<NeloEvent> {
            // The lambda runs after the common fields are added, so a key here replaces a common
            // or option-extra key of the same name.
            return createEvent(options, "nelo_crash_log_") {
                put("logLevel", "FATAL")
                put("logSource", "CrashDump")
                put("DmpData", DeviceInfoCollector.buildReport(context, throwable))
                // With org.json, putting a null value removes the key, so a throwable with no
                // message leaves out body entirely.
                put("body", throwable.message)
                put("Cause", causeMessage(throwable))
                put("breadcrumbs", NeloReporter.getSharedConfig().breadcrumbs.toString())
            }
        }

        fun createErrorEvent(
            options: NeloReportOptions,
            category: EventCategory,
            throwable: Throwable,
            extras: Map<String, String>
        ): RequestHolder<NeloEvent> {
            return createEvent(options, "nelo_error_log_") {
                put("logLevel", "ERROR")
                put("errorCategory", category.categoryName())
                put("Exception", stackTraceToString(throwable))
                put("body", throwable.message)
                put("Cause", causeMessage(throwable))
                put("breadcrumbs", NeloReporter.getSharedConfig().breadcrumbs.toString())
                // Caller extras come last and can overwrite any field set above, including
                // logLevel and body.
                extras.forEach { (key, value) ->
                    put(key, value)
                }
            }
        }

        fun createEvent(
            options: NeloReportOptions,
            filePrefix: String,
            event: JSONObject.() -> Unit
        ): RequestHolder<NeloEvent> {
            // The continuation receives the advertising-info request itself rather than its value;
            // writeNeloEvent decides whether that request has finished.
            return SdkCore.fetchConfig()
                .then { adInfoRequest: RequestHolder<AdvertisingInfo> ->
                    writeNeloEvent(filePrefix, options, event, adInfoRequest)
                }
        }

        private fun writeNeloEvent(
            filePrefix: String,
            options: NeloReportOptions,
            event: JSONObject.() -> Unit,
            deferredAdvertisingInfo: RequestHolder<AdvertisingInfo>
        ): NeloEvent {
            // The event never waits for advertising info: an unfinished request and a null result
            // both fall back to empty advertising info.
            val adInfo: AdvertisingInfo = if (deferredAdvertisingInfo.isCompleted()) {
                deferredAdvertisingInfo.getResult() ?: FileUtil.emptyAdvertisingInfo()
            } else {
                FileUtil.emptyAdvertisingInfo()
            }

            val errorSink: ApplicationInfo2 = ErrorReporter.errorSink
            val eventSink: DeviceProperties = ErrorReporter.eventSink

            val stableUserId = NasFlags.userId.value

            // A missing advertising ID, or one equal to this fixed value, is replaced by the
            // stored user ID, so DeviceId comes from one of the two sources.
            val deviceIdValue = adInfo.adId()
                ?.takeIf { advertisingId -> advertisingId != "00000000-0000-0000-0000-000000000000" }
                ?: stableUserId

            // If the callbacks or their DNS properties are absent, the pair defaults to false and
            // null, and the null server name is later sent as Unknown.
            val (privateDnsActive, privateDnsServerName) = NeloReporter.getEnvironmentCallbacks()
                ?.privateDnsProperties?.let { properties ->
                    Pair(properties.privateDnsActive, properties.privateDnsServerName)
                } ?: Pair(false, null)

            val screenWidth = eventSink.screenWidth?.toString() ?: "Unknown"
            val screenHeight = eventSink.screenHeight?.toString() ?: "Unknown"
            val timestamp = System.currentTimeMillis()

            val eventBody = JSONObject().apply {
                put("txtToken", options.neloTextToken)
                put("projectVersion", options.projectVersion)
                put("platform", DeviceInfoCollector.getAndroidVersion())
                put("logTime", timestamp)

                // SDK 정보
                put("NeloSDK", "http-sdk_0.0.1")
                put("logType", "nelo2-log")

                // 앱/기기 환경 정보
                put(
                    "@ulogId",
                    deviceIdValue + "-" + UUID.randomUUID()
                )
                put("DeviceId", deviceIdValue)
                put("UserId", stableUserId)
                put("NetworkType", DeviceInfoCollector.getNetworkTypeName())
                put("Locale", eventSink.locale?.language ?: "Unknown")

                val carrierName = eventSink.networkCarrierName
                // Null and blank carrier names are both sent as Unknown.
                if (carrierName.isNullOrBlank()) {
                    put("Carrier", "Unknown")
                } else {
                    put("Carrier", carrierName)
                }

                val isRooted = if (eventSink.isDeviceRooted) {
                    "Rooted"
                } else {
                    "Not Rooted"
                }

                put("Rooted", isRooted)
                put("CountryCode", eventSink.country ?: "Unknown")
                put("DeviceModel", eventSink.deviceModel)
                put("manufacturer", eventSink.manufacturer)
                put("nasVersion", "1.13.8")
                put("appName", errorSink.name)
                put("appVersion", errorSink.version)
                put("appPackageName", errorSink.packageName)
                put("appInstallerPackageName", errorSink.installerPackageName)

                put("isEmulator", eventSink.isEmulator)

                // Ad Info
                put("adId", adInfo.adId() ?: "Unknown")
                put("isLimitAdTrackingEnabled", adInfo.isLimitAdTrackingEnabled)
                put("appSetId", adInfo.appSetId() ?: "Unknown")
                put("privateDnsActive", privateDnsActive)
                put("privateDnsServerName", privateDnsServerName ?: "Unknown")
                put("vpnInUse", VpnMonitor.isVpnInUse())

                put("screenWidth", screenWidth)
                put("screenHeight", screenHeight)

                // Option extras can overwrite common fields, and the event lambda runs after them,
                // so its keys win over both.
                options.extras.forEach { (key, value) ->
                    put(key, value)
                }

                event.invoke(this)
            }

            val eventContent = eventBody.toString(2)
            // Name uses whole seconds, e.g. timestamp 1234567 ms with prefix "p_" gives
            // "p_1234.json". A name already in the cache moves on to the next second, so an
            // earlier report is not overwritten.
            var seconds = timestamp / 1_000
            while (CacheFiles.getFile(filePrefix + seconds + ".json") != null) seconds++
            val fileName = filePrefix + seconds + ".json"
            val neloUrl = options.neloUrl
            val neloEvent = NeloEvent(fileName, neloUrl, eventContent)

            // The write is submitted as an async task but awaited here, so this call blocks until
            // the file is written; a null result and a false result both count as failure and
            // throw.
            val writeResult = AsyncTask.await(
                AsyncTask.submit { CacheFiles.writeFile(fileName, neloEvent.toString()) }
            ) == true

            if (!writeResult) {
                throw IllegalStateException("Failed to write the crash event file. fileName: $fileName")
            }

            return neloEvent
        }

        /**
         * getString throws when a key is missing; that failure is logged and turned into null.
         */
        fun parseNeloEvent(jsonObject: JSONObject): NeloEvent? {
            return runCatching {
                NeloEvent(
                    jsonObject.getString(FILENAME_KEY),
                    jsonObject.getString(NELO_URL_KEY),
                    jsonObject.getString(REQUEST_BODY_KEY)
                )
            }.onFailure { throwable ->
                AdsLog.logger.warn(logTag, "Failed to unmarshall NeloEvent. " + throwable.message)
            }.getOrNull()
        }

        /**
         * Events read from the given files, grouped by Nelo server URL.
         */
        fun groupByNeloUrl(files: List<File>): Map<String, List<NeloEvent>> {
            // Each file is read on the calling thread, so callers must be off the main thread.
            Preconditions.checkNotMainThread()

            // Only the file name is passed to CacheFiles. Files that cannot be read or parsed are
            // skipped, and within each URL group events keep the order of the input list.
            return files.mapNotNull { file ->
                CacheFiles.readJson(file.name)?.let { jsonObject ->
                    parseNeloEvent(jsonObject)
                }
            }.groupBy { it.neloUrl }
        }
    }
}
