/*
 * Loads a Google Ad Manager native ad through an AdLoader and relays its lifecycle events to the
 * GFP adapter base class. preRequestAd fills the lateinit adUnitId from the SDK request info, so
 * it must run before doRequestAd reads it; otherwise Kotlin throws for an uninitialized property.
 * The loaded NativeAd is stored and handed to DfpNativeApi.prepare with this adapter as the
 * callback. Load failures, clicks and impressions arrive through the inner listener, and destroy
 * releases the stored ad.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import ad.mediation.AdParam
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import app.ads.AdNetwork as RenderType

/**Google Ad Manager 네이티브 광고*/
@Provider(creativeType = CreativeType.NATIVE, renderType = RenderType.DFP)
internal class DfpNativeAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpNativeAdAdapter(context, adParam, ad, eventReporter, extraParameter) {
    companion object {
        private val LOG_TAG = DfpNativeAdapter::class.java.simpleName
    }

    private lateinit var adUnitId: String
    override fun doRequestAd() {
        // The built loader is kept in adLoader and starts loading inside apply; gfp_no falls back
        // to -1 when the extra bundle lacks that key.
        adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad: NativeAd? ->
                GfpLogger.d(
                    LOG_TAG,
                    "OnUnifiedNativeAdLoadedListener.onUnifiedNativeAdLoaded"
                )
                // Stored before prepare, so destroy can still release the ad even if preparation
                // reports an error.
                nativeAd = ad
                DfpNativeApi.prepare(nativeAdOptions, ad, this)
            }.withAdListener(DfpAdListener())
            .withNativeAdOptions(DfpUtils.getNativeAdOptions(nativeAdOptions))
            .build().apply {
                loadAd(
                    DfpUtils.getAdManagerAdRequest(
                        context,
                        adParam,
                        adInfo.bidPrice,
                        extraParameters.getInt("gfp_no", -1)
                    )
                )
            }

        // Reported as soon as the load is issued, not when a result arrives.
        adRequested()
    }

    private var adLoader: AdLoader? = null
    internal var nativeAd: NativeAd? = null

    override fun destroy() {
        super.destroy()
        // Cleared after destroying so a second destroy call does nothing more to the Google ad.
        nativeAd?.destroy()
        nativeAd = null
    }

    @Throws(Exception::class)
    override fun preRequestAd() {
        super.preRequestAd()
        // Declared to throw, so a bad request info fails here before any network request is built.
        adUnitId = DfpUtils.getAdUnitId(adInfo.sdkRequestInfo)
    }

    private inner class DfpAdListener : AdListener() {
        override fun onAdClicked() {
            GfpLogger.d(LOG_TAG, "onAdClicked")
            adClicked()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            GfpLogger.e(
                LOG_TAG,
                "onAdFailedToLoad: code = " + adError.code + ", domain = " + adError.domain + ", message = " + adError.message
            )
            // Every Google load failure becomes LOAD_NO_FILL_ERROR; the numeric Google code is
            // passed as a string, e.g. code 3 becomes "3".
            this@DfpNativeAdapter.adError(
                GfpError(
                    GfpErrorType.LOAD_NO_FILL_ERROR,
                    adError.code.toString(),
                    adError.message,
                    DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdImpression() {
            GfpLogger.d(LOG_TAG, "onAdImpression")
            adRenderedImpression()
        }

        /**
         * Only logs, because the ad itself is delivered through the forNativeAd callback.
         */
        override fun onAdLoaded() {
            GfpLogger.d(LOG_TAG, "onAdLoaded")
        }
    }
}
