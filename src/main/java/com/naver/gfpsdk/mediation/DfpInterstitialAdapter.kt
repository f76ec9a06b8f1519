/*
 * Loads and shows an Ad Manager full-screen interstitial through the Google Mobile Ads SDK.
 * preRequestAd resolves the unit id, and doRequestAd starts InterstitialAd.load inside
 * DfpUtils.setVideoMuted. DfpInterstitialAdLoadCallback stores the returned ad, which makes
 * isLoaded true. showAd attaches DfpFullScreenContentCallback before showing. That callback passes
 * click, impression, start, close and show errors to the base class, and on dismissal it clears
 * the stored ad.
 */
package com.naver.gfpsdk.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.EventReporter
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import app.ads.AdFormat
import app.ads.AdNetwork
import app.ads.AdType
import app.logging.AdsLog

/**
 * Adapter implementation to render interstitial ads in app
 */
@Provider(
    creativeType = [AdType.BANNER, AdType.VIDEO, AdType.NATIVE],
    productType = AdFormat.INTERSTITIAL,
    renderType = [AdNetwork.DFP]
)
internal class DfpInterstitialAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpInterstitialAdAdapter(context, adParam, ad, eventReporter, extraParameter) {
    companion object {
        private val logTag: String = DfpInterstitialAdapter::class.java.simpleName
    }

    /**
     * Filled in preRequestAd, which must run before doRequestAd reads it.
     */
    private lateinit var adUnitId: String

    @VisibleForTesting
    internal var interstitialAd: InterstitialAd? = null

    override fun preRequestAd() {
        super.preRequestAd()

        val creativeSpecs = adInfo.sdkRequestInfo
        adUnitId = DfpUtils.getAdUnitId(creativeSpecs)
    }

    override fun doRequestAd() {
        // adRequested runs in the same block right after the load is issued, so both calls happen
        // only when setVideoMuted invokes the block.
        DfpUtils.setVideoMuted(context) {
            InterstitialAd.load(
                context, adUnitId,
                DfpUtils.getAdManagerAdRequest(
                    context,
                    adParam,
                    adInfo.bidPrice,
                    extraParameters.getInt("gfp_no", -1)
                ),
                DfpInterstitialAdLoadCallback()
            )
            adRequested()
        }
    }

    override fun isLoaded(): Boolean {
        // True from onAdLoaded until the ad is dismissed, because dismissal sets the field back to
        // null.
        return interstitialAd != null
    }

    override fun isAdInvalidated(): Boolean {
        return false
    }

    override fun showAd(activity: Activity): Boolean {
        // The base class check runs first. If it refuses, the SDK ad is never shown.
        if (!super.showAd(activity)) return false

        // Returns false when no ad has loaded yet or the previous ad was already dismissed.
        val currentAd = interstitialAd ?: return false

        // The callback is attached before show, so the showing, impression and dismissal callbacks
        // for this show reach the adapter.
        currentAd.fullScreenContentCallback = DfpFullScreenContentCallback()
        currentAd.show(activity)
        return true
    }

    @VisibleForTesting
    inner class DfpFullScreenContentCallback : FullScreenContentCallback() {
        override fun onAdClicked() {
            adClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            AdsLog.logger.info(logTag, "onAdDismissedFullScreenContent")
            // Cleared so that isLoaded turns false and a second showAd returns false instead of
            // showing a dismissed ad again.
            interstitialAd = null
            adClosed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            this@DfpInterstitialAdapter.adError(
                GfpError(
                    AdErrorCode.INTERSTITIAL_RENDERING_ERROR,
                    adError.code.toString(),
                    adError.message,
                    DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdImpression() {
            // For a full-screen ad, the SDK impression is reported as a viewable impression rather
            // than a rendered one.
            adViewableImpression()
        }

        override fun onAdShowedFullScreenContent() {
            AdsLog.logger.info(logTag, "onAdShowedFullScreenContent")
            adStarted()
        }
    }

    @VisibleForTesting
    inner class DfpInterstitialAdLoadCallback : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            this@DfpInterstitialAdapter.adError(
                GfpError(
                    if (showAdCalled.get()) {
                        AdErrorCode.INTERSTITIAL_RENDERING_ERROR
                    } else {
                        AdErrorCode.LOAD_NO_FILL_ERROR
                    },
                    adError.code.toString(),
                    adError.message,
                    DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            // The field is qualified because the parameter has the same name and would otherwise
            // hide it.
            this@DfpInterstitialAdapter.interstitialAd = interstitialAd
            adLoaded()
        }
    }

    override fun getExpirationDelay(): Long? {
        // The expiration delay is always the constant INVALID_EXPIRE_TIME, converted to Long, and
        // never null.
        return getInvalidExpireTime()
    }

    fun getInvalidExpireTime(): Long {
        return INVALID_EXPIRE_TIME.toLong()
    }
}
