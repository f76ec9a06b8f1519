package com.naver.gfpsdk.internal.services.adcall

import ad.mediation.AdParam
import ad.mediation.ApiEndpoints
import app.http.HttpMethod
import android.net.Uri
import app.task.CancellationToken
import app.task.RequestHolder
import app.tasks.CompletionSource
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.internal.services.BaseCaller
import com.naver.gfpsdk.internal.services.Request
import org.json.JSONObject

/**
 * Asks the ad server for the ads of one ad unit; the body is the server's JSON answer.
 */
internal class AdCallCaller(
    requestFactory: AdCallRequest.Factory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>
) : BaseCaller<JSONObject>(requestFactory, cancellationToken, tags) {

    override fun unmarshalResponseBody(body: String): JSONObject = JSONObject(body)
}

/**
 * GET <ad server>/adcall?adUnitId=… with the ad parameters' query.
 */
internal class AdCallRequest(private val adParam: AdParam, cancellationToken: CancellationToken?) : Request {

    override fun getRawRequestProperties(): RequestHolder<HttpRequestProperties> =
        CompletionSource<HttpRequestProperties>().apply {
            setResult(
                HttpRequestProperties.Builder()
                    .uri(
                        Uri.parse(ApiEndpoints.getBaseUrl()).buildUpon()
                            .appendPath("adcall")
                            .appendQueryParameter("adUnitId", adParam.adUnitId)
                            .appendQueryParameter("q", adParam.getQuery(false))
                            .build()
                    )
                    .method(HttpMethod.GET)
                    .headers("User-Agent" to InternalGfpSdk.userProperties.userAgent, "Accept" to "application/json")
                    .build()
            )
        }

    class Factory(private val adParam: AdParam) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request = AdCallRequest(adParam, cancellationToken)
    }
}
