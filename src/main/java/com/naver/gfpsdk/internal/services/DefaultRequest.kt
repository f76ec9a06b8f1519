package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep
import app.task.CancellationToken
import app.task.RequestHolder
import app.tasks.CompletionSource
import com.naver.ads.network.raw.HttpRequestProperties

/**
 * A request whose properties are given ready-made.
 */
@Keep
class DefaultRequest(
    private val httpRequestProperties: HttpRequestProperties,
    cancellationToken: CancellationToken?
) : Request {

    override fun getRawRequestProperties(): RequestHolder<HttpRequestProperties> =
        CompletionSource<HttpRequestProperties>().apply { setResult(httpRequestProperties) }

    class Factory(private val httpRequestProperties: HttpRequestProperties) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request =
            DefaultRequest(httpRequestProperties, cancellationToken)
    }
}
