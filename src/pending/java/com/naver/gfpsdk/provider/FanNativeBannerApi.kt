/*
 * Wraps a loaded NativeBannerAd, the form requested when no media view is wanted, as a
 * NativeNormalApi backed by FanNativeBannerAdTracker. prepare validates the ad, then either hands
 * a new instance to the callback or reports a no-fill error. The constructor builds the icon image
 * once, and the getters read it or the ad directly. Unlike FanNativeApi, it has no cover image.
 */
package com.naver.gfpsdk.provider

import android.graphics.drawable.Drawable
import android.net.Uri
import com.facebook.ads.NativeBannerAd
import ad.mediation.FillResult as EventTrackingStatType
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import ad.mediation.AdOptions as GfpNativeAdOptions
import ad.mediation.AdImage as Image
import app.ads.AdNetwork as RenderType
import com.naver.gfpsdk.internal.util.Validate

internal class FanNativeBannerApi(
    nativeAdOptions: GfpNativeAdOptions,
    val nativeAd: NativeBannerAd,
    callback: NativeNormalApi.Callback
) : NativeNormalApi(nativeAdOptions, callback) {

    companion object {
        @JvmStatic
        internal fun prepare(
            nativeAdOptions: GfpNativeAdOptions,
            nativeBannerAd: NativeBannerAd?,
            callback: NativeNormalApi.Callback
        ) {
            try {
                // These checks are looser than FanNativeApi's: headline, body and call to action
                // only need to be non-null, so blank text passes, and no cover image is required.
                val ad = Validate.checkNotNull(nativeBannerAd)
                Validate.checkNotNull(ad.adHeadline)
                Validate.checkNotNull(ad.adBodyText)
                Validate.checkNotNull(ad.adCallToAction)
                Validate.checkNotNull(ad.adIcon)
                callback.onPrepared(FanNativeBannerApi(nativeAdOptions, ad, callback))
            } catch (e: Exception) {
                // Any exception from the checks or the constructor becomes LOAD_NO_FILL_ERROR with
                // code GFP_NO_FILL and stat type NO_FILL. Unlike FanNativeApi, no stack trace is
                // printed.
                callback.onApiError(
                    GfpError(
                        GfpErrorType.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        e.message,
                        EventTrackingStatType.NO_FILL
                    )
                )
            }
        }
    }

    private val iconImage: com.naver.gfpsdk.Image
    private val _tracker: NativeNormalAdTracker

    init {
        // Always a FanImage holding the preloaded drawable, possibly null, plus a URI only when
        // the icon's URL is non-blank.
        iconImage = run {
            val iconImage = nativeAd.adIcon
                ?.let {
                    if (it.url.isNullOrBlank()) {
                        null
                    } else {
                        it
                    }
                }
            val iconDrawable: Drawable? = nativeAd.preloadedIconViewDrawable
            FanImage(iconDrawable, iconImage?.let { Uri.parse(it.url) })
        }
        _tracker = FanNativeBannerAdTracker(nativeAdOptions, nativeAd)
    }

    override val tracker: NativeNormalAdTracker
        get() = _tracker

    override fun getAdvertiserName(): String? =
        nativeAd.advertiserName

    override fun getBody(): String? =
        nativeAd.adBodyText

    override fun getCallToAction(): String? =
        nativeAd.adCallToAction

    override fun getIcon() =
        iconImage

    override fun getIconAltText(): String? =
        null

    /**
     * Always null: the banner form carries no cover image, so renderers get only the icon.
     */
    override fun getImage(): Image? {
        return null
    }

    override fun getMediaAltText(): String? =
        null

    override val renderType: RenderType
        get() = RenderType.FAN

    override fun getSocialContext(): String? =
        nativeAd.adSocialContext

    override fun getTitle(): String? =
        nativeAd.adHeadline

    override val isAdInvalidated: Boolean
        get() = nativeAd.isAdInvalidated
}
