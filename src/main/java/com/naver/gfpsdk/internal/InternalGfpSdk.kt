/*
 * Coordinates startup and one-time initialization of the ad SDK, keeping its state in a single
 * object guarded by its own monitor. setUp records the user, event hub and lifecycle listener,
 * opens the preferences and starts the SDK; requestInitialization then either queues the caller,
 * answers at once, or launches the init sequence. That sequence loads a cached init response in
 * the background, reuses it when its version matches the error reporter's version, and otherwise
 * fetches a fresh one from the server and caches it. handleInitResponse applies a response to
 * crash reporting, the stored nac value and the provider registry, and waiting listeners are
 * notified once when the sequence finishes. nacPreferences is assigned only in setUp, so applying
 * a response depends on setUp having run first.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import ad.mediation.AdSdk
import app.ads.AdConfig
import app.ads.VersionInfo
import app.analytics.event.Callback
import app.analytics.event.LogEvent
import app.diagnostics.CacheFiles
import app.lifecycle.LifecycleEvent
import app.logging.AdsLog
import app.logging.ErrorReporter
import app.logging.NeloReportOptions
import app.logging.Initializer
import com.naver.gfpsdk.internal.properties.SdkProperties
import com.naver.gfpsdk.internal.properties.UserProperties
import app.task.AsyncTask
import app.task.RequestHolder
import app.task.TaskChain
import app.util.ReadOnlyVar
import com.naver.ads.network.RequestException
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.internal.services.GfpServices
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

internal object InternalGfpSdk {
    private val TAG = InternalGfpSdk::class.java.simpleName

    /**
     * Assigned in startSdk; reading it before then throws because it is lateinit.
     */
    lateinit var applicationContext: Context

    /**
     * Written only inside the monitor in initialize's completion callback, and read under the same
     * monitor.
     */
    var isInitialized: Boolean = false
        get() = synchronized(this) { field }
        private set

    /**
     * Set only after startSdk's publisher check passes, so a failed start leaves it false and the
     * next request tries again.
     */
    var isStarted: Boolean = false
        private set

    lateinit var nacPreferences: SharedPreferences

    /**
     * Built in startSdk when crash detection is enabled, and set back to null when the server
     * turns crash reporting off.
     */
    var crashReportConfig: NeloReportOptions? = null
        private set
    var initializerListener: Initializer.Callbacks? = null
        private set
    var userId: String? = null
        private set
    var eventHub: Callback? = null
        private set
    /**
     * Timestamp of the last applied response, compared by validateCachedInitResponse.
     */
    private var lastTimestamp = 0L

    var userProperties: UserProperties by ReadOnlyVar(
        MediationCookieConfig.create()
    )

    val sdkProperties: SdkProperties by ReadOnlyVar(
        SdkProperties()
    )

    /**
     * True from requestInitialization's launch branch until the completion callback runs, and
     * guarded by the object's monitor.
     */
    private var isInitializing: Boolean = false
    private val initializerCallbacks: CopyOnWriteArrayList<AdSdk.InitializationListener> =
        CopyOnWriteArrayList()

    val responseHolder: VersionInfo = VersionInfo()

    fun removeCachedInitResponse(): Boolean? {
        return CacheFiles.deleteFile("gfp_init_response")
    }

    fun clearCachedInitResponse() {
        AdsLog.verbose(TAG, "Remove cached init response.")
        AsyncTask.callInBackground(::removeCachedInitResponse)
    }

    fun resolveInitResult(deferred: RequestHolder<*>): InitializationResult {
        val localAdResponse = if (deferred.isSuccessful()) {
            deferred.getResult() as AdResponse?
        } else {
            null
        }

        // A missing reporter version becomes an empty string, so the comparison below is always
        // between strings.
        val version = ErrorReporter.errorSink.version.orEmpty()

        // With cached version "2.1" and reporter version "2.1", the cached response is applied
        // without rewriting the cache; a failed load, a null result or "2.0" against "2.1" leads
        // to a network fetch.
        return if (localAdResponse != null && localAdResponse.version == version)
            handleInitResponse(localAdResponse)
        else {
            fetchInitResponse(version)
        }
    }

    fun fetchInitResponse(version: String): InitializationResult {
        return runCatching {
            val adResponse = GfpServices.getInitializationCaller().execute().body
            // Stamping the reporter version makes the cached copy pass the version check on the
            // next launch, and cache = true also reports isApiResult as true.
            handleInitResponse(adResponse.copy(version = version), cache = true)
        }.getOrElse {
            // Any exception becomes a failure result: a RequestException yields its error code,
            // other errors their message, and a null message the generic text.
            val message = when (it) {
                is RequestException -> {
                    "Server returned an error. [${it.errorCode}]"
                }

                else -> {
                    it.message
                }

            }
            failInit(message ?: "Failed to initialization.")
        }
    }

    fun initialize(context: Context) {
        sendEvent(
            "sdk.initialize",
            mapOf(
                "publisherCd" to AdConfig.PUBLISHER_CD.value,
                "serviceCd" to AdConfig.SERVICE_CD.value.takeIf { it.isNotEmpty() }
            )
        )

        val initSequence = AsyncTask
            .callInBackground(::loadCachedInitResponse)
            .continueWith(::resolveInitResult)
        // A missing result or one of another type is turned into a failure result.
        TaskChain.subscribe(initSequence) { holder ->
            val response = runCatching {
                holder.getResult() as InitializationResult
            }.getOrNull() ?: failInit("Failed to initialization.")

            // Waiting listeners are removed together with the flag update and then notified once,
            // so later requests fall through to the isInitialized or restart branch.
            val callbacks = synchronized(this@InternalGfpSdk) {
                isInitialized = response.isSuccess()
                isInitializing = false
                initializerCallbacks.toList().also { initializerCallbacks.clear() }
            }
            callbacks.forEach {
                it.onInitializationComplete(response)
            }
            // Providers are initialized after the listeners are notified, whether or not
            // initialization succeeded.
            ProviderRegistry.initializeProviders(context)
        }
    }

    fun requestInitialization(
        context: Context, listener: AdSdk.InitializationListener? = null
    ) {
        synchronized(this@InternalGfpSdk) {

            if (!isStarted) {
                AdsLog.info(TAG, "InternalGfpSdk is not started.")
                // If startSdk throws because the publisher code is blank, the exception leaves
                // this method before any flag changes.
                startSdk(context)
            }

            when {
                // A run is already in progress, so the listener waits for its result; a null
                // listener is dropped.
                isInitializing -> {
                    listener?.let {
                        initializerCallbacks.add(listener)
                    }
                }

                isInitialized -> {
                    listener?.onInitializationComplete(
                        InitializationResult(
                            true, "GFP SDK is initialized."
                        )
                    )
                }

                else -> {
                    // Raising the flag before launching makes concurrent calls queue instead of
                    // starting a second run.
                    isInitializing = true
                    listener?.let {
                        initializerCallbacks.add(listener)
                    }
                    initialize(context)
                }
            }
        }
    }

    fun setUp(
        context: Context, userId: String,
        eventHub: Callback,
        initializerListener: Initializer.Callbacks
    ) {
        this.userId = userId
        this.eventHub = eventHub
        this.initializerListener = initializerListener
        initializerListener.setIgnoredLifecycleStates(
            setOf(
                LifecycleEvent.ATTACHED,
                LifecycleEvent.SAVE_INSTANCE_STATE,
                LifecycleEvent.VIEW_CREATED,
                LifecycleEvent.STARTED,
                LifecycleEvent.RESUMED,
                LifecycleEvent.PAUSED,
                LifecycleEvent.STOPPED,
                LifecycleEvent.VIEW_DESTROYED,
                LifecycleEvent.DETACHED
            )
        )

        nacPreferences = context.getSharedPreferences("com.naver.gfpsdk.nac", Context.MODE_PRIVATE)

        // requestInitialization takes the same monitor again, which JVM monitors permit on the
        // same thread.
        synchronized(this@InternalGfpSdk) {
            startSdk(context)
            if (AdConfig.AUTO_INIT.value) {
                requestInitialization(applicationContext)
            }
        }
    }

    // Drops the cached init response unless its timestamp matches the one last applied.
    fun validateCachedInitResponse(info: AdResponse?) {
        info?.let {
            // A cached timestamp of zero or below is cleared even if lastTimestamp is also zero.
            if (it.lastTimestamp <= 0 || lastTimestamp != it.lastTimestamp) {
                clearCachedInitResponse()
            }
        } ?: clearCachedInitResponse()
    }

    fun logEvent(category: String, data: Map<String, Any?>) {
        sendEvent(category, data, "")
    }

    fun sendEvent(category: String, data: Map<String, Any?>, message: String = "") {
        // Does nothing while eventHub is null, that is before setUp.
        eventHub?.process(LogEvent("gfp", category, data, message))
    }

    fun startSdk(context: Context) {
        if (isStarted) return
        sendEvent("sdk.startup", mapOf("userId" to userId))

        // Falls back to the given context when no application context is available.
        applicationContext = context.applicationContext ?: context
        // Produces text such as {"A": "1.0", "B": "-"}, where a missing SDK version shows as a
        // dash.
        val availableProviders = ProviderRegistry.allProviders.joinToString(
            separator = ", ", prefix = "{", postfix = "}",
            transform = { providerConfiguration: ProviderConfiguration ->
                """"${providerConfiguration.providerType.name}": "${providerConfiguration.sdkVersion ?: "-"}""""
            }
        )

        if (AdConfig.CRASH_DETECTOR_ENABLED.value) {
            val bool = AdConfig.AUTO_INIT.value
            val token = AdConfig.NELO_TEXT_TOKEN.value
            val version = sdkProperties.sdkVersion
            val packagePrefixes = setOf(
                "com.naver.gfpsdk.",
                "com.iab.omid.library.navercorp."
            )
            val metadata = mapOf(
                "gfpPhase" to sdkProperties.phase,
                "availableProviders" to availableProviders,
                "autoInit" to bool.toString()
            )
            crashReportConfig = NeloReportOptions(token, version, packagePrefixes, metadata)
        }

        // This check runs after applicationContext and crashReportConfig are assigned, so both
        // stay set even when it throws.
        if (AdConfig.PUBLISHER_CD.value.isBlank()) {
            throw IllegalStateException("com.naver.gfpsdk.PUBLISHER_CD metadata must have a string value.")
        }

        isStarted = true
    }

    fun cacheInitResponse(initResponse: AdResponse) {
        AdsLog.verbose(TAG, "Cache init response.")
        // The write happens off the caller's thread, and a failure is only logged.
        AsyncTask.callInBackground {
            if (!CacheFiles.writeFile("gfp_init_response", initResponse.toJsonString())) {
                AdsLog.warn(TAG, "Error while caching initialization response.")
            }
        }
    }

    fun loadCachedInitResponse(): AdResponse? {
        return AdResponse.fromJsonString(
            CacheFiles.readText("gfp_init_response")
        )
    }

    fun handleInitResponse(adResponse: AdResponse, cache: Boolean = false): InitializationResult {
        // An error in the response returns a failure before any state or cache is touched.
        adResponse.error?.let {
            return failInit("${it.message}. [${it.code}]")
        }

        lastTimestamp = adResponse.lastTimestamp

        if (cache) {
            cacheInitResponse(adResponse)
        }

        // Crash reporting stays enabled when the response has no crashReport section.
        val crashReportEnable = adResponse.crashReport?.enabled ?: true

        sendEvent(
            "sdk.initialize.success",
            mapOf(
                "isApiResult" to cache,
                "providers" to JSONObject().apply {
                    adResponse.providers.forEach { put(it.type, it.data) }
                },
                "crashReportEnable" to crashReportEnable,
                "lastTimestamp" to adResponse.lastTimestamp,
                "nac" to adResponse.nac
            )
        )

        initializerListener?.onExtrasReceived(
            Bundle().apply {
                putBoolean("com.naver.gfpsdk.CRASH_DETECTOR_ENABLED", crashReportEnable)
            }
        )


        // This only turns reporting off; nothing here restores the config once it is cleared.
        if (!crashReportEnable) {
            crashReportConfig = null
        }

        nacPreferences
            .edit()
            .putString("nac", adResponse.nac)
            .apply()

        // Disabled providers are applied first, then the server data for the remaining providers.
        ProviderRegistry.disableProviders(adResponse.disabledProviders)
        ProviderRegistry.applyProviderData(adResponse.providers)

        return InitializationResult(true, "GFP SDK is initialized.")
    }

    /**
     * Every failure path goes through here, so each failure also sends a failure event.
     */
    fun failInit(message: String): InitializationResult {
        sendEvent("sdk.initialize.failure", mapOf("message" to message))
        return InitializationResult(false, message)
    }

    /**
     * Immutable success flag and message passed to listeners through the mediation interface.
     */
    class InitializationResult(
        private val success: Boolean, private val message: String
    ) : AdSdk.InitializationResult {
        override fun isSuccess(): Boolean {
            return success
        }

        override fun getMessage(): String {
            return message
        }
    }
}
