/*
 * Describes a batch of image and VAST video resources to fetch, together with the VAST
 * optimization config, and hands the batch to ResourceLoader through load.
 */
package app.ads

import android.os.Bundle
import ads.vast.VastParser.PreOptimizationOptions
import ads.video.VastConfig
import app.imagerequest.ImageRequest
import com.naver.ads.video.VideoAdsRequest

class ResourceRequest(
    val imageRequests: List<ImageRequest> = emptyList(),
    val videoAdsRequests: List<VideoAdsRequest> = emptyList(),
    val videoAdsOptimizationOptions: VastConfig = PreOptimizationOptions(),
) {

    /**
     * Fixed at construction from both list sizes, so 2 images and 1 video give 3. It is left out
     * of equals and hashCode because it derives from the lists.
     */
    val totalRequestCount: Int = imageRequests.size + videoAdsRequests.size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceRequest) return false

        if (imageRequests != other.imageRequests) return false
        if (videoAdsRequests != other.videoAdsRequests) return false
        if (videoAdsOptimizationOptions != other.videoAdsOptimizationOptions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageRequests.hashCode()
        result = 31 * result + videoAdsRequests.hashCode()
        result = 31 * result + videoAdsOptimizationOptions.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceRequest(" +
            "imageRequests=$imageRequests, " +
            "videoAdsRequests=$videoAdsRequests, " +
            "videoAdsOptimizationOptions=$videoAdsOptimizationOptions)"
    }

    companion object {
        @JvmStatic
        fun toBundle(tag: String): Bundle = Bundle().apply { putString("tag", tag) }

        @JvmStatic
        fun load(request: ResourceRequest, callback: LoadCallback) {
            ResourceLoader.load(request, callback)
        }
    }
}
