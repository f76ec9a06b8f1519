/*
 * Loads a Google Ad Manager combined ad slot that can be filled by either a banner view or a
 * native ad, then reports the outcome to the GFP base adapter. preRequestAd must run before
 * doRequestAd, because it sets the lateinit unit id and sizes that the loader builder reads. A
 * banner result is stored and reported loaded at once. A native result is stored and passed to
 * DfpNativeApi.prepare, which answers through the NativeNormalApi.Callback methods here. The inner
 * AdListener turns clicks, impressions and load failures into base-class events, and destroy
 * releases whichever result was stored.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.AdManagerAdViewOptions
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.NativeAd
import ad.mediation.AdParam
import com.naver.gfpsdk.GfpBannerAdSize
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import app.ads.AdNetwork as RenderType

@Provider(
    creativeType = CreativeType.COMBINED,
    renderType = RenderType.DFP
)
class DfpCombinedAdapter(
    context: Context, adParam: AdParam, ad: Ad, eventReporter: EventReporter, extraParameter: Bundle
) : GfpCombinedAdAdapter(context, adParam, ad, eventReporter, extraParameter), NativeNormalApi.Callback {

    /**
     * Set in preRequestAd; reading it or adSizes in doRequestAd before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adUnitId: String
    private lateinit var adSizes: Array<AdSize>

    private var adLoader: AdLoader? = null
    /**
     * Filled only by the banner branch of the loader, so getBannerAdView returns null until a
     * banner has loaded.
     */
    internal var adManagerAdView: AdManagerAdView? = null
    internal var nativeAd: NativeAd? = null

    override fun preRequestAd() {
        super.preRequestAd()
        val (sdkRequestInfo, requestSizes) = adInfo.sdkRequestInfo to adInfo.requestSizes
        adUnitId = DfpUtils.getAdUnitId(sdkRequestInfo)
        adSizes = DfpUtils.getAdSizes(requestSizes)
    }

    /**
     * Both results are nulled after being destroyed, so a second call does nothing to them.
     */
    override fun destroy() {
        super.destroy()
        adManagerAdView?.destroy()
        adManagerAdView = null
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * One request registers both formats, and only the listener for the format that is served
     * runs.
     */
    override fun doRequestAd() {
        val adManagerAdViewOptions = AdManagerAdViewOptions.Builder()
            .build()
        adLoader = AdLoader.Builder(context, adUnitId)
            .forAdManagerAdView(object : OnAdManagerAdViewLoadedListener {
                override fun onAdManagerAdViewLoaded(adManagerAdView: AdManagerAdView) {
                    GfpLogger.d(LOG_TAG, "OnAdManagerAdViewLoadedListener.onAdManagerAdViewLoaded")
                    this@DfpCombinedAdapter.adManagerAdView = adManagerAdView
                    DfpUtils.removeScrollBarInWebView(adManagerAdView)
                    adLoaded()
                }
            }, *adSizes)
            .forNativeAd { nativeAd ->
                GfpLogger.d(LOG_TAG, "OnNativeAdLoadedListener.onNativeAdLoaded")
                this@DfpCombinedAdapter.nativeAd = nativeAd
                DfpNativeApi.prepare(nativeAdOptions, nativeAd, this@DfpCombinedAdapter)
            }
            .withAdManagerAdViewOptions(adManagerAdViewOptions)
            .withNativeAdOptions(DfpUtils.getNativeAdOptions(nativeAdOptions))
            .withAdListener(DfpCombinedAdListener())
            .build()
            .also {
                // The "gfp_no" extra falls back to -1 when the bundle lacks it.
                it.loadAd(
                    DfpUtils.getAdManagerAdRequest(
                        context, adParam, adInfo.bidPrice, extraParameters.getInt("gfp_no", -1)
                    )
                )
            }
        // Reported as soon as loadAd is issued, before any listener result arrives.
        adRequested()
    }

    override fun getBannerAdView(): View? = adManagerAdView

    override fun getBannerAdSize(): GfpBannerAdSize? = DfpUtils.getBannerAdSize(adManagerAdView)

    /**
     * Success callback from DfpNativeApi.prepare; unlike the banner branch, the native path counts
     * as loaded only once preparation finishes.
     */
    override fun onPrepared(nativeApi: NativeNormalApi) {
        adLoaded(nativeApi)
    }

    override fun onApiError(error: GfpError) {
        GfpLogger.e(
            LOG_TAG,
            "onApiError: code[${error.errorCode}] subCode[${error.errorSubCode}] message[${error.errorMessage}]"
        )
        adError(error)
    }

    /**
     * The three tracking callbacks forward view-tracking events from the native API to the base
     * adapter unchanged.
     */
    override fun onStartTrackingView() {
        startTrackingView()
    }

    override fun onUntrackView() {
        untrackView()
    }

    override fun onTrackViewSuccess(adView: View) {
        trackViewSuccess(adView)
    }

    inner class DfpCombinedAdListener : AdListener() {

        override fun onAdClicked() {
            GfpLogger.d(LOG_TAG, "onAdClicked")
            adClicked()
        }

        override fun onAdImpression() {
            GfpLogger.d(LOG_TAG, "onAdImpression")
            adRenderedImpression()
        }

        /**
         * Only logs, because each format listener already calls adLoaded, and calling it here too
         * would report one load twice.
         */
        override fun onAdLoaded() {
            GfpLogger.d(LOG_TAG, "onAdLoaded")
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            GfpLogger.e(
                LOG_TAG,
                "onAdFailedToLoad: code = ${adError.code}, domain = ${adError.domain}, message = ${adError.message}"
            )
            // Every Google failure maps to LOAD_NO_FILL_ERROR, with the numeric code kept as a
            // string subcode: code 3 becomes "3".
            this@DfpCombinedAdapter.adError(
                GfpError(
                    GfpErrorType.LOAD_NO_FILL_ERROR,
                    adError.code.toString(),
                    adError.message,
                    DfpUtils.getStatType(adError)
                )
            )
        }
    }

    companion object {
        private val LOG_TAG = DfpCombinedAdapter::class.java.simpleName
    }

}
