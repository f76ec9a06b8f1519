package com.naver.gfpsdk.internal.services.adcall

import ad.mediation.AdParam
import app.task.CancellationToken
import app.task.RequestHolder
import com.naver.ads.network.raw.HttpRequestProperties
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
        Request.jsonGet("adcall", "adUnitId" to adParam.adUnitId, "q" to adParam.getQuery(false))

    class Factory(private val adParam: AdParam) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request = AdCallRequest(adParam, cancellationToken)
    }
}
