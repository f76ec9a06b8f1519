/*
 * Loads an Ad Manager interstitial for the ad unit read in preRequestAd and shows it full screen
 * on request. doRequestAd starts the load and reports the request at once. The load callback
 * either stores the ad in interstitialAd and reports it loaded, or turns the failure into a
 * GfpError. showAd attaches a content callback before showing, and that callback passes start,
 * impression, click, dismissal and show failure to the base adapter. preRequestAd must run before
 * doRequestAd.
 */
package com.naver.gfpsdk.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ad.mediation.AdParam
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import com.naver.gfpsdk.internal.services.adcall.ProductType
import app.ads.AdNetwork as RenderType

@Provider(
    renderType = RenderType.DFP,
    productType = ProductType.INTERSTITIAL,
    creativeType = [CreativeType.BANNER, CreativeType.VIDEO, CreativeType.NATIVE]
)
class DfpInterstitialAdapter(
    context: Context, adParam: AdParam, ad: Ad, eventReporter: EventReporter, extraParameter: Bundle
) : GfpInterstitialAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    /**
     * Read from the ad info's request data in preRequestAd; doRequestAd throws if it runs before
     * this is set.
     */
    private lateinit var adUnitId: String

    /**
     * Null until the load callback fires and again after dismissal; showAd and isLoaded both
     * depend on it.
     */
    internal var interstitialAd: InterstitialAd? = null

    override fun preRequestAd() {
        super.preRequestAd()
        adUnitId = DfpUtils.getAdUnitId(adInfo.sdkRequestInfo)
    }

    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    override val expirationDelay: Long
        get() = 60 * 60 * 1000L

    override fun doRequestAd() {
        // Nothing is stored here; the ad reaches interstitialAd only through
        // DfpInterstitialAdLoadCallback.
        InterstitialAd.load(
            context, adUnitId, DfpUtils.getAdManagerAdRequest(
                context, adParam, adInfo.bidPrice, extraParameters.getInt("gfp_no", -1)
            ), DfpInterstitialAdLoadCallback()
        )
        // Called right after the load starts, so it reports the request, not its result.
        adRequested()
    }

    override fun showAd(activity: Activity): Boolean {
        // Returns false when the base class declines or no ad is loaded, so the caller knows
        // nothing was shown.
        return if (super.showAd(activity)) {
            interstitialAd?.let {
                // Attached before show so show, impression, click and dismiss events from this ad
                // reach the adapter.
                it.fullScreenContentCallback = DfpFullScreenContentCallback()
                it.show(activity)
                true
            } ?: false
        } else {
            false
        }
    }

    /**
     * True from onAdLoaded until dismissal clears the field, so each loaded ad can be shown only
     * once.
     */
    override fun isLoaded(): Boolean = interstitialAd != null

    private inner class DfpInterstitialAdLoadCallback : InterstitialAdLoadCallback() {

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            GfpLogger.d(LOG_TAG, "onAdLoaded")
            // Stored before adLoaded so isLoaded already returns true when listeners react.
            this@DfpInterstitialAdapter.interstitialAd = interstitialAd
            adLoaded()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            GfpLogger.e(
                LOG_TAG,
                "onAdFailedToLoad: code = ${adError.code}, domain = ${adError.domain}, message = ${adError.message}"
            )
            // The error type depends on the base class's showAdCalled flag. After showAd has been
            // called, a load failure is reported as INTERSTITIAL_RENDERING_ERROR; otherwise it is
            // LOAD_NO_FILL_ERROR. The numeric code is kept as a string.
            this@DfpInterstitialAdapter.adError(
                GfpError(
                    if (showAdCalled.get()) GfpErrorType.INTERSTITIAL_RENDERING_ERROR else GfpErrorType.LOAD_NO_FILL_ERROR,
                    adError.code.toString(),
                    adError.message,
                    DfpUtils.getStatType(adError)
                )
            )
        }

    }

    private inner class DfpFullScreenContentCallback : FullScreenContentCallback() {

        override fun onAdShowedFullScreenContent() {
            GfpLogger.d(LOG_TAG, "onAdShowedFullScreenContent")
            adStarted()
        }

        override fun onAdDismissedFullScreenContent() {
            GfpLogger.d(LOG_TAG, "onAdDismissedFullScreenContent")
            // Cleared so isLoaded turns false and a later showAd returns false instead of showing
            // a dismissed ad again.
            interstitialAd = null
            adClosed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            GfpLogger.e(
                LOG_TAG,
                "onAdFailedToShowFullScreenContent: code = ${adError.code}, domain = ${adError.domain}, message = ${adError.message}"
            )
            // Show failures are always reported as rendering errors, and interstitialAd stays set
            // here, unlike after dismissal.
            this@DfpInterstitialAdapter.adError(
                GfpError(
                    GfpErrorType.INTERSTITIAL_RENDERING_ERROR,
                    adError.code.toString(),
                    adError.message,
                    DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdImpression() {
            GfpLogger.d(LOG_TAG, "onAdImpression")
            // The SDK's impression is reported as a viewable impression, while showing the content
            // reports adStarted.
            adViewableImpression()
        }

        override fun onAdClicked() {
            GfpLogger.d(LOG_TAG, "onAdClicked")
            adClicked()
        }

    }

    companion object {
        private val LOG_TAG = DfpInterstitialAdapter::class.java.simpleName
    }

}
