package resource

import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.mediation.nda.VideoRequestOptions

/**
 * Builds the video requests of a resource request, each tagged with its key. maxRedirect is the
 * number of VAST wrapper redirects the ad allows.
 */
class VideoAdsRequestFactory(val maxRedirect: Int) {
    fun buildRequest(
        source: VastRequestSource,
        key: String,
    ): VideoAdsRequest = VideoRequestOptions(key).toVideoAdsRequest(source)
}
