/*
 * Builds a caller from a DefaultRequest factory that does not parse the body: the raw response
 * text is wrapped unchanged in a DefaultResponse.
 */
package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep
import app.task.CancellationToken
import network.request.DefaultRequest

@Keep
class DefaultCaller(
    requestFactory: DefaultRequest.RequestFactory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>
) : BaseCaller<DefaultResponse>(
    requestFactory,
    cancellationToken,
    tags
) {
    override fun unmarshalResponseBody(body: String): DefaultResponse {
        return DefaultResponse(body)
    }
}
