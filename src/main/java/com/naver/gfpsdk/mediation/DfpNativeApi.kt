/*
 * Exposes a loaded NativeAd's assets through the NativeNormalApi contract. The text getters read
 * the ad on each call, while the icon, the first image and the tracker are built once at
 * construction. Social context and both alt texts always return null, and the ad never reports
 * itself as invalidated. The companion prepare is the entry point: it builds an instance and
 * passes it to callback.onPrepared, or reports a no-fill error if that fails.
 */
package com.naver.gfpsdk.mediation

import ad.mediation.AdErrorCode
import ad.mediation.AdMediaType
import ad.mediation.AdOptions
import ad.mediation.FillResult
import ad.mediation.SizedDrawable
import ad.mediation.MediaDataProvider
import app.ads.AdNetwork
import app.ads.GfpMediaDataImpl as MediaData
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd
import com.naver.gfpsdk.GfpError
import util.Preconditions

internal class DfpNativeApi(
    nativeAdOptions: AdOptions,
    private val nativeAd: NativeAd,
    callback: NativeNormalApi.Callback
) : NativeNormalApi(nativeAdOptions, callback) {

    override fun getRenderType(): AdNetwork = AdNetwork.DFP

    override fun getTitle(): String? = nativeAd.headline

    /**
     * Null when the ad has no icon.
     */
    private val icon: SizedDrawable? =
        nativeAd.icon?.let { DfpImage(it) }

    override fun getIcon(): SizedDrawable? = icon

    override fun getAdvertiserName(): String? = nativeAd.advertiser

    override fun getBody(): String? = nativeAd.body

    override fun getSocialContext(): String? = null

    override fun getCallToAction(): String? = nativeAd.callToAction

    override val mediaData: MediaDataProvider
        get() {
            // Stay at -1 and UNKNOWN when the ad has no media content.
            var aspectRatio = -1F
            var mediaType = AdMediaType.UNKNOWN

            nativeAd.mediaContent?.run {
                // Media with video content counts as VIDEO, and any other media counts as IMAGE.
                mediaType = if (hasVideoContent()) AdMediaType.VIDEO else AdMediaType.IMAGE
                aspectRatio = getAspectRatio()
            }
            return MediaData(mediaType, aspectRatio)
        }

    override fun getIconAltText(): String? = null

    override fun getMediaAltText(): String? = null

    /**
     * Only the first image is used, and an empty list gives null.
     */
    private val image: SizedDrawable? =
        nativeAd.images.takeIf { it.isNotEmpty() }?.get(0)?.let { DfpImage(it) }

    override fun getImage(): SizedDrawable? = image

    override val isAdInvalidated: Boolean
        get() = false

    /**
     * Built at construction from the same options and ad that the API wraps.
     */
    private val tracker = DfpNativeAdTracker(nativeAdOptions, nativeAd)
    override fun getTracker(): NativeNormalAdTracker<out ViewGroup> = tracker

    class DfpImage(private val image: NativeAd.Image) : SizedDrawable {

        override fun getDrawable(): Drawable? = image.drawable

        /**
         * Width and height come from the drawable's intrinsic size, or 0 when there is no
         * drawable.
         */
        override fun getWidth(): Int = image.drawable?.intrinsicWidth ?: 0

        override fun getHeight(): Int = image.drawable?.intrinsicHeight ?: 0

        val uri: Uri?
            get() = image.uri

        val scale: Double
            get() = image.scale
    }

    companion object {

        @JvmStatic
        internal fun prepare(nativeAdOptions: AdOptions, ad: NativeAd?, callback: NativeNormalApi.Callback) {
            try {
                // Any exception thrown while checking the ad or building the instance goes to the
                // callback as GFP_NO_FILL with FillResult.NO_FILL, instead of propagating.
                callback.onPrepared(DfpNativeApi(nativeAdOptions, Preconditions.checkNotNull(ad), callback))
            } catch (e: Exception) {
                callback.onApiError(
                    GfpError.createWithStat(
                        AdErrorCode.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL", e.message, FillResult.NO_FILL
                    )
                )
            }
        }
    }
}
