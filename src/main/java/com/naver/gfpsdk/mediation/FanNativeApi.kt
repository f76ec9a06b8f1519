/*
 * Wraps a loaded Meta native ad as an SDK native API object. The companion's prepare checks the
 * required assets, then either hands a new instance to the callback's onPrepared or reports a
 * no-fill error. The icon, cover image and tracker are built once at construction, while the text
 * getters and mediaData read the wrapped ad on each call. The tracker gets the same options and
 * ad, so view registration for this ad goes through it.
 */
package com.naver.gfpsdk.mediation

import android.net.Uri
import android.view.ViewGroup
import ad.mediation.AdErrorCode
import ad.mediation.AdMediaType
import ad.mediation.AdOptions
import ad.mediation.MediaDataProvider
import ad.mediation.SizedDrawable as NativeImage
import ad.mediation.FillResult
import com.facebook.ads.NativeAd
import com.naver.gfpsdk.GfpError
import app.ads.AdNetwork
import app.ads.GfpMediaDataImpl as SimpleMediaData
import util.Preconditions

internal class FanNativeApi(
    nativeAdOptions: AdOptions,
    val nativeAd: NativeAd,
    callback: Callback
) : NativeNormalApi(nativeAdOptions, callback) {
    /**
     * The icon object always exists; it pairs the preloaded drawable with a Uri only when the icon
     * URL is non-blank, otherwise the Uri is null.
     */
    private val icon: NativeImage = FanImage(nativeAd.preloadedIconViewDrawable, nativeAd.adIcon?.takeUnless { it.url.isNullOrBlank() }?.let { Uri.parse(it.url) })
    /**
     * Null when the ad has no cover image or its URL is null or blank, so callers must handle a
     * missing image.
     */
    private val image: NativeImage? = nativeAd.adCoverImage?.takeUnless { it.url.isNullOrBlank() }?.let { FanImage(null, Uri.parse(it.url)) }
    private val tracker = FanNativeAdTracker(nativeAdOptions, nativeAd)

    override fun getRenderType() = AdNetwork.FAN
    override val isAdInvalidated get() = nativeAd.isAdInvalidated
    override fun getIcon(): NativeImage = icon
    override fun getIconAltText(): String? = null
    override fun getImage(): NativeImage? = image
    override fun getMediaAltText(): String? = null

    /**
     * A new object is built on every read; a null creative type falls back to UNKNOWN, so a
     * CAROUSEL ad, for example, yields RICH_MEDIA paired with the ad's aspect ratio.
     */
    override val mediaData: MediaDataProvider get() {
        // Maps Meta's creative type to the SDK's media type.
        val mediaType = nativeAd.adCreativeType?.let {
            when (it) {
                NativeAd.AdCreativeType.IMAGE -> AdMediaType.IMAGE
                NativeAd.AdCreativeType.VIDEO -> AdMediaType.VIDEO
                NativeAd.AdCreativeType.CAROUSEL -> AdMediaType.RICH_MEDIA
                NativeAd.AdCreativeType.UNKNOWN -> AdMediaType.UNKNOWN
            }
        } ?: AdMediaType.UNKNOWN
        return SimpleMediaData(mediaType, nativeAd.aspectRatio)
    }

    override fun getTitle(): String? = nativeAd.adHeadline
    override fun getBody(): String? = nativeAd.adBodyText
    override fun getSocialContext(): String? = nativeAd.adSocialContext
    override fun getCallToAction(): String? = nativeAd.adCallToAction
    override fun getAdvertiserName(): String? = nativeAd.advertiserName
    override fun getTracker(): NativeNormalAdTracker<out ViewGroup> = tracker

    companion object {
        @JvmStatic
        @Suppress("SwallowedException")
        internal fun prepare(
            nativeAdOptions: AdOptions,
            nativeAd: NativeAd,
            callback: Callback
        ) {
            // If any check throws, onPrepared is skipped; text fields must be non-empty here, and
            // the icon and cover image merely non-null.
            try {
                Preconditions.requireNotEmpty(nativeAd.adHeadline)
                Preconditions.requireNotEmpty(nativeAd.adBodyText)
                Preconditions.requireNotEmpty(nativeAd.adCallToAction)
                Preconditions.requireNonNull(nativeAd.adIcon)
                Preconditions.requireNonNull(nativeAd.adCoverImage)
                callback.onPrepared(FanNativeApi(nativeAdOptions, nativeAd, callback))
            } catch (e: Exception) {
                // The exception's message becomes the error message and the result is recorded as
                // NO_FILL; this also covers exceptions thrown from onPrepared itself.
                callback.onApiError(GfpError.createWithStat(AdErrorCode.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", e.message, FillResult.NO_FILL))
            }
        }
    }
}
