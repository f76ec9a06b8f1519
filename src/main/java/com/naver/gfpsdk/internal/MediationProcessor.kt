/*
 * Runs one ad mediation request: it sends an ad call, queues the ads in the reply, and turns the
 * next usable ad into an adapter instance. The adapter class is picked by reflection from the
 * registered candidates. requestAd stores the listener, product type and candidate classes, starts
 * a main-looper timeout and background signal collection, then enqueues the ad call. The call's
 * callback feeds onAdCallResponse, which fills adQueue and extras and starts loadAds. loadNextAd
 * polls one ad, builds its EventReporter, checks its codes and hands the listener either an
 * adapter or an error; state changes go through reportState and the state logs.
 */
package com.naver.gfpsdk.internal

import ad.mediation.AdParam
import ad.mediation.AdErrorCode
import ad.mediation.FillResult
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.ads.AdAdapterListener
import app.ads.AdFormat
import app.ads.AdNetwork
import app.ads.AdType
import app.http.HttpRequest
import app.logging.AdsLog
import app.task.AsyncTask
import app.task.CancellationToken
import app.task.TaskCompletionSource
import app.task.TaskQueue
import util.Preconditions
import util.RequestTimer
import com.naver.ads.network.RequestException
import com.naver.gfpsdk.internal.services.UnmarshallException
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.mediation.GfpAdAdapter
import com.naver.gfpsdk.mediation.Provider
import com.naver.gfpsdk.internal.services.BaseCaller
import com.naver.gfpsdk.internal.services.Caller
import com.naver.gfpsdk.internal.services.GfpServices
import com.naver.gfpsdk.internal.services.Response
import com.naver.gfpsdk.internal.services.adcall.AdCallCaller
import org.json.JSONObject
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CancellationException

/**
 * T is the adapter base type; both the candidate classes and the instance that createAdapter
 * returns are bounded by it.
 */
