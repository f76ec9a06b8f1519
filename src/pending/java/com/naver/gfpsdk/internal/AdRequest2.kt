/*
 * Ad request whose response body is parsed as one JSON object into an AdResponse; the constructor
 * passes its arguments unchanged to Consumer.
 */
package com.naver.gfpsdk.internal

import org.json.JSONObject
import request.Consumer
import task.RequestCallback

internal class AdRequest2(
    requestFactory: AdCallRequest.RequestFactory,
    requestCallback: RequestCallback?,
    tags: Map<Any, Any>
) : Consumer<AdResponse>(requestFactory, requestCallback, tags) {

    override fun parseResponse(body: String): AdResponse =
        AdResponse.parse(JSONObject(body))
}
