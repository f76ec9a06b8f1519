/*
 * Turns the outcome of a counted batch of native asset loads into one NativeAssetLoader callback,
 * passing on either the error message or the shared image and VAST result maps.
 */
package com.naver.gfpsdk.provider

import ad.mediation.AdImage as Image
import com.naver.gfpsdk.internal.util.CountDownHandler
import com.naver.gfpsdk.video.internal.vast.VastResult

class AssetLoadTracker(
    private val properties: NativeAssetLoader.Properties,
    private val imageResults: Map<String, Image>,
    private val vastResults: Map<String, VastResult>,
    taskCount: Int
) : CountDownHandler(taskCount) {

    override fun onError(errorMessage: String) {
        properties.callback.onLoadError(errorMessage)
    }

    override fun onCompleted() {
        properties.callback.onLoadSucceeded(
            NativeAssetLoader.Result(imageResults, vastResults)
        )
    }

}
