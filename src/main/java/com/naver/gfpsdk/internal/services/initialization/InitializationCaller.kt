/*
 * Fetches the SDK's initialization answer. The factory makes a request that holds no parameters of
 * its own. The request GETs "init" with the configured publisher and service codes, and the caller
 * parses the JSON body into an AdResponse.
 */
package com.naver.gfpsdk.internal.services.initialization

import app.ads.AdConfig
import app.task.CancellationToken
import app.task.RequestHolder
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.AdResponse
import com.naver.gfpsdk.internal.services.BaseCaller
import com.naver.gfpsdk.internal.services.Request
import org.json.JSONObject

/**
 * Fetches the SDK's init config (providers, crash report setting, nac) from the ad server.
 */
internal class InitializationCaller(
    requestFactory: InitializationRequest.Factory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>
) : BaseCaller<AdResponse>(requestFactory, cancellationToken, tags) {

    /**
     * A body that is not a JSON object makes JSONObject throw a JSONException before
     * AdResponse.parse runs.
     */
    override fun unmarshalResponseBody(body: String): AdResponse = AdResponse.parse(JSONObject(body))
}

/**
 * GET <ad server>/init with the publisher and service codes.
 */
internal class InitializationRequest(cancellationToken: CancellationToken?) : Request {

    /**
     * Both codes are read from AdConfig each time the properties are built, not when the request
     * is created.
     */
    override fun getRawRequestProperties(): RequestHolder<HttpRequestProperties> =
        Request.jsonGet("init", "publisherCd" to AdConfig.PUBLISHER_CD.value, "serviceCd" to AdConfig.SERVICE_CD.value)

    class Factory : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request = InitializationRequest(cancellationToken)
    }
}
