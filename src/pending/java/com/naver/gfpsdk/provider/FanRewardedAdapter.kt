/*
 * Runs a FAN rewarded video ad for the rewarded ad product and turns FAN listener callbacks into
 * the base adapter's events. preRequestAd reads the placement id and bid payload from
 * adInfo.sdkRequestInfo. doRequestAd then initializes FAN and, on success, builds and loads the ad
 * with those two values. showAd shows the loaded ad. destroy releases it and clears rewardedAd.
 * FAN reports load, impression, click, reward, close and error events back through this same
 * object, which is registered as the ad listener.
 */
package com.naver.gfpsdk.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.facebook.ads.AdError
import com.facebook.ads.AdExperienceType
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdExtendedListener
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
import java.util.concurrent.atomic.AtomicBoolean

@Provider(
        creativeType = [CreativeType.BANNER, CreativeType.VIDEO, CreativeType.NATIVE],
        productType = ProductType.REWARDED,
        renderType = RenderType.FAN
)
class FanRewardedAdapter(context: Context,
                         adParam: AdParam,
                         ad: Ad,
                         eventReporter: EventReporter,
                         extraParameter: Bundle) :
    GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter), RewardedVideoAdExtendedListener {

    // Region - internal Region
    internal var rewardedAd: RewardedVideoAd? = null
    /**
     * These lateinit fields are set in preRequestAd and read in createAndLoadRewardedVideoAd, so a
     * request must go through preRequestAd before loading.
     */
    internal lateinit var placementId: String
    /**
     * Stays true once the first close-type callback has fired, so adClosed is reported at most
     * once per adapter.
     */
    internal val didAdClosed = AtomicBoolean(false)

    internal lateinit var bidPayload: String

    /**
     * Uses this adapter as the FAN listener, so load and show outcomes arrive as the callbacks
     * below rather than as a return value.
     */
    internal fun createAndLoadRewardedVideoAd(): RewardedVideoAd {
        // 0: rewarded, 1: rewarded interstitial
        val adExperienceType = when (rewardedAdOptions.experienceType) {
            // Any experienceType other than 0 or 1, for example 5, falls back to the plain
            // rewarded experience.
            0 -> AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED
            1 -> AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL
            else -> AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED
        }

        val rewardedAd = RewardedVideoAd(context, placementId)
        val loadAdConfig = rewardedAd
            .buildLoadAdConfig()
            .withAdListener(this)
            .withAdExperience(adExperienceType)
            .withBid(bidPayload)
            .build()

        rewardedAd.loadAd(loadAdConfig)

        return rewardedAd
    }

    // GfpRewardedAdAdapter Region
    override fun getExpirationDelay(): Long = INVALID_EXPIRATION_DELAY

    /**
     * False while rewardedAd is null, which is the case before initialization succeeds and after
     * destroy.
     */
    override fun isLoaded() = rewardedAd?.isAdLoaded ?: false

    override fun preRequestAd() {
        super.preRequestAd()
        // getBidPayload throws IllegalArgumentException when the bid payload is missing or blank,
        // so such a request fails here before any FAN call.
        placementId = FanUtils.getPlacementId(adInfo.sdkRequestInfo)
        bidPayload = FanUtils.getBidPayload(adInfo.sdkRequestInfo)
    }

    override fun doRequestAd() {
        FanInitializer.initialize(context, object : FanInitializedListener {
            override fun onInitializeSuccess() {
                // Initialization can finish after the adapter stops being active; in that case the
                // callback only logs, and it neither loads an ad nor reports an error.
                if (!isActive) {
                    GfpLogger.w(LOG_TAG, "Not activated but calling request is success")
                    return
                }

                // rewardedAd is assigned before adRequested, so isLoaded and showAd can already
                // see the ad object when the request is reported.
                rewardedAd = createAndLoadRewardedVideoAd()
                adRequested()
            }

            override fun onInitializeError(message: String) {
                if (!isActive) {
                    GfpLogger.w(LOG_TAG, "Not activated but calling request is failed")
                    return
                }

                GfpLogger.e(LOG_TAG, "Failed to initialize: %s", message)
                adError(GfpError.invoke(GfpErrorType.LOAD_ERROR, "GFP_THIRD_PARTY_INIT_ERROR", message))
            }
        })
    }

    override fun showAd(activity: Activity): Boolean {
        // If the base class refuses to show, FAN's show is never called.
        if (!super.showAd(activity)) {
            return false
        }

        var adShown = false
        rewardedAd?.run {
            if (show()) {
                adShown = true
                adStarted()
            } else {
                // This is the RewardedVideoAd's own destroy, because it is the receiver inside
                // run; the adapter's destroy is not called, and false is returned.
                destroy()
            }
        }

        return adShown
    }

    override fun destroy() {
        super.destroy()
        rewardedAd?.destroy()
        rewardedAd = null
    }

    // RewardedVideoAdExtendedListener callbacks

    override fun onAdClicked(ad: com.facebook.ads.Ad?) {
        GfpLogger.d(LOG_TAG, "onAdClicked")
        adClicked()
    }

    override fun onLoggingImpression(ad: com.facebook.ads.Ad?) {
        GfpLogger.d(LOG_TAG, "onLoggingImpression")
        // FAN's impression-logging callback is reported as a viewable impression.
        adViewableImpression()
    }

    override fun onRewardedVideoCompleted() {
        GfpLogger.d(LOG_TAG, "onRewardedVideoCompleted")

        // FAN reports no reward details here, so every completion grants a fixed item with amount
        // DEF_REWARD_VAL, which is 1.
        adCompleted(GfpRewardItem(EMPTY_REWARD_TYPE, DEF_REWARD_VAL))
    }

    override fun onRewardedVideoClosed() {
        GfpLogger.d(LOG_TAG, "onRewardedVideoClosed")
        // Either this callback or onRewardedVideoActivityDestroyed may arrive first. If closed
        // fires first, getAndSet flips false to true and adClosed runs. A later activity-destroyed
        // callback then sees true and skips it.
        if (!didAdClosed.getAndSet(true)) {
            adClosed()
        }
        rewardedAd?.destroy()
    }

    override fun onRewardedVideoActivityDestroyed() {
        GfpLogger.d(LOG_TAG, "onRewardedVideoActivityDestroyed")
        if (!didAdClosed.getAndSet(true)) {
            adClosed()
        }
        rewardedAd?.destroy()
    }

    override fun onAdLoaded(ad: com.facebook.ads.Ad?) {
        GfpLogger.d(LOG_TAG, "onAdLoaded")
        adLoaded()
    }

    override fun onError(ad: com.facebook.ads.Ad?, error: AdError?) {
        // The same FAN callback covers load and display failures. Once showAdCalled is set, the
        // failure counts as a rendering error; before that, it counts as no-fill.
        val errorType = if (showAdCalled.get())
            GfpErrorType.REWARDED_RENDERING_ERROR
        else
            GfpErrorType.LOAD_NO_FILL_ERROR

        adError(
            GfpError.invoke(
                errorType,
                error?.errorCode.toString(),
                error?.errorMessage,
                FanUtils.getStatType(error)
            )
        )
    }

    companion object {
        val LOG_TAG = FanRewardedAdapter::class.java.simpleName
        internal const val INVALID_EXPIRATION_DELAY = -1L
        internal const val EMPTY_REWARD_TYPE = ""
        internal const val DEF_REWARD_VAL = 1
    }
}
