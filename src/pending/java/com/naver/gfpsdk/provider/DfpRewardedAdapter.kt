/*
 * Adapts Google Mobile Ads rewarded ads to the GFP rewarded adapter lifecycle. preRequestAd builds
 * the ad unit path. doRequestAd builds an Ad Manager request and starts an asynchronous load, and
 * the load callback stores the returned RewardedAd, which both isLoaded and showAd depend on.
 * showAd attaches a full-screen callback before showing the ad. That callback and the reward
 * listener turn SDK events into the base class's started, impression, click, completed, closed and
 * error notifications.
 */
package com.naver.gfpsdk.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import ad.mediation.AdParam
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.GfpRewardItem
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import com.naver.gfpsdk.internal.services.adcall.ProductType
import app.ads.AdNetwork as RenderType

@Provider(
    creativeType = [CreativeType.BANNER, CreativeType.VIDEO, CreativeType.NATIVE],
    productType = ProductType.REWARDED,
    renderType = RenderType.DFP,
)
internal class DfpRewardedAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    /**
     * Set in preRequestAd and read by doRequestAd, so it must be assigned first, or the lateinit
     * read throws.
     */
    private lateinit var adUnitId: String

    /**
     * Non-null only between a successful load and dismissal, and it is the only thing isLoaded
     * checks.
     */
    internal var rewardedAd: RewardedAd? = null

    override fun preRequestAd() {
        super.preRequestAd()
        // Throws IllegalArgumentException when the network or ad unit code is blank, so a bad
        // configuration fails here before any request is built.
        adUnitId = DfpUtils.getAdUnitId(adInfo.sdkRequestInfo)
    }

    override fun doRequestAd() {
        // A missing gfp_no extra defaults to -1, which getAdManagerAdRequest ignores because it
        // only adds positive positions.
        val adRequest = DfpUtils.getAdManagerAdRequest(
            context,
            adParam,
            adInfo.bidPrice,
            extraParameters.getInt("gfp_no", -1)
        )

        // Loading is asynchronous, so adRequested is reported right after the load starts, before
        // either load callback fires.
        RewardedAd.load(context, adUnitId, adRequest, DfpRewardedAdLoadCallback())
        adRequested()
    }

    override fun showAd(activity: Activity): Boolean {
        // Returns true only when the base class permits showing and a loaded ad is present;
        // otherwise nothing is shown and false is returned.
        if (super.showAd(activity)) {
            rewardedAd?.let {
                // Attached before show so that the showed, impression and click events from this
                // display reach the adapter.
                it.fullScreenContentCallback = DfpFullScreenContentCallback()
                it.show(activity) { rewardItem ->
                    val (type, amount) = rewardItem.run { type to amount }
                    GfpLogger.d(LOG_TAG, "onUserEarnedReward: type[${type}], amount[$amount]")
                    // The reward type and amount from the SDK are passed on unchanged as the
                    // completion result.
                    adCompleted(GfpRewardItem(type, amount))
                }
                return true
            }
        }
        return false
    }

    override fun getExpirationDelay(): Long {
        // One hour in milliseconds.
        return 3600000L
    }

    override fun isLoaded(): Boolean {
        return rewardedAd != null
    }

    companion object {
        private val LOG_TAG = DfpRewardedAdapter::class.java.simpleName
    }

    private inner class DfpRewardedAdLoadCallback : RewardedAdLoadCallback() {
        override fun onAdLoaded(rewardedAd: RewardedAd) {
            GfpLogger.d(LOG_TAG, "onAdLoaded")
            this@DfpRewardedAdapter.rewardedAd = rewardedAd
            adLoaded()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            GfpLogger.e(LOG_TAG, "onAdFailedToLoad: code = ${adError.code}, domain = ${adError.domain}, message = ${adError.message}")
            // Every load failure is reported with the no-fill error type and the SDK code as a
            // string, while getStatType still separates code 3 from other errors for stats.
            this@DfpRewardedAdapter.adError(GfpError(GfpErrorType.LOAD_NO_FILL_ERROR, adError.code.toString(), adError.message, DfpUtils.getStatType(adError)))
        }
    }

    private inner class DfpFullScreenContentCallback : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            GfpLogger.d(LOG_TAG, "onAdShowedFullScreenContent")
            adStarted()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            GfpLogger.e(LOG_TAG, "onAdFailedToShowFullScreenContent: code = ${adError.code}, domain = ${adError.domain}, message = ${adError.message}")
            this@DfpRewardedAdapter.adError(GfpError(GfpErrorType.REWARDED_RENDERING_ERROR, adError.code.toString(), adError.message, DfpUtils.getStatType(adError)))
        }

        override fun onAdDismissedFullScreenContent() {
            GfpLogger.d(LOG_TAG, "onAdDismissedFullScreenContent")
            // Clearing the ad makes isLoaded return false, and showAd then finds no ad, so a
            // dismissed ad cannot be shown again.
            rewardedAd = null
            adClosed()
        }

        override fun onAdImpression() {
            GfpLogger.d(LOG_TAG, "onAdImpression")
            adViewableImpression()
        }

        override fun onAdClicked() {
            GfpLogger.d(LOG_TAG, "onAdClicked")
            adClicked()
        }
    }
}
