/*
 * Handles VAST-load outcomes for one asset batch. Each VastResult is stored by request tag in the
 * shared map and the shared tracker is counted down, or the tracker is failed with the exception
 * message. Outcomes after the tracker finishes are ignored.
 */
package com.naver.gfpsdk.provider

import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.video.internal.vast.VastException
import com.naver.gfpsdk.video.internal.vast.VastRequest
import com.naver.gfpsdk.video.internal.vast.VastRequestCallback
import com.naver.gfpsdk.video.internal.vast.VastResult

class VastAssetCallback internal constructor(
    private val tracker: AssetLoadTracker,
    private val vastResults: MutableMap<String, VastResult>
) : VastRequestCallback {

    override fun onFailure(vastRequest: VastRequest, exception: VastException) {
        if (!tracker.isFinished()) {
            tracker.fail(exception.message)
        }
    }

    override fun onResponse(vastRequest: VastRequest, vastResult: VastResult) {
        if (!tracker.isFinished()) {
            // An untagged request is only logged but is still counted down, so the batch can
            // succeed without that result.
            vastRequest.tag?.let {
                vastResults[it] = vastResult
            } ?: let {
                GfpLogger.w(NativeAssetLoader.LOG_TAG, "Tag of vast request is null.")
            }
            tracker.countDown()
        }
    }
}
