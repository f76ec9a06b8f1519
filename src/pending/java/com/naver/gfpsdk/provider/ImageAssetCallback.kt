/*
 * Handles image-load outcomes for one asset batch, converting each bitmap and storing it by
 * request tag in the shared map before counting down the shared tracker, or failing it; outcomes
 * after the tracker finishes are ignored.
 */
package com.naver.gfpsdk.provider

import android.graphics.Bitmap

import ad.mediation.AdImage as Image
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.image.ImageCallback
import app.imagerequest.ImageRequest

class ImageAssetCallback internal constructor(
    private val tracker: AssetLoadTracker,
    private val imageResults: MutableMap<String, Image>,
    private val loader: NativeAssetLoader,
    private val properties: NativeAssetLoader.Properties
) : ImageCallback {

    override fun onFailure(request: ImageRequest, e: Exception) {
        if (!tracker.isFinished()) {
            tracker.fail(e.message)
        }
    }

    override fun onResponse(request: ImageRequest, response: Bitmap) {
        if (!tracker.isFinished()) {
            // An untagged request is only logged but is still counted down, so the batch can
            // succeed without that image.
            request.tag?.let {
                imageResults[it] = properties.imageConverter(request to response)
            } ?: let {
                GfpLogger.w(NativeAssetLoader.LOG_TAG, "Tag of image request is null.")
            }
            tracker.countDown()
        }
    }
}
