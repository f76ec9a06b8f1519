/*
 * Sends one fault report to the ad server. The factory holds the event and makes a
 * BugCatcherRequest for each call; that request's properties POST the event's payload as JSON
 * text. The caller wraps the reply body without JSON parsing. Unlike Request.jsonGet, this request
 * sets no User-Agent or Accept header.
 */
package com.naver.gfpsdk.internal.services.bugcatcher

import ad.mediation.ApiEndpoints
import app.http.HttpMethod
import android.net.Uri
import app.task.CancellationToken
import app.task.RequestHolder
import app.tasks.CompletionSource
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.bugcatcher.BugCatcherEvent
import com.naver.gfpsdk.internal.services.BaseCaller
import com.naver.gfpsdk.internal.services.DefaultResponse
import com.naver.gfpsdk.internal.services.Request

/**
 * Posts a fault report; the answer is kept as it came.
 */
internal class BugCatcherCaller(
    requestFactory: BugCatcherRequest.Factory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>
) : BaseCaller<DefaultResponse>(requestFactory, cancellationToken, tags) {

    /**
     * The body string goes to DefaultResponse as it arrived, even when it is empty or not JSON.
     */
    override fun unmarshalResponseBody(body: String): DefaultResponse = DefaultResponse(body)
}

/**
 * POST <ad server>/bugcatcher with the event's JSON.
 */
internal class BugCatcherRequest(private val event: BugCatcherEvent, cancellationToken: CancellationToken?) : Request {

    /**
     * The holder is completed before it is returned, and the payload is read each time the
     * properties are built.
     */
    override fun getRawRequestProperties(): RequestHolder<HttpRequestProperties> =
        CompletionSource<HttpRequestProperties>().apply {
            setResult(
                HttpRequestProperties.Builder()
                    .uri(Uri.parse(ApiEndpoints.getBaseUrl()).buildUpon().appendPath("bugcatcher").build())
                    .method(HttpMethod.POST)
                    .headers("Content-Type" to "application/json")
                    .body(event.payload.toString())
                    .build()
            )
        }

    /**
     * Every request this factory creates posts the same event.
     */
    class Factory(private val event: BugCatcherEvent) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request = BugCatcherRequest(event, cancellationToken)
    }
}
