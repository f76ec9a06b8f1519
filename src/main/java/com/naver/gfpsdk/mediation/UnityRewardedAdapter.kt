/*
 * Connects Unity Ads rewarded video to the mediation adapter lifecycle. preRequestAd reads the
 * placement and game ids from the request info, and doRequestAd then initializes Unity with that
 * game id. When initialization succeeds, the adapter applies privacy metadata, starts
 * UnityAds.load and reports the request. The load listener sets isLoaded and reports either loaded
 * or an error. showAd passes the placement to UnityAds.show, whose listener reports start,
 * impression, click, reward, close or rendering failure.
 */
package com.naver.gfpsdk.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.ads.AdNetwork
import app.ads.AdFormat
import app.ads.CompletionListener
import app.ads.AdType
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.RewardItem
import ad.mediation.FillResult
import app.logging.AdsLog
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2
import com.naver.gfpsdk.internal.EventReporter
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import java.util.concurrent.atomic.AtomicBoolean

@Provider(
    creativeType = [AdType.BANNER, AdType.VIDEO, AdType.NATIVE],
    productType = AdFormat.REWARDED,
    renderType = [AdNetwork.UNITY]
)
internal class UnityRewardedAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad2,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    /**
     * This is lateinit, so reading it before preRequestAd has assigned it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var gameId: String
    internal lateinit var placementId: String
    /**
     * Written only by the load listener and read by isLoaded(). It starts false, so nothing counts
     * as loaded until Unity confirms a load.
     */
    internal val isLoaded = AtomicBoolean(false)

    override fun isLoaded(): Boolean {
        return isLoaded.get()
    }

    override fun doRequestAd() {
        // Copies the flag from the registered UnityProviderOptions, or false if none are
        // registered, before initialization starts.
        UnityInitializer.setTestMode(UnityUtils.isTestMode())

        UnityInitializer.initialize(context = context, gameId = gameId,
            listener = object : CompletionListener {
                override fun onComplete() {
                    // If the adapter is no longer active when initialization finishes, nothing is
                    // loaded and no request is reported.
                    if (!isActive) {
                        AdsLog.i(LOG_TAG, "Not activated but calling request is success")
                        return
                    }

                    UnityUtils.setGlobalPrivacyPolicy(context)

                    // The load outcome arrives later through UnityRewardedLoadListener.
                    // adRequested is reported right after the load starts, not after it ends.
                    UnityAds.load(placementId, UnityRewardedLoadListener())

                    adRequested()
                }

                override fun onError(error: Throwable) {
                    // Initialization failures are reported as LOAD_ERROR with the third-party init
                    // error stat.
                    val msg = UnityInitializer.toMessage(error)
                    adError(
                        GfpError.createWithStat(
                            AdErrorCode.LOAD_ERROR,
                            "GFP_THIRD_PARTY_INIT_ERROR",
                            msg
                        )
                    )
                }
            })
    }

    override fun showAd(activity: Activity): Boolean {
        // The base class decides whether showing is allowed. When it refuses, Unity is never
        // called.
        if (!super.showAd(activity)) return false

        UnityAds.show(activity, placementId, UnityRewardedShowListener())
        return true
    }

    override fun getExpirationDelay(): Long {
        return INVALID_EXPIRE_TIME
    }

    override fun preRequestAd() {
        super.preRequestAd()
        // Both getters throw IllegalArgumentException on a missing or blank id. The placement id
        // is read first, so it is the first failure when both ids are absent.
        placementId = UnityUtils.getPlacementId(adInfo.sdkRequestInfo)
        gameId = UnityUtils.getGameId(adInfo.sdkRequestInfo)
    }

    inner class UnityRewardedLoadListener : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {
            isLoaded.set(true)
            adLoaded()
        }

        override fun onUnityAdsFailedToLoad(
            placementId: String,
            unityAdsLoadError: UnityAds.UnityAdsLoadError,
            message: String
        ) {
            isLoaded.set(false)

            // Only NO_FILL maps to FillResult.NO_FILL and every other Unity load error maps to
            // ERROR. Both cases still use the LOAD_NO_FILL_ERROR code.
            val fillResult = when (unityAdsLoadError) {
                UnityAds.UnityAdsLoadError.NO_FILL -> FillResult.NO_FILL
                else -> FillResult.ERROR
            }

            adError(
                GfpError(
                    AdErrorCode.LOAD_NO_FILL_ERROR,
                    unityAdsLoadError.name,
                    message,
                    fillResult
                )
            )
        }
    }

    inner class UnityRewardedShowListener : IUnityAdsShowListener {
        /**
         * A single show-start callback reports both ad started and viewable impression.
         */
        override fun onUnityAdsShowStart(placementId: String) {
            adStarted()
            adViewableImpression()
        }

        override fun onUnityAdsShowClick(placementId: String) {
            adClicked()
        }

        override fun onUnityAdsShowComplete(
            placementId: String,
            unityAdsShowCompletionState: UnityAds.UnityAdsShowCompletionState
        ) {
            // The reward is granted only for COMPLETED. For example, a skipped view skips
            // adCompleted but still reaches adClosed.
            if (unityAdsShowCompletionState === UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                adCompleted(REWARD)
            }
            adClosed(INVALID_ELAPSED_TIME)
        }

        override fun onUnityAdsShowFailure(
            placementId: String,
            errorCode: UnityAds.UnityAdsShowError,
            message: String
        ) {
            adError(
                GfpError.createWithStat(
                    AdErrorCode.REWARDED_RENDERING_ERROR,
                    errorCode.name,
                    message
                )
            )
        }
    }

    /**
     * Always false, so this adapter never reports its loaded ad as invalidated.
     */
    override fun isAdInvalidated(): Boolean {
        return false
    }

    companion object {
        private val LOG_TAG = UnityRewardedAdapter::class.java.simpleName

        /**
         * The same reward item is passed on every completed view.
         */
        private val REWARD = RewardItem("UNITY", 1)
    }
}
