package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep
import app.task.CancellationToken
import app.task.RequestHolder
import com.naver.ads.network.raw.HttpRequestProperties

/**
 * What a caller sends: the request properties, which may take work to build.
 */
@Keep
interface Request {

    fun getRawRequestProperties(): RequestHolder<HttpRequestProperties>

    interface Factory {
        fun create(cancellationToken: CancellationToken?): Request
    }
}
