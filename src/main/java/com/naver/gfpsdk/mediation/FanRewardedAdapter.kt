/*
 * Adapts Meta's rewarded video ad to the SDK's rewarded adapter, acting as its own Meta listener
 * so that Meta events become adLoaded, adClicked, adViewableImpression, adCompleted, adClosed and
 * adError calls. preRequestAd reads the placement ID and bid payload from the request info and
 * applies the privacy policy. showAd defers to the base check, then shows the held ad. The two
 * close callbacks share didAdClosed so adClosed is reported at most once.
 */
package com.naver.gfpsdk.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdExtendedListener
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2
import com.naver.gfpsdk.internal.EventReporter
import ad.mediation.AdParam
import ad.mediation.AdErrorCode
import ad.mediation.RewardItem
import app.ads.AdFormat
import app.ads.AdType
import app.ads.AdNetwork
import com.quavalio.podbbang.core.util.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

@Provider(
    productType = AdFormat.REWARDED,
    creativeType = [AdType.BANNER, AdType.VIDEO, AdType.NATIVE],
    renderType = [AdNetwork.FAN]
)
internal class FanRewardedAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad2,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter), RewardedVideoAdExtendedListener {

    /**
     * Null until set and again after destroy; isLoaded and isAdInvalidated report false while it
     * is null.
     */
    internal var rewardedAd: RewardedVideoAd? = null
    internal lateinit var placementId: String
    internal lateinit var bidPayload: String
    internal val didAdClosed = AtomicBoolean(false)

    override fun getExpirationDelay(): Long = INVALID_EXPIRATION_DELAY

    override fun isAdInvalidated(): Boolean = rewardedAd?.isAdInvalidated ?: false

    override fun isLoaded(): Boolean = rewardedAd?.isAdLoaded ?: false

    override fun preRequestAd() {
        super.preRequestAd()
        // The lateinit fields are set here, so reading them before preRequestAd runs throws
        // UninitializedPropertyAccessException.
        placementId = FanUtils.getPlacementId(adInfo.sdkRequestInfo)
        bidPayload = FanUtils.getBidPayload(adInfo.sdkRequestInfo)
        FanUtils.setGlobalPrivacyPolicy()
    }

    override fun doRequestAd() {
        throw NullPointerException()
    }

    override fun showAd(activity: Activity): Boolean {
        if (!super.showAd(activity)) {
            return false
        }

        // If show() returns false, the Meta ad is destroyed and false is returned; with no
        // rewardedAd the block is skipped and the method falls through to false.
        rewardedAd?.run {
            return if (show()) {
                adStarted()
                true
            } else {
                destroy()
                false
            }
        }

        return false
    }

    override fun onAdLoaded(ad: Ad?) {
        adLoaded()
    }

    override fun onAdClicked(ad: Ad?) {
        adClicked()
    }

    override fun onLoggingImpression(ad: Ad?) {
        adViewableImpression()
    }

    override fun onError(ad: Ad?, adError: AdError?) {
        // An error after showAd was called counts as a rendering error, one before it as no fill.
        // Meta's numeric code becomes the string code, and a null adError yields the string
        // "null".
        val errorCode = if (showAdCalled.get()) {
            AdErrorCode.REWARDED_RENDERING_ERROR
        } else {
            AdErrorCode.LOAD_NO_FILL_ERROR
        }
        adError(GfpError.createWithStat(errorCode, adError?.errorCode.toString(), adError?.errorMessage, FanUtils.getStatType(adError)))
    }

    override fun onRewardedVideoCompleted() {
        // Every completion grants a fixed reward named FAN with amount 1.
        adCompleted(RewardItem(FAN_NAME, REWARD_AMOUNT))
    }

    override fun onRewardedVideoClosed() {
        Logger.log(LOG_TAG, "onRewardedVideoClosed")
        // Either close callback may arrive first; getAndSet lets only the first report adClosed,
        // while both destroy the Meta ad.
        if (!didAdClosed.getAndSet(true)) {
            adClosed(INVALID_ELAPSED_TIME)
        }
        rewardedAd?.destroy()
    }

    override fun onRewardedVideoActivityDestroyed() {
        Logger.log(LOG_TAG, "onRewardedVideoActivityDestroyed")
        if (!didAdClosed.getAndSet(true)) {
            adClosed(INVALID_ELAPSED_TIME)
        }
        rewardedAd?.destroy()
    }

    /**
     * Destroys the Meta ad and then clears the reference, so later isLoaded and showAd calls see
     * null.
     */
    override fun destroy() {
        super.destroy()
        rewardedAd?.destroy()
        rewardedAd = null
    }

    companion object {
        private const val INVALID_EXPIRATION_DELAY = -1L
        private const val FAN_NAME = "FAN"
        private const val REWARD_AMOUNT = 1

        val LOG_TAG: String = FanRewardedAdapter::class.java.simpleName
    }
}
