/*
 * Bridges Unity full-screen placements to the interstitial adapter lifecycle. preRequestAd reads
 * the placement and game ids. doRequestAd sets test mode and initializes through UnityInitializer;
 * if the adapter is still active, it then applies the privacy policy and calls UnityAds.load. The
 * load listener sets isLoaded and reports adLoaded or adError. showAd, once the base class allows
 * it, calls UnityAds.show with a listener that maps start, failure, click and completion to
 * adapter events.
 */
package com.naver.gfpsdk.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.ads.AdFormat
import app.ads.AdNetwork
import app.ads.AdType
import app.ads.CompletionListener
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.FillResult
import app.logging.AdsLog
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.EventReporter
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import java.util.concurrent.atomic.AtomicBoolean

@Provider(
    creativeType = [AdType.BANNER, AdType.VIDEO, AdType.NATIVE],
    productType = AdFormat.INTERSTITIAL,
    renderType = [AdNetwork.UNITY]
)
internal class UnityInterstitialAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpInterstitialAdAdapter(
    context,
    adParam,
    ad,
    eventReporter,
    extraParameter
) {
    override fun getExpirationDelay(): Long = INVALID_EXPIRE_TIME

    /**
     * Set true by onUnityAdsAdLoaded and false by onUnityAdsFailedToLoad; isLoaded() returns it.
     */
    internal val isLoaded = AtomicBoolean(false)

    internal lateinit var placementId: String
    internal lateinit var gameId: String

    override fun isAdInvalidated(): Boolean = false

    override fun isLoaded(): Boolean {
        return isLoaded.get()
    }

    override fun preRequestAd() {
        super.preRequestAd()

        placementId = UnityUtils.getPlacementId(adInfo.sdkRequestInfo)
        gameId = UnityUtils.getGameId(adInfo.sdkRequestInfo)
    }

    override fun doRequestAd() {
        UnityInitializer.setTestMode(UnityUtils.isTestMode())
        UnityInitializer.initialize(context, gameId,
            object : CompletionListener {
                override fun onComplete() {
                    // Initialization can finish after the adapter is no longer active; in that
                    // case nothing is loaded.
                    if (!isActive) {
                        AdsLog.w(LOG_TAG, "Not activated but calling request is success")

                        return
                    }

                    // The privacy policy is applied on every request, before Unity is asked to
                    // load.
                    UnityUtils.setGlobalPrivacyPolicy(context)

                    UnityAds.load(placementId, UnityInterstitialLoadListener())

                    // Reported as soon as the load call is issued; load results arrive later
                    // through the listener.
                    adRequested()
                }

                override fun onError(error: Throwable) {
                    adError(GfpError.create(
                        AdErrorCode.LOAD_ERROR,
                        "GFP_THIRD_PARTY_INIT_ERROR",
                        UnityInitializer.toMessage(error)
                    ))
                }
            })
    }

    override fun showAd(activity: Activity): Boolean {
        // When the base class refuses to show, Unity is not called and false is returned.
        if (!super.showAd(activity)) {
            return false
        }

        UnityAds.show(activity, placementId, UnityInterstitialShowListener())

        return true
    }

    inner class UnityInterstitialLoadListener : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {
            isLoaded.set(true)

            adLoaded()
        }

        override fun onUnityAdsFailedToLoad(
            placementId: String,
            unityAdsLoadError: UnityAds.UnityAdsLoadError,
            message: String
        ) {

            // Unity's NO_FILL error maps to FillResult.NO_FILL and every other error to ERROR.
            // Both are reported under LOAD_NO_FILL_ERROR with Unity's error name and message.
            val fillResult =
                if (unityAdsLoadError == UnityAds.UnityAdsLoadError.NO_FILL) {
                    FillResult.NO_FILL
                } else {
                    FillResult.ERROR
                }

            isLoaded.set(false)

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

    inner class UnityInterstitialShowListener : IUnityAdsShowListener {
        override fun onUnityAdsShowStart(placementId: String) {
            // The start of playback reports both the start and a viewable impression.
            adStarted()
            adViewableImpression()
        }

        override fun onUnityAdsShowFailure(
            placementId: String, errorCode: UnityAds.UnityAdsShowError, message:
            String
        ) {
            // A show failure is reported as a rendering error carrying Unity's error name and
            // message.
            adError(GfpError.create(
                AdErrorCode.INTERSTITIAL_RENDERING_ERROR,
                errorCode.name,
                message
            ))
        }

        override fun onUnityAdsShowClick(placementId: String) {
            adClicked()
        }

        /**
         * The completion state is not inspected, so every completion reports adClosed.
         */
        override fun onUnityAdsShowComplete(
            placementId: String,
            unityAdsShowCompletionState: UnityAds.UnityAdsShowCompletionState) {
            adClosed()
        }
    }

    companion object {
        private val LOG_TAG = UnityInterstitialAdapter::class.java.simpleName
    }
}
