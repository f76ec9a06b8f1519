/*
 * Wraps DeferredImpl so that producers set its outcome while consumers see it only through the
 * read-only deferred property. An optional CancellationToken cancels the deferred.
 */
package com.naver.gfpsdk.internal.deferred

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting

import com.naver.gfpsdk.internal.CancellationToken

import deferred.DeferredImpl

/**
 * Deferred 구현체를 wrapping
 *
 * @suppress
 */
@Keep
internal class DeferredCompletionSource<TResult>(
    token: CancellationToken? = null
) {

    @VisibleForTesting
    internal val deferredImpl = DeferredImpl<TResult>()

    val deferred: Deferred<TResult>
        get() = deferredImpl

    /**
     * The token callback is registered during construction, so cancelling the token afterwards
     * cancels deferredImpl.
     */
    init {
        token?.register {
            deferredImpl.cancel()
        }
    }

    fun setException(e: Exception) {
        deferredImpl.setException(e)
    }

    fun setResult(result: TResult) {
        deferredImpl.setResult(result)
    }

    fun trySetException(exception: Exception) {
        deferredImpl.trySetException(exception)
    }

    /**
     * Unlike trySetException, this passes on whether the result was accepted.
     */
    fun trySetResult(result: TResult): Boolean {
        return deferredImpl.trySetResult(result)
    }

}
