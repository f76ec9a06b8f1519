/*
 * Wraps a loaded Meta native banner ad, which carries an icon but no cover image, as an SDK native
 * API object. prepare requires headline, body, call to action and icon to be non-null, then passes
 * a new instance to onPrepared or reports a no-fill error. Image and alt texts are always null,
 * and the tracker built at construction handles view registration.
 */
package com.naver.gfpsdk.mediation

import android.net.Uri
import android.view.ViewGroup
import com.facebook.ads.NativeBannerAd
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode
import ad.mediation.AdOptions
import ad.mediation.MediaDataProvider
import ad.mediation.SizedDrawable as NativeImage
import ad.mediation.FillResult
import app.ads.AdNetwork
import app.ads.GfpMediaDataImpl as SimpleMediaData
import ad.mediation.AdMediaType
import util.Preconditions

internal class FanNativeBannerApi(
    nativeAdOptions: AdOptions,
    val nativeAd: NativeBannerAd,
    callback: Callback
) : NativeNormalApi(nativeAdOptions, callback) {
    /**
     * The icon is always present; its Uri is set only when the icon URL is non-blank, otherwise
     * null.
     */
    private val icon: NativeImage = FanImage(nativeAd.preloadedIconViewDrawable, nativeAd.adIcon?.takeUnless { it.url.isNullOrBlank() }?.let { Uri.parse(it.url) })
    private val tracker = FanNativeBannerAdTracker(nativeAdOptions, nativeAd)

    override fun getRenderType() = AdNetwork.FAN
    override val isAdInvalidated get() = nativeAd.isAdInvalidated
    override fun getIcon(): NativeImage = icon
    override fun getIconAltText(): String? = null
    override fun getImage(): NativeImage? = null
    override fun getMediaAltText(): String? = null
    /**
     * Built anew on each read with a fixed UNKNOWN type and a -1.0f aspect ratio, unlike the
     * native API, which reads both from the ad.
     */
    override val mediaData: MediaDataProvider get() = SimpleMediaData(AdMediaType.UNKNOWN, -1.0f)
    override fun getTitle(): String? = nativeAd.adHeadline
    override fun getBody(): String? = nativeAd.adBodyText
    override fun getSocialContext(): String? = nativeAd.adSocialContext
    override fun getCallToAction(): String? = nativeAd.adCallToAction
    override fun getAdvertiserName(): String? = nativeAd.advertiserName
    override fun getTracker(): NativeNormalAdTracker<out ViewGroup> = tracker

    companion object {
        @Suppress("SwallowedException")
        @JvmStatic
        internal fun prepare(
            nativeAdOptions: AdOptions,
            nativeAd: NativeBannerAd,
            callback: Callback
        ) {
            // Only null is checked here, so an empty headline, body or call to action still
            // passes, whereas the native API's prepare requires non-empty text.
            try {
                Preconditions.requireNonNull(nativeAd.adHeadline)
                Preconditions.requireNonNull(nativeAd.adBodyText)
                Preconditions.requireNonNull(nativeAd.adCallToAction)
                Preconditions.requireNonNull(nativeAd.adIcon)
                callback.onPrepared(FanNativeBannerApi(nativeAdOptions, nativeAd, callback))
            } catch (e: Exception) {
                // Any exception from the checks, the constructor or onPrepared ends as a NO_FILL
                // error carrying its message.
                callback.onApiError(GfpError.createWithStat(AdErrorCode.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", e.message, FillResult.NO_FILL))
            }
        }
    }
}
