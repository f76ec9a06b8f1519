package com.naver.gfpsdk.mediation

import ad.mediation.AdErrorCode
import ad.mediation.AdMediaType
import ad.mediation.AdOptions
import ad.mediation.FillResult
import ad.mediation.SizedDrawable
import admodel.WrapperAd
import app.ads.AdNetwork
import app.ads.MediaData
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

    override val renderType: AdNetwork
        get() = AdNetwork.DFP

    override val title: String?
        get() = nativeAd.headline

    /**
     * Built once at construction, unlike the getters above, which read nativeAd on every access.
     */
    override val icon: SizedDrawable? =
        nativeAd.icon?.let { DfpImage(it) }

    override val advertiserName: String?
        get() = nativeAd.advertiser

    override val body: String?
        get() = nativeAd.body

    override val socialContext: String?
        get() = null

    override val callToAction: String?
        get() = nativeAd.callToAction

    override val mediaData: WrapperAd
        get() {
            // These defaults are returned when the ad has no media content: -1 aspect ratio and
            // UNKNOWN type.
            var aspectRatio = -1F
            var mediaType = AdMediaType.UNKNOWN

            nativeAd.mediaContent?.run {
                // Any media content without video is treated as an image.
                mediaType = if (hasVideoContent()) AdMediaType.VIDEO else AdMediaType.IMAGE
                aspectRatio = getAspectRatio()
            }
            return MediaData(mediaType, aspectRatio)
        }

    override val iconAltText: String?
        get() = null

    override val mediaAltText: String?
        get() = null

    /**
     * Only the first image is used; an empty list gives null.
     */
    override val image: SizedDrawable? =
        nativeAd.images.takeIf { it.isNotEmpty() }?.get(0)?.let { DfpImage(it) }

    override val isAdInvalidated: Boolean
        get() = false

    /**
     * Created once, so getTracker always returns the same tracker instance.
     */
    private val tracker = DfpNativeAdTracker(nativeAdOptions, nativeAd)
    override fun getTracker(): NativeNormalAdTracker<out ViewGroup> = tracker

    class DfpImage(private val image: NativeAd.Image) : SizedDrawable {

        override val drawable: Drawable?
            get() = image.drawable

        val uri: Uri?
            get() = image.uri

        val scale: Double
            get() = image.scale
    }

    companion object {

        @JvmStatic
        internal fun prepare(nativeAdOptions: AdOptions, ad: NativeAd?, callback: NativeNormalApi.Callback) {
            // Any exception while building the API, including one from the null check on ad, is
            // reported to the callback as no-fill instead of propagating.
            try {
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
