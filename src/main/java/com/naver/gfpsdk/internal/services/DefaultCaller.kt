package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep
import app.task.CancellationToken

@Keep
class DefaultCaller(
    requestFactory: DefaultRequest.Factory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>
) : BaseCaller<DefaultResponse>(
    requestFactory,
    cancellationToken,
    tags
) {
    /**
     * No parsing is done: the body text is kept as-is, so any non-null string is accepted.
     */
    override fun unmarshalResponseBody(body: String): DefaultResponse {
        return DefaultResponse(body)
    }
}
