/*
 * Wraps a loaded NativeAd as a NativeNormalApi, so the mediation layer can read its text, icon and
 * cover image and track it through FanNativeAdTracker. prepare is the entry point: it checks that
 * the required assets are present, then either hands a new instance to callback.onPrepared or
 * reports a no-fill error through callback.onApiError. The constructor builds the image objects
 * once; the getters then read either those objects or the NativeAd directly.
 */
package com.naver.gfpsdk.provider

import android.graphics.drawable.Drawable
import android.net.Uri
import com.facebook.ads.NativeAd
import ad.mediation.FillResult as EventTrackingStatType
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import ad.mediation.AdOptions as GfpNativeAdOptions
import app.ads.AdNetwork as RenderType
import com.naver.gfpsdk.internal.util.Validate

internal class FanNativeApi(
    nativeAdOptions: GfpNativeAdOptions,
    val nativeAd: NativeAd,
    callback: NativeNormalApi.Callback
) : NativeNormalApi(nativeAdOptions, callback) {

    companion object {
        @JvmStatic
        internal fun prepare(
            nativeAdOptions: GfpNativeAdOptions,
            nativeAd: NativeAd?,
            callback: NativeNormalApi.Callback
        ) {
            try {
                // Headline, body and call to action must be non-blank, and the icon and cover
                // image must be non-null. Any exception thrown while checking them or building the
                // instance is reported as LOAD_NO_FILL_ERROR with code GFP_NO_FILL and stat type
                // NO_FILL, carrying the exception's message.
                val ad = Validate.checkNotNull(nativeAd)
                Validate.checkStringNotBlank(ad.adHeadline)
                Validate.checkStringNotBlank(ad.adBodyText)
                Validate.checkStringNotBlank(ad.adCallToAction)
                Validate.checkNotNull(ad.adIcon)
                Validate.checkNotNull(ad.adCoverImage)
                callback.onPrepared(FanNativeApi(nativeAdOptions, ad, callback))
            } catch (e: Exception) {
                e.printStackTrace()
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
    private val coverImage: com.naver.gfpsdk.Image?
    private val _tracker: NativeNormalAdTracker

    init {
        // The icon is always a FanImage. It holds the preloaded drawable, which may be null, and a
        // URI only when the icon's URL is non-blank. For an icon whose url is " ", the image
        // carries just the drawable.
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
        // Unlike the icon, the cover is null when its URL is null or blank. Otherwise it carries
        // only the URI, with no drawable.
        coverImage = run {
            val coverImage = nativeAd.adCoverImage
                ?.let {
                    if (it.url.isNullOrBlank()) {
                        null
                    } else {
                        it
                    }
                }
            coverImage?.let {
                FanImage(null, Uri.parse(coverImage.url))
            }
        }
        _tracker = FanNativeAdTracker(nativeAdOptions, nativeAd)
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

    /**
     * This source provides no alt text, so both alt-text getters always return null.
     */
    override fun getIconAltText(): String? =
        null

    override fun getImage() =
        coverImage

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
