/*
 * Adapts a loaded Google NativeAd to the NativeNormalApi asset interface. Text assets are read
 * from the ad on each access, while icon and image are wrapped once at construction. The companion
 * prepare is the entry point: it builds the API object and hands it to onPrepared, or turns any
 * failure into a no-fill error on the same callback. Tracking is delegated to a DfpNativeAdTracker
 * built from the same options and ad.
 */
package com.naver.gfpsdk.provider

import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.nativead.NativeAd
import ad.mediation.FillResult as EventTrackingStatType
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import ad.mediation.AdOptions as GfpNativeAdOptions
import ad.mediation.AdImage as Image
import app.ads.AdNetwork as RenderType
import com.naver.gfpsdk.internal.util.Validate

internal class DfpNativeApi(
    nativeAdOptions: GfpNativeAdOptions,
    private val nativeAd: NativeAd,
    callback: NativeNormalApi.Callback
) : NativeNormalApi(nativeAdOptions, callback) {

    /**
     * This network never reports an ad as invalidated.
     */
    override fun isAdInvalidated(): Boolean = false

    override val advertiserName: String?
        get() = nativeAd.advertiser

    override val body: String?
        get() = nativeAd.body

    override val callToAction: String?
        get() = nativeAd.callToAction

    override val title: String?
        get() = nativeAd.headline

    /**
     * Null when the Google ad carries no icon.
     */
    override val icon: Image? = nativeAd.icon?.let {
        DfpImage(it)
    }

    // Only the first image of a non-empty list is used
    override val image: Image? = nativeAd.images.let {
        // ifEmpty maps an empty list to null, and the elvis then exits the let with a null image.
        val imageList: List<NativeAd.Image> = it.ifEmpty { null } ?: return@let null
        imageList[0]?.run {
            DfpImage(this)
        }
    }

    /**
     * Social context and both alt texts are always null for this network.
     */
    override val socialContext: String?
        get() = null

    override val iconAltText: String?
        get() = null

    override val mediaAltText: String?
        get() = null

    override val renderType: RenderType
        get() = RenderType.DFP

    /**
     * Created once per instance, so the tracker getter always returns the same object.
     */
    private val dfpTracker: DfpNativeAdTracker = DfpNativeAdTracker(nativeAdOptions, nativeAd)

    override val tracker: NativeNormalAdTracker
        get() = dfpTracker

    private class DfpImage(private val image: NativeAd.Image) : Image {
        override fun getDrawable(): Drawable? = image.drawable
        override fun getUri(): Uri? = image.uri
        override fun getScale(): Double = image.scale
    }

    companion object {
        @JvmStatic
        internal fun prepare(
            nativeAdOptions: GfpNativeAdOptions,
            ad: NativeAd?,
            callback: NativeNormalApi.Callback
        ) {
            // Any exception from the null check or construction is reported as a no-fill API error
            // instead of propagating to the loader callback.
            try {
                val checkedAd = Validate.checkNotNull(ad)
                callback.onPrepared(DfpNativeApi(nativeAdOptions, checkedAd, callback))
            } catch (e: Exception) {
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
}
