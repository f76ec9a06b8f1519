/*
 * Turns a finished initialization Deferred into a result, records success on InternalGfpSdk,
 * clears its initializing flag, then notifies and empties the pending callback list.
 */
package com.naver.gfpsdk.internal

import async.CompletionCallback
import com.naver.gfpsdk.internal.deferred.Deferred

internal object InitializationCompletionHandler : CompletionCallback<InternalGfpSdk.InitializationResultImpl> {

    override fun onComplete(it: Deferred<InternalGfpSdk.InitializationResultImpl>) {
        // An exception from getResult, or a null result, becomes a failed result.
        val result = kotlin.runCatching { it.getResult() }.getOrNull()
            ?: InternalGfpSdk.InitializationResultImpl(false, "Failed to initialization.")

        InternalGfpSdk.apply {
            initialized = result.success
            initializing = false

            initializationCallbacks.forEach { cb ->
                cb.onInitializationComplete(result)
            }
            initializationCallbacks.clear()
        }
    }
}
