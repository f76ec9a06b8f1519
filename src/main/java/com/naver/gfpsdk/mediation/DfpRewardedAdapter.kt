/*
 * Loads and shows a rewarded ad through the Google Mobile Ads RewardedAd API and turns its
 * callbacks into events for the base rewarded adapter. preRequestAd must run first to set
 * adUnitId, and then doRequestAd starts the load inside DfpUtils.setVideoMuted.
 * DfpRewardedAdLoadCallback stores the loaded RewardedAd, which makes isLoaded true, and reports
 * adLoaded or an error. showAd attaches DfpFullScreenContentCallback, which clears the stored ad
 * on dismissal, and passes the earned reward on as adCompleted.
 */
package com.naver.gfpsdk.mediation

import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.RewardItem as Reward
import app.ads.AdFormat
import app.ads.AdNetwork
import app.ads.AdType
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2
import com.naver.gfpsdk.internal.EventReporter
import app.logging.AdsLog

/**
 * DFP Rewarded Ad 어댑터를 통해 광고를 요청/응답/표출할 때 발생하는 이벤트를 전달한다.
 */
@Provider(
    renderType = [AdNetwork.DFP], creativeType = [AdType.BANNER, AdType.VIDEO, AdType.NATIVE],
    productType = AdFormat.REWARDED
)
internal class DfpRewardedAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad2,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    /**
     * Set by preRequestAd, and doRequestAd reads it, so calling doRequestAd first throws.
     */
    private lateinit var adUnitId: String

    @VisibleForTesting
    internal var rewardedAd: RewardedAd? = null

    /**
     * True from onAdLoaded until onAdDismissedFullScreenContent clears the ad.
     */
    override fun isLoaded(): Boolean {
        return rewardedAd != null
    }

    override fun doRequestAd() {
        // Both the load call and adRequested run inside the block passed to setVideoMuted.
        DfpUtils.setVideoMuted(context) {
            RewardedAd.load(
                context,
                adUnitId,
                DfpUtils.getAdManagerAdRequest(
                    context, adParam, adInfo.bidPrice, extraParameters.getInt("gfp_no", -1)
                ), DfpRewardedAdLoadCallback()
            )

            adRequested()
        }
    }

    /**
     * This adapter sets no expiry time and never reports the ad as invalidated.
     */
    override fun getExpirationDelay(): Long {
        return INVALID_EXPIRE_TIME
    }

    override fun isAdInvalidated(): Boolean {
        return false
    }

    override fun preRequestAd() {
        super.preRequestAd()
        adUnitId = DfpUtils.getAdUnitId(adInfo.sdkRequestInfo)
    }

    override fun showAd(activity: Activity): Boolean {
        // Shows the ad only when the base class allows it and an ad is loaded, and returns false
        // without showing in either other case.
        if (super.showAd(activity)) {
            rewardedAd?.run {
                // Attached before show, so the full-screen events from this showing reach the
                // adapter.
                fullScreenContentCallback = DfpFullScreenContentCallback()
                show(activity) { rewardedItem ->
                    val (type, amount) = rewardedItem.type to rewardedItem.amount
                    AdsLog.logger.debug(LOG_TAG, "onUserEarnedReward: type[$type], amount[$amount]")
                    // The SDK's reward type and amount are passed on unchanged as a Reward.
                    adCompleted(Reward(type, amount))
                }
                // True only means show was called, and a later failure arrives through
                // onAdFailedToShowFullScreenContent.
                return true
            }
        }
        return false
    }

    inner class DfpRewardedAdLoadCallback : RewardedAdLoadCallback() {

        override fun onAdFailedToLoad(adError: LoadAdError) {
            AdsLog.logger.warn(
                LOG_TAG,
                ("onAdFailedToLoad"
                        + ": code = " + adError.code
                        + ", domain = " + adError.domain
                        + ", message = " + adError.message)
            )
            // Every load failure becomes LOAD_NO_FILL_ERROR, with the SDK code kept as text.
            this@DfpRewardedAdapter.adError(
                GfpError(
                    AdErrorCode.LOAD_NO_FILL_ERROR,
                    adError.code.toString(),
                    adError.message, DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdLoaded(rewardedAd: RewardedAd) {
            (this@DfpRewardedAdapter).rewardedAd = rewardedAd
            adLoaded()
        }
    }

    inner class DfpFullScreenContentCallback : FullScreenContentCallback() {

        override fun onAdClicked() {
            adClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            AdsLog.logger.info(LOG_TAG, "onAdDismissedFullScreenContent")
            // Clearing the ad makes isLoaded false and makes showAd return false, so a dismissed
            // ad is not shown again.
            rewardedAd = null
            // No elapsed time is measured here, so INVALID_ELAPSED_TIME is passed.
            adClosed(INVALID_ELAPSED_TIME)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            AdsLog.logger.warn(
                LOG_TAG,
                ("onAdFailedToShowFullScreenContent"
                        + ": code = " + adError.code
                        + ", domain = " + adError.domain
                        + ", message = " + adError.message)
            )
            // Show failures use REWARDED_RENDERING_ERROR rather than the load error code, and
            // rewardedAd is not cleared here, so isLoaded stays true.
            this@DfpRewardedAdapter.adError(
                GfpError(
                    AdErrorCode.REWARDED_RENDERING_ERROR,
                    adError.code.toString(),
                    adError.message, DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdImpression() {
            // The SDK impression is reported as a viewable impression, whereas the native adapter
            // reports a rendered impression.
            adViewableImpression()
        }

        override fun onAdShowedFullScreenContent() {
            AdsLog.logger.info(LOG_TAG, "onAdShowedFullScreenContent")
            // adStarted is reported once the ad has gone full screen.
            adStarted()
        }
    }

    companion object {

        private val LOG_TAG = DfpRewardedAdapter::class.java.simpleName
    }
}
