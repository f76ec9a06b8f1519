/*
 * Loads a native ad's images and VAST documents and reports the combined outcome through Callback.
 * load sizes an AssetLoadTracker by the total request count and passes it, along with two fresh
 * result maps, to ImageAssetCallback and VastAssetCallback. It then enqueues the image and VAST
 * requests. Each callback fills its map and counts the tracker down or fails it, and the tracker
 * delivers either a Result or an error message. Each instance gets past the guards in load at most
 * once.
 */
package com.naver.gfpsdk.provider

import android.graphics.Bitmap

import androidx.annotation.Keep

import ad.mediation.AdImage as Image
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.image.ImageLoader
import app.imagerequest.ImageRequest
import com.naver.gfpsdk.video.internal.vast.VastLoader
import com.naver.gfpsdk.video.internal.vast.VastRequest
import com.naver.gfpsdk.video.internal.vast.VastResult

import java.util.concurrent.atomic.AtomicBoolean

@Keep
class NativeAssetLoader private constructor() {

    @Keep
    interface Callback {
        fun onLoadSucceeded(result: Result)
        fun onLoadError(errorMessage: String)
    }

    @Keep
    data class Properties(
        val imageRequests: List<ImageRequest>?,
        val vastRequestsAndEventReporter: Pair<List<VastRequest>, EventReporter>? = null,
        val imageConverter: (image: Pair<ImageRequest, Bitmap>) -> Image,
        val callback: Callback
    ) {
        /**
         * Total tasks the tracker waits for. For example, 2 image requests plus 1 VAST request
         * gives 3, and a null list counts as 0.
         */
        val asyncAssetCount: Int = (imageRequests?.size ?: 0) + (vastRequestsAndEventReporter?.first?.size ?: 0)
    }

    @Keep
    data class Result(
        val imageResults: Map<String, Image>,
        val vastResults: Map<String, VastResult>
    ) {
        fun getImageResultByTag(tag: String): Image? = imageResults[tag]
        fun getVastResultByTag(tag: String): VastResult? = vastResults[tag]
    }

    fun load(properties: Properties) {
        // This check comes before the executed flag, so a rejected zero-count call leaves the
        // instance free for a later load.
        if (properties.asyncAssetCount <= 0) {
            properties.callback.onLoadError("Async asset count is less than or equal to zero.")
            return
        }
        // compareAndSet lets only the first caller through, even when load is called from several
        // threads at once.
        if (!executed.compareAndSet(false, true)) {
            GfpLogger.w(LOG_TAG, "Already executed.")
            return
        }

        val imageResults = mutableMapOf<String, Image>()
        val vastResults = mutableMapOf<String, VastResult>()
        val tracker = AssetLoadTracker(properties, imageResults, vastResults, properties.asyncAssetCount)

        properties.imageRequests?.takeIf { it.isNotEmpty() }?.let { requests ->
            ImageLoader.enqueue(requests, ImageAssetCallback(tracker, imageResults, this, properties))
        }

        properties.vastRequestsAndEventReporter
            ?.takeIf { it.first.isNotEmpty() }
            ?.let { (requests, eventReporter) ->
                VastLoader.enqueue(requests, eventReporter, VastAssetCallback(tracker, vastResults))
            }
    }

    private val executed = AtomicBoolean(false)

    companion object {
        @Keep
        @JvmStatic
        fun create() = NativeAssetLoader()

        internal const val LOG_TAG = "NativeAssetLoader"
    }

}
