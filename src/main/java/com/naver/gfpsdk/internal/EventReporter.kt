/*
 * Sends tracking pings for ad events as HTTP GET requests. Each report method names a
 * TrackingEvent, looks up the SDK's trackers and the provider's trackers for that event in the two
 * TrackingEventMaps, and fires each one through reportViaTracker. reportViaTracker skips one-time
 * trackers that have already fired, then hands off to reportViaUrl, which builds the URL and
 * enqueues the request. EventReportCallback handles the outcome: it logs it and passes the request
 * URI to the optional EventLogListener.
 */
package com.naver.gfpsdk.internal

import androidx.annotation.Keep
import app.http.HttpMethod
import app.http.HttpRequest
import com.naver.ads.network.raw.HttpRequestProperties
import app.http.HttpUrlBuilder
import com.naver.gfpsdk.internal.services.Caller
import com.naver.gfpsdk.internal.services.DefaultResponse
import com.naver.gfpsdk.internal.services.GfpServices
import com.naver.gfpsdk.internal.services.Response
import com.naver.gfpsdk.internal.util.Validate
import com.naver.gfpsdk.internal.TrackingEvent

@Keep
class EventReporter(
    private val gfpEventTrackerContainer: TrackingEventMap,
    private val providerEventTrackerContainer: TrackingEventMap,
    private val eventLogListener: EventLogListener?
) {

    fun reportAckImpression(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.ACK_IMPRESSION, queries.toMap())
    }

    fun reportAttached(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.ATTACHED, queries.toMap())
    }

    fun reportClicked(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.CLICKED, queries.toMap())
    }

    fun reportCompleted(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.COMPLETED, queries.toMap())
    }

    fun reportLoadError(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.LOAD_ERROR, queries.toMap())
    }

    fun reportMuted(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.MUTED, queries.toMap())
    }

    fun reportRenderedImpression(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.RENDERED_IMPRESSION, queries.toMap())
    }

    fun reportStartError(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.START_ERROR, queries.toMap())
    }

    fun reportViewableImpression(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.VIEWABLE_IMPRESSION, queries.toMap())
    }

    // A banner counts as rendered once loaded; its load is acknowledged as the ack impression.
    fun reportLoaded(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.ACK_IMPRESSION, queries.toMap())
    }

    fun reportClosed(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.CLOSED, queries.toMap())
    }

    fun reportLazyRenderMediaFailed(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.LAZY_RENDER_MEDIA_FAILED, queries.toMap())
    }

    fun reportViewImpression1px(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.V_IMP_1PX, queries.toMap())
    }

    fun reportViewImpression100(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.V_IMP_100, queries.toMap())
    }

    fun reportViewImpression100p(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.V_IMP_100P, queries.toMap())
    }

    fun reportBounce(queries: EventReporterQueries) {
        reportEvent(TrackingEvent.BOUNCE, queries.toMap())
    }

    /**
     * Returns the SDK-side trackers registered for the event type, collected into a List with
     * toList.
     */
    internal fun getGfpEventTrackersByType(type: TrackingEvent): List<EventTracker> {
        return gfpEventTrackerContainer[type].toList()
    }

    internal fun getProviderEventTrackersByType(type: TrackingEvent): List<EventTracker> {
        return providerEventTrackerContainer[type].toList()
    }

    /**
     * Fires the SDK-side trackers before the provider trackers for the same event type, and passes
     * the queries only to the SDK-side trackers.
     */
    private fun reportEvent(type: TrackingEvent, queries: Map<String, Any?>?) {
        reportViaTrackers(getGfpEventTrackersByType(type), queries)
        // Should not send queries for Provider's EventTracker.
        reportViaTrackers(getProviderEventTrackersByType(type), null)
    }

    fun reportViaTracker(tracker: EventTracker?, queries: Map<String, Any?>?) {
        if (tracker == null) {
            return
        }
        // A one-time tracker is skipped once it has fired, while a tracker with oneTime false
        // sends a request on every call.
        if (tracker.fired && tracker.oneTime) {
            return
        }
        // The flag is set before the request is built or sent, so a one-time tracker is not sent
        // again even if its request fails or its URI is blank.
        tracker.fire()
        // When revisedUri is set, it replaces the tracker's original uri, and the tracker's
        // postfixPath is appended to whichever one is used.
        reportViaUrl(tracker.revisedUri ?: tracker.uri, tracker.postfixPath, queries)
    }

    fun reportViaTracker(tracker: EventTracker?) {
        reportViaTracker(tracker, null)
    }

    /**
     * A null list is ignored, and every tracker in the list receives the same query map.
     */
    fun reportViaTrackers(trackers: List<EventTracker>?, queries: Map<String, Any?>?) {
        trackers?.forEach { tracker ->
            reportViaTracker(tracker, queries)
        }
    }

    fun reportViaTrackers(trackers: List<EventTracker>?) {
        reportViaTrackers(trackers, null)
    }

    fun reportViaUrl(uri: String) {
        // The blank check in the three-argument overload drops this empty postfix, so the URI is
        // requested as given.
        reportViaUrl(uri, "", null)
    }

    fun reportViaUrl(uri: String, postfixPath: String?) {
        reportViaUrl(uri, postfixPath, null)
    }

    fun reportViaUrl(uri: String, postfixPath: String?, queries: Map<String, Any?>?) {
        // A blank URI is logged and dropped, so no request is made and the EventLogListener is not
        // called.
        if (uri.isBlank()) {
            GfpLogger.w(LOG_TAG, "Uri is blank.")
            return
        }
        val httpUrlBuilder = HttpUrlBuilder.parse(uri)

        // Both additions are optional: a null or blank postfix and a null or empty query map leave
        // the parsed URL unchanged.
        postfixPath
            ?.takeIf { it.isNotBlank() }
            ?.let { postfix -> httpUrlBuilder.addPathSegments(postfix) }

        queries?.takeIf { it.isNotEmpty() }
            ?.let { requiredQueries -> httpUrlBuilder.addQueryParameters(requiredQueries) }

        // Every ping is a GET request whose User-Agent header is the SDK's current user agent.
        val httpRequestProperties = HttpRequestProperties.Builder()
            .uri(Validate.checkNotNull(httpUrlBuilder.toUri()))
            .method(HttpMethod.GET)
            .headers(
                "User-Agent" to InternalGfpSdk.userProperties.userAgent
            )
            .build()

        // Results are not returned here; a new EventReportCallback is created for each request to
        // receive them.
        val caller = GfpServices.getDefaultCaller(httpRequestProperties)
        caller.enqueue(EventReportCallback())
    }

    /**
     * Declared inner so it can reach the enclosing reporter's eventLogListener.
     */
    inner class EventReportCallback : Caller.Callback<DefaultResponse> {

        override fun onResponse(caller: Caller<DefaultResponse>, response: Response<DefaultResponse>) {
            // The request URI is taken back from the caller's raw request, and if that result is
            // null, both the log and the listener get a null URI.
            val rawRequest = caller.rawRequest.getResult() as HttpRequest?
            val uri = rawRequest?.properties?.uri
            GfpLogger.v(LOG_TAG, "Success, Uri=$uri")
            eventLogListener?.onSuccess(uri?.toString())
        }

        override fun onFailure(caller: Caller<DefaultResponse>, exception: Exception) {
            // The listener receives the exception's message, which may be null.
            val rawRequest = caller.rawRequest.getResult() as HttpRequest?
            val uri = rawRequest?.properties?.uri
            GfpLogger.w(LOG_TAG, "Failure, Uri=$uri, errorMessage=${exception.message}")
            eventLogListener?.onFailure(uri?.toString(), exception.message)
        }
    }

    /**
     * Optional observer of request outcomes; when it is null, outcomes are only written to the
     * log.
     */
    interface EventLogListener {
        fun onSuccess(uri: String?)
        fun onFailure(uri: String?, errorMessage: String?)
    }

    companion object {
        private const val LOG_TAG = "EventReporter"
    }
}
