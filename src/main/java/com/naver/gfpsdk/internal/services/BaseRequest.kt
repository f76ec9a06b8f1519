package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep
import app.task.CancellationToken
import app.task.TaskCompletionSource as DeferredCompletionSource
import com.naver.ads.network.raw.HttpRequestProperties

/**
 * [BaseRequest] is used to manage requests for api.
 */
@Keep
abstract class BaseRequest
/**
 * Constructor
 *
 * @param cancellationToken must be null or valid
 */ constructor(
    protected open val cancellationToken: CancellationToken?
) : Request {
    // Created lazily on first access, so it reads cancellationToken only after any subclass
    // override of the open property is set.
    protected val rawRequestPropertiesDcs: DeferredCompletionSource<HttpRequestProperties> by lazy {
        DeferredCompletionSource(this.cancellationToken)
    }
}
