/*
 * Wraps a created NativeSimpleAd as a NativeSimpleApi, reading media data, alt text, invalidation
 * state and the main image straight from the ad. It also serves a tracker built from the same
 * options, ad and click handler. The constructor is private, so prepare is the only way to build
 * one. prepare reports the outcome through the callback: onPrepared with the new API, or
 * onApiError with a no-fill error.
 */
package com.naver.gfpsdk.mediation

import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.mediation.nda.NativeSimpleAd
import ad.mediation.AdConfig
import ad.mediation.AdErrorCode
import ad.mediation.FillResult
import ad.mediation.SizedDrawable
import ad.mediation.MediaDataProvider
import ad.click.ClickHandler
import util.Preconditions

internal class NdaNativeSimpleApi private constructor(
    nativeSimpleAdOptions: AdConfig,
    private val nativeAd: NativeSimpleAd,
    clickHandler: ClickHandler,
    callback: NativeSimpleApi.Callback
) : NativeSimpleApi(nativeSimpleAdOptions, callback) {
    /**
     * Built once per API instance and returned by every getTracker call.
     */
    private val adTracker: NdaNativeSimpleAdTracker =
        NdaNativeSimpleAdTracker(
            nativeSimpleAdOptions, nativeAd, clickHandler
        )

    override fun getTracker(): NativeSimpleAdTracker = adTracker

    override fun getMediaData(): MediaDataProvider = nativeAd.mediaData

    override fun getMediaAltText(): String = nativeAd.mediaAltText

    override fun isAdInvalidated(): Boolean = nativeAd.isAdInvalidated

    /**
     * Null when the ad has no "main_image" resource or that resource carries no image value.
     */
    override fun getImage(): SizedDrawable? = nativeAd.findImageResource("main_image")?.imageValue

    companion object {
        internal fun prepare(
            nativeSimpleAdOptions: AdConfig,
            nativeAd: NativeSimpleAd?,
            clickHandler: ClickHandler,
            callback: NativeSimpleApi.Callback
        ) {
            try {
                callback.onPrepared(
                    NdaNativeSimpleApi(
                        nativeSimpleAdOptions,
                        Preconditions.checkNotNull(nativeAd, "NdaNativeSimpleAd is null."),
                        clickHandler,
                        callback
                    )
                )
            } catch (e: Exception) {
                // Catches anything thrown while building the API or inside onPrepared itself, and
                // reports each such failure as a no-fill.
                callback.onApiError(
                    GfpError.createWithStat(
                        AdErrorCode.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        e.message,
                        FillResult.NO_FILL
                    )
                )
            }
        }
    }
}
