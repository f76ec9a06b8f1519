/*
 * Holds a tag plus audio, autoplay and repeat settings, which default to true, true and 1, and
 * builds a VideoAdsRequest from them for a given VAST source.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads.ResourceRequest
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource
import com.naver.ads.video.VideoAdsRequest

/**
 * The class for video advertising request options.
 */
internal class VideoRequestOptions(
    val tag: String,
    private val audioEnabled: Boolean = true,
    private val autoPlayEnabled: Boolean = true,
    private val repeatCount: Int = 1,
) {
    /**
     *  Creates a <code>VideoAdsRequest</code> object.
     */
    fun toVideoAdsRequest(source: VastRequestSource): VideoAdsRequest {
        // The fourth positional argument is always false and useCache is always off, whatever the
        // options hold. The tag reaches the request only through the extras bundle built by
        // ResourceRequest.toBundle.
        return VideoAdsRequest(
            source,
            audioEnabled,
            autoPlayEnabled,
            false,
            repeatCount,
            useCache = false,
            extras = ResourceRequest.toBundle(tag)
        )
    }
}
