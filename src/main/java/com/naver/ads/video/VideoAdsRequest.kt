package com.naver.ads.video

import android.os.Bundle
import ads.vast.VastParseOptions
import ads.video.ContentProgressProvider
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource

/**
 * One video ad request: where its VAST comes from, how it starts (sound, auto play), and the parse
 * settings its VAST is resolved with. extras carries the caller's data, e.g. the resource "tag".
 */
data class VideoAdsRequest(
    val vastSource: VastRequestSource,
    val soundEnabled: Boolean = true,
    val autoPlay: Boolean = true,
    val isAdPlaylist: Boolean = false,
    val repeatCount: Int = 1,
    val useCache: Boolean = false,
    val extras: Bundle? = null,
    override val maxRedirects: Int = DEFAULT_MAX_REDIRECTS,
    override val loadTimeoutMillis: Long = DEFAULT_LOAD_TIMEOUT_MILLIS,
    override val adChoiceRequirement: Int = 0,
    override val allowMultipleAds: Boolean = true,
    override val defaultAdChoiceUrl: String? = null,
    /** Needed by a playlist request (isAdPlaylist). */
    val contentProgressProvider: ContentProgressProvider? = null,
) : VastParseOptions {

    val muted: Boolean get() = !soundEnabled

    fun getSource(): VastRequestSource = vastSource

    fun getUserData(): Bundle? = extras

    companion object {
        const val DEFAULT_MAX_REDIRECTS = 5
        const val DEFAULT_LOAD_TIMEOUT_MILLIS = 5000L
    }
}