internal class MediationProcessor<T : GfpAdAdapter>(
    private val context: Context,
    private val adParam: AdParam,
) {
    companion object {
        private val LOG_TAG = MediationProcessor::class.java.simpleName

        /**
         * Reads the Provider annotation of the class and applies matchesProvider to it, so a class
         * without the annotation never matches.
         */
        private fun matchesAdapterClass(
            clazz: Class<out GfpAdAdapter>,
            renderType: AdNetwork,
            creativeType: AdType,
            productType: AdFormat,
            subRenderType: SubRenderType
        ): Boolean {
            return matchesProvider(
                ProviderRegistry.readProviderAnnotation(clazz),
                renderType,
                creativeType,
                productType,
                subRenderType
            )
        }

        /**
         * A null provider gives false. Render and creative types match by membership in the
         * annotation's collections, while product type and sub render type must be the identical
         * object (===). For example, a provider listing two render types matches an ad with either
         * one, but only for its single product type.
         */
        private fun matchesProvider(
            provider: Provider?,
            renderType: AdNetwork,
            creativeType: AdType,
            productType: AdFormat,
            subRenderType: SubRenderType
        ): Boolean {
            return provider?.let {
                renderType in it.renderType && creativeType in it.creativeType &&
                        it.productType === productType && it.renderSubType === subRenderType
            } ?: false
        }
    }

    /**
     * Built in init; its cancellation token is handed to both taskCompletionSource and
     * adCallClient, so the signal result and the ad call share one token.
     */
    private val taskQueue: TaskQueue
    private val cancellationToken: CancellationToken
    private val taskCompletionSource: TaskCompletionSource<Bundle>
    private val adCallClient: AdCallCaller

    /**
     * Ads from the latest ad call response in reply order; each response replaces the whole queue,
     * and each loadNextAd call removes one ad.
     */
    private val adQueue: Queue<Ad2> = LinkedList()
    /**
     * Timer callbacks are posted to the main looper, so reachedToRequestTimeout runs on the main
     * thread.
     */
    private val requestTimer = RequestTimer(Handler(Looper.getMainLooper()))
    /**
     * This one Bundle is passed to every adapter constructor, so values written in
     * onAdCallResponse are seen by adapters created later; cancel clears it.
     */
    private val extras = Bundle()
    private val stateLogs: MutableList<StateLogCreator.StateLog> = mutableListOf()

    /**
     * Stays null until requestAd passes validation; a null start leaves adCallResponseTime
     * unchanged and makes the timeout's response time 0.
     */
    private var requestStartTime: Long? = null
    /**
     * 0 means no response time was measured; reportState leaves it out in that case.
     */
    private var adCallResponseTime: Long = 0

    private var eventTrackingConfig: EventTracking? = null
    private var adapterListener: AdAdapterListener<T>? = null
    private var mediationLogListener: MediationLogListener? = null
    private var eventReporter: EventReporter? = null
    private var adapterClasses: Set<Class<out T>> = emptySet()
    private var productType: AdFormat? = null
    /**
     * Filled by collectRenderTypes; createAdapter rejects any ad whose render type is in this set.
     */
    private var renderTypes: Set<AdNetwork> = emptySet()

    /**
     * The order matters: the token comes from taskQueue, and both the completion source and the ad
     * call caller need that token.
     */
    init {
        taskQueue = TaskQueue()
        cancellationToken = taskQueue.asCompletion()
        taskCompletionSource = TaskCompletionSource<Bundle>(cancellationToken)
        adCallClient = GfpServices.getAdCallCaller(adParam, cancellationToken, emptyMap())
    }

    /**
     * An empty set throws an AdException with the not-registered sub code; any other set comes
     * back as it is.
     */
    @Throws(AdException::class)
    internal fun validateAdapterClasses(adapterClasses: Set<Class<out T>>): Set<Class<out T>> {
        if (adapterClasses.isEmpty()) {
            throw AdException(
                "There is no adapter available.",
                AdErrorCode.INTERNAL_ERROR,
                "GFP_NOT_REGISTERED_PROVIDER"
            )
        }
        return adapterClasses
    }

    /**
     * Logs the error state and reports a load failure to the listener, but sends nothing through
     * eventReporter, unlike onMediationError.
     */
    internal fun notifyError(error: GfpError) {
        logState("OCCURRED_MEDIATION_ERROR", error)
        adapterListener?.onAdapterLoadFailed(error)
    }

    fun setMediationLogListener(mediationLogListener: MediationLogListener) {
        this.mediationLogListener = mediationLogListener
    }

    internal fun onAdCallResponse(adCallResponse: AdCallResponse) {
        InternalGfpSdk.validateCachedInitResponse(InternalGfpSdk.loadCachedInitResponse())

        if (adCallResponse.ads.isNotEmpty()) {
            logAdCallResponse(adCallResponse = adCallResponse)
            eventTrackingConfig = adCallResponse.eventTracking
            // The queue is cleared first so ads left from an earlier response cannot be served
            // after this one.
            adQueue.clear()
            adQueue.addAll(adCallResponse.ads)
            // For example, a start at 1000 and a reply at 1250 give 250 ms; with no start time the
            // earlier value, 0 at first, is kept.
            requestStartTime?.let {
                adCallResponseTime = System.currentTimeMillis() - it
            }

            extras.putLong("adcall_response_time", adCallResponseTime)
            extras.putInt("gfp_no", adCallResponse.gfpNo)
            extras.putInt("video_skip_min", adCallResponse.videoSkipMin)
            extras.putInt("video_skip_after", adCallResponse.videoSkipAfter)

            // Stores the first of the three impression types whose desc equals the config's
            // string, or null when none matches.
            adCallResponse.activeViewConfig?.let {
                extras.putParcelable(
                    "active_vew_impression_type",
                    listOf(ActiveViewImpressionType.HALF_RATIO_1S, ActiveViewImpressionType.HALF_RATIO_2S, ActiveViewImpressionType.FULL_RATIO).firstOrNull { t -> t.desc == it.impressionType }
                )
                it.videoAutoPlayConfig?.let { videoAutoPlayConfig ->
                    extras.putParcelable("video_auto_play_config", videoAutoPlayConfig)
                }
                extras.putInt("video_adchoice", it.videoAdChoice)
            }

            // The listener receives the full response before loadAds creates the first adapter.
            adapterListener?.requestLoad(adCallResponse)
            loadAds()
        } else {
            AdsLog.warn(LOG_TAG, "Ads is empty.")
            notifyError(
                GfpError.createWithStat(AdErrorCode.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", "Ads is empty.")
            )
        }
    }

    fun requestAd(
        productType: AdFormat,
        adapterClasses: Set<Class<out T>>,
        requestTimeoutMillis: Long,
        mediationListener: AdAdapterListener<T>
    ) {
        // Any AdException from this setup reports the error and returns before the timer, signal
        // collection or ad call start.
        try {
            adapterListener = mediationListener
            this.productType = productType
            this.adapterClasses = validateAdapterClasses(adapterClasses)
            this.renderTypes = collectRenderTypes()
            requestStartTime = System.currentTimeMillis()
        } catch (e: AdException) {
            AdsLog.warn(LOG_TAG, e.message)
            notifyError(error = e.error)
            return
        }

        // Starts before the ad call, so the timeout also covers the network round trip.
        requestTimer.schedule(requestTimeoutMillis) { reachedToRequestTimeout() }
        // Adapter signals are collected off the calling thread, and their result is set on the
        // completion source that shares the cancellation token.
        AsyncTask.run {
            taskCompletionSource.trySetResult(
                ProviderRegistry.collectSignalsForAdapters(context, adapterClasses)
            )
        }

        InternalGfpSdk.sendEvent(
            "mediationProcessor.request",
            mapOf(
                "productType" to productType.code,
                "adapterClasses" to adapterClasses.joinToString(",") { clazz -> clazz.name },
                "adUnitId" to adParam.adUnitId,
                "requestTimeoutMillis" to requestTimeoutMillis,
            )
        )

        adCallClient.enqueue(object : Caller.Callback<JSONObject> {
            override fun onResponse(caller: Caller<JSONObject>, response: Response<JSONObject>) {
                onAdCallResponse(adCallResponse = AdCallResponse.parse(response.body))
            }

            override fun onFailure(caller: Caller<JSONObject>, exception: Exception) {
                // The first matching type wins: RequestException gives GFP_SERVER_ERROR, and parse
                // or cancellation failures give GFP_INTERNAL_ERROR. Any other exception counts as
                // GFP_NETWORK_ERROR.
                val (gfpError, sdkSubErrorCode) = when (exception) {
                    is RequestException -> AdErrorCode.LOAD_REQUEST_WF_ERROR to "GFP_SERVER_ERROR"
                    is UnmarshallException -> AdErrorCode.LOAD_PARSE_WF_ERROR to "GFP_INTERNAL_ERROR"
                    is CancellationException -> AdErrorCode.LOAD_REQUEST_WF_ERROR to "GFP_INTERNAL_ERROR"
                    else -> AdErrorCode.LOAD_REQUEST_WF_ERROR to "GFP_NETWORK_ERROR"
                }
                AdsLog.warn(LOG_TAG, exception.message)
                notifyError(GfpError.createWithStat(gfpError, sdkSubErrorCode, exception.message))
            }

            override fun onPreRequest(rawRequest: HttpRequest) {
                val url = rawRequest.properties.uri
                // Splits the raw query on & and then =, with no URL decoding. For example, "a=1&b"
                // gives a=1 and b="", and "a=1=2" keeps only "1". For repeated keys the last one
                // wins; a parse failure or a missing query gives an empty map.
                val queryMap = url.query?.split("&")?.let { params ->
                    runCatching {
                        params.associate {
                            val param = it.split("=")
                            when {
                                param.size == 1 -> param[0] to ""
                                param.size >= 2 -> param[0] to param[1]
                                else -> "" to ""
                            }
                        }
                    }.getOrDefault(emptyMap())
                } ?: emptyMap()
                logRequest(queryMap, adapterClasses)
            }
        })
    }

    /**
     * The event name is the state in lower case after "mediationProcessor.", so
     * TRIED_TO_PICK_ADAPTER becomes mediationProcessor.tried_to_pick_adapter. Error fields are
     * added only when an error is given.
     */
    internal fun reportState(
        state: String,
        error: GfpError? = null
    ) {
        val map = mutableMapOf<String, Any?>(
            "productType" to productType?.code,
            "adUnitId" to adParam.adUnitId,
        )
        if (adCallResponseTime != 0L) {
            map["adCallResTime"] = adCallResponseTime
        }
        error?.let {
            map["errorCode"] = it.code
            map["errorSubCode"] = it.errorSubCode
            map["errorMessage"] = it.errorMessage
        }
        InternalGfpSdk.sendEvent("mediationProcessor.${state.lowercase()}", map)
    }

    /**
     * Reports through the reporter of the ad that was last polled, with a response time of 0, and
     * then raises onAdapterError instead of a load failure.
     */
    internal fun onMediationError(error: GfpError) {
        logState("OCCURRED_MEDIATION_ERROR", error)

        eventReporter?.reportLoadError(
            EventReporterQueries.Builder()
                .setError(error)
                .setResponseTimeMillis(0)
                .setAdCallResTimeMillis(adCallResponseTime)
                .build()
        )

        adapterListener?.onAdapterError(error)
    }

    fun clearAdQueue() {
        adQueue.clear()
    }

    fun cancelRequestTimer() {
        requestTimer.cancel()
    }

    /**
     * Sends a cancel event, then drops queued ads, the timer, extras and every listener and
     * reporter. After it, the listener calls in this class do nothing.
     */
    fun cancel() {
        InternalGfpSdk.sendEvent(
            "mediationProcessor.cancel",
            mapOf(
                "productType" to productType?.code,
                "adUnitId" to adParam.adUnitId,
                "adCallResTime" to adCallResponseTime,
            )
        )

        // Only when the ad call caller is not in the executed state does this start taskQueue and
        // notify the listener, which has to happen before the listener is nulled below.
        if (adCallClient.callerState != BaseCaller.CALLER_STATE_EXECUTED) {
            taskQueue.start()
            adapterListener?.onAdapterStarted()
        }
        adQueue.clear()
        requestTimer.cancel()
        extras.clear()
        mediationLogListener = null
        adapterListener = null
        eventTrackingConfig = null
        eventReporter = null
    }

    // Render types of client-side providers; ads with these render types get no adapter here.
    private fun collectRenderTypes(): Set<AdNetwork> {
        return (ProviderRegistry.allProviders + ProviderRegistry.getEnabledProviders()).map {
            it.providerType.c2sRenderType
        }
            .filterNotNull()
            .toSet()
    }

    /**
     * Missing SDK-level or ad-level tracking falls back to an empty TrackingEventMap, so a
     * reporter is always built.
     */
    internal fun createEventReporter(ad: Ad2): EventReporter {
        val eventTrackingMap = eventTrackingConfig?.trackingMap
            ?: TrackingEventMap()

        val eventObject = ad.eventTracking?.trackingMap ?: run {
            AdsLog.debug(LOG_TAG, "ad.eventTracking is null")
            TrackingEventMap()
        }

        return EventReporter(
            gfpEventTrackerContainer = eventTrackingMap,
            providerEventTrackerContainer = eventObject,
            eventLogListener = EventReportListener(mediationLogListener)
        )
    }

    /**
     * The chosen class must declare a constructor taking exactly Context, AdParam, Ad2,
     * EventReporter and Bundle in that order. AdapterException is rethrown unchanged; any other
     * Throwable, such as a missing constructor or one that throws, becomes
     * AdapterCreationException without the sub render type.
     */
    internal fun createAdapter(
        context: Context,
        adParam: AdParam,
        ad: Ad2,
        renderType: AdNetwork,
        creativeType: AdType,
        productType: AdFormat,
        subRenderType: SubRenderType,
        eventReporter: EventReporter,
    ): T {
        return try {
            if (renderTypes.contains(renderType)) {
                throw AdapterNotSupportedException(renderType, creativeType, productType)
            }
            // The first class in the set's iteration order that matches is used.
            val adapterClass = adapterClasses.firstOrNull {
                matchesAdapterClass(it, renderType, creativeType, productType, subRenderType)
            } ?: throw AdapterCreationException(renderType, creativeType, productType, subRenderType)

            val constructor = adapterClass.getDeclaredConstructor(
                Context::class.java,
                AdParam::class.java,
                Ad2::class.java,
                EventReporter::class.java,
                Bundle::class.java,
            )
            constructor.newInstance(context, adParam, ad, eventReporter, extras)
        } catch (e: AdapterException) {
            throw e
        } catch (e: Throwable) {
            AdsLog.debug(LOG_TAG, "failed to create adapter. cause: %s", e)
            throw AdapterCreationException(renderType, creativeType, productType)
        }
    }

    /**
     * An empty queue is reported as no fill through notifyError, so no reporter event is sent.
     */
    fun loadAds() {
        if (adQueue.isEmpty()) {
            notifyError(
                GfpError.createWithStat(AdErrorCode.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", "Ads is empty.")
            )
            return
        }
        loadNextAd()
    }

    /**
     * Handles exactly one ad per call; when that ad fails, the error goes to the listener and no
     * further ad is polled here.
     */
    private fun loadNextAd() {
        val ad: Ad2
        val renderType: AdNetwork
        val creativeType: AdType
        val productType: AdFormat
        val subRenderType: SubRenderType
        try {
            ad = Preconditions.checkNotNull(adQueue.poll(), "Ad is null.")
            logAdapterPick(ad = ad)
            // The reporter is built before the ad's fields are checked, so a failed check below
            // reports through this ad's reporter. A null poll throws first and leaves the previous
            // reporter in place.
            eventReporter = createEventReporter(ad)

            Preconditions.checkNotNull(ad.adInfo, "AdInfo is null.")
            renderType = Preconditions.checkNotNull(AdNetwork.fromCode(ad.renderType), "Invalid render type.")
            creativeType = Preconditions.checkNotNull(AdType.fromCode(ad.creativeType), "Invalid creative type.")
            productType = Preconditions.checkNotNull(this.productType, "Invalid product type.")
            // The sub render type comes from the ad's custom parameter c2sSubRenderType; a missing
            // or unknown code fails the check.
            subRenderType = Preconditions.checkNotNull(
                SubRenderType.fromCode(ad.adInfo?.customParams?.get("c2sSubRenderType")),
                "Invalid sub render type."
            )
        } catch (e: Exception) {
            onMediationError(
                GfpError.createWithStat(AdErrorCode.INTERNAL_ERROR, "GFP_RECEIVED_INVALID_PROPERTY", e.message)
            )
            return
        }
        // An EMPTY render type counts as a no fill, not an invalid ad, and no adapter is created.
        if (renderType == AdNetwork.EMPTY) {
            onEmptyRenderType()
            return
        }
        try {
            adapterListener?.onAdapterLoaded(
                createAdapter(
                    context,
                    adParam,
                    ad,
                    renderType,
                    creativeType,
                    productType,
                    subRenderType,
                    eventReporter!!
                )
            )
        } catch (e: AdapterException) {
            AdsLog.warn(LOG_TAG, e.message ?: "Not found adapter.")
            onMediationError(e.error)
        }
    }

    /**
     * Unlike onMediationError, this path ends with onAdapterLoadFailed and marks the tracking stat
     * as a normal fill result.
     */
    private fun onEmptyRenderType() {
        val error = GfpError.createWithStat(
            AdErrorCode.LOAD_NO_FILL_ERROR,
            "GFP_NO_FILL",
            "Empty render type."
        )
        logState("REACHED_TO_EMPTY_RENDER_TYPE", error)
        // Reports the no-fill as a load error with its timing and a response time of 0, so the no-fill is
        // still tracked.
        eventReporter?.run {
            reportLoadError(
                EventReporterQueries.Builder()
                    .setError(error)
                    .setResponseTimeMillis(0)
                    .setAdCallResTimeMillis(adCallResponseTime)
                    .setEventTrackingStatType(FillResult.NORMAL)
                    .build()
            )
        }
        adapterListener?.onAdapterLoadFailed(error)
    }

    /**
     * The response time counts from requestStartTime, so a request started 3000 ms ago reports
     * 3000. The load error is sent only if an ad has already been polled.
     */
    internal fun reachedToRequestTimeout() {
        val error = GfpError.createWithStat(
            errorType = AdErrorCode.LOAD_REQUEST_TIMEOUT_ERROR,
            errorSubType = "GFP_REQUEST_TIMEOUT",
            stat = FillResult.TIMEOUT
        )
        eventReporter?.reportLoadError(
            EventReporterQueries(
                error = error,
                responseTimeMillis = (requestStartTime?.let { System.currentTimeMillis() - it } ?: 0),
                adCallResTimeMillis = adCallResponseTime,
            )
        )
        notifyError(error)
    }

    /**
     * Like the other log helpers, it sends a reportState event, stores the StateLog in stateLogs
     * and forwards it to the log listener if one is set.
     */
    private fun logAdapterPick(ad: Ad2) {
        reportState("TRIED_TO_PICK_ADAPTER")
        val stateLog = StateLogCreator.createTriedToPickAdapterLog(ad)
        stateLogs.add(stateLog)
        mediationLogListener?.onStateLog(stateLog)
    }

    private fun logAdCallResponse(adCallResponse: AdCallResponse) {
        reportState("RECEIVED_AD_CALL_RESPONSE")
        val stateLog = StateLogCreator.createReceivedAdCallResponseLog(adCallResponse)
        stateLogs.add(stateLog)
        mediationLogListener?.onStateLog(stateLog)
    }

    /**
     * The parsed query map and the candidate classes go into the requested-ad-call log.
     */
    private fun logRequest(
        parameter: Map<String, String>,
        adapterCandidates: Set<Class<out T>>,
    ) {
        reportState("REQUESTED_AD_CALL")
        val stateLog = StateLogCreator.createRequestedAdCallLog(parameter, adapterCandidates)
        stateLogs.add(stateLog)
        mediationLogListener?.onStateLog(stateLog)
    }

    private fun logState(state: String, error: GfpError?) {
        reportState(state, error)
        val stateLog = StateLogCreator.createErrorStateLog(state, error)
        stateLogs.add(stateLog)
        mediationLogListener?.onStateLog(stateLog)
    }

    /**
     * Holds the log listener current when the reporter was built, so nulling mediationLogListener
     * later does not reach it. Null URIs and messages are passed on as empty strings.
     */
    private class EventReportListener(
        private val logListener: MediationLogListener?
    ) : EventReporter.EventLogListener {
        override fun onSuccess(uri: String?) {
            logListener?.onSuccess(uri.orEmpty())
        }

        override fun onFailure(uri: String?, errorMessage: String?) {
            logListener?.onError(uri.orEmpty(), errorMessage.orEmpty())
        }
    }
}
