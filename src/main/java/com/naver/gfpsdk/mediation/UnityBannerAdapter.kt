/*
 * Bridges a Unity banner placement to the banner adapter lifecycle. preRequestAd clears the loaded
 * flag and reads the placement and game ids, the first requested size and the hosting activity.
 * doRequestAd sets test mode and initializes the Unity SDK through UnityInitializer; if the
 * adapter is still active, createAndLoadBannerAd builds and loads a BannerView. The inner listener
 * turns Unity callbacks into loaded, error, click and impression events. isLoaded gates getAdSize,
 * and destroy tears down the view and resets the shared state.
 */
package com.naver.gfpsdk.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import app.ads.AdNetwork
import app.ads.AdType
import app.ads.CompletionListener
import app.ads.findActivity
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.AdSize2 as BannerAdSize
import ad.mediation.FillResult
import app.logging.AdsLog
import util.Preconditions
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2 as Ad
import ad.mediation.AdSize2 as AdSize
import com.naver.gfpsdk.internal.EventReporter
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.util.concurrent.atomic.AtomicBoolean

@Provider(
    creativeType = [AdType.BANNER],
    renderType = [AdNetwork.UNITY]
)
internal class UnityBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpBannerAdAdapter(
    context,
    adParam,
    ad,
    eventReporter,
    extraParameter
) {
    /**
     * Set true only by onBannerLoaded and set false in preRequestAd, on a load failure and in
     * destroy.
     */
    internal val isLoaded = AtomicBoolean(false)

    internal var adSize: BannerAdSize? = null

    internal lateinit var placementId: String
    internal lateinit var gameId: String
    /**
     * BannerView is built from this activity rather than the plain context, so preRequestAd checks
     * that the context resolves to an activity.
     */
    internal lateinit var activityContext: Activity

    /**
     * Assigned right after load() is issued, so getAdView can return a view whose load has not
     * finished yet.
     */
    internal var bannerView: BannerView? = null

    override fun getAdView(): View? {
        return bannerView
    }

    override fun getAdSize(): BannerAdSize? {
        // Hides the requested size until Unity confirms the load, so callers see null during a
        // pending or failed request.
        return if (isLoaded.get()) { adSize } else { null }
    }

    override fun preRequestAd() {
        super.preRequestAd()

        // Cleared before each new request so a previous successful load cannot make getAdSize
        // report a size.
        isLoaded.set(false)

        placementId = UnityUtils.getPlacementId(adInfo.sdkRequestInfo)
        gameId = UnityUtils.getGameId(adInfo.sdkRequestInfo)

        // convertToBannerSize throws on an empty size list, which stops the request before any
        // Unity call.
        adSize = convertToBannerSize(adInfo.requestSizes)

        activityContext = Preconditions.checkNotNull(context.findActivity(), "Please use an activity context.")
    }

    /**
     * Only the first requested size is used: sizes [320x50, 300x250] give 320x50, and an empty
     * list fails requireNotNull with "No ad size from ad request.".
     */
    internal fun convertToBannerSize(requestSizes: List<AdSize>): BannerAdSize {
        val unityBannerSize = requestSizes.takeIf { it.isNotEmpty() }
            ?.firstOrNull()
            ?.let { adSize ->
                BannerAdSize(adSize.width, adSize.height)
            }

        return requireNotNull(unityBannerSize) { "No ad size from ad request." }
    }

    inner class UnityBannerListener : BannerView.IListener {
        override fun onBannerLoaded(bannerView: BannerView) {
            isLoaded.set(true)

            adLoaded()
        }

        override fun onBannerFailedToLoad(bannerView: BannerView, bannerErrorInfo: BannerErrorInfo) {

            // Unity's NO_FILL code maps to FillResult.NO_FILL and every other code to ERROR. Both
            // are reported under LOAD_NO_FILL_ERROR with Unity's error name and message.
            val fillResult =
                if (bannerErrorInfo.errorCode == BannerErrorCode.NO_FILL) {
                    FillResult.NO_FILL
                } else {
                    FillResult.ERROR
                }

            isLoaded.set(false)

            adError(
                GfpError(
                    AdErrorCode.LOAD_NO_FILL_ERROR,
                    bannerErrorInfo.errorCode.name,
                    bannerErrorInfo.errorMessage,
                    fillResult
                )
            )
        }

        override fun onBannerClick(bannerView: BannerView) {
            adClicked()
        }

        override fun onBannerLeftApplication(bannerView: BannerView) {
            AdsLog.d(LOG_TAG, "onBannerLeftApplication")
        }

        /**
         * Unity's shown callback is the only source of the rendered impression, which matches
         * hasImpressionCallback returning true.
         */
        override fun onBannerShown(view: BannerView?) {
            adRenderedImpression()
        }
    }

    override fun hasImpressionCallback(): Boolean {
        return true
    }

    override fun doRequestAd() {
        UnityInitializer.setTestMode(UnityUtils.isTestMode())
        UnityInitializer.initialize(context, gameId,
            object : CompletionListener {
                override fun onComplete() {
                    // Initialization can finish after the adapter is no longer active; in that
                    // case no banner is created.
                    if (!isActive) {
                        AdsLog.w(LOG_TAG, "Not activated but calling request is success")

                        return
                    }

                    createAndLoadBannerAd()
                }

                // An SDK initialization failure is reported as LOAD_ERROR, with the text built by
                // UnityInitializer.toMessage.
                override fun onError(error: Throwable) {
                    adError(GfpError.create(
                        AdErrorCode.LOAD_ERROR,
                        "GFP_THIRD_PARTY_INIT_ERROR",
                        UnityInitializer.toMessage(error)
                    ))
                }
            })
    }

    internal fun createAndLoadBannerAd() {

        // If adSize is null, for example after destroy, no view is created, yet adRequested is
        // still reported below.
        adSize?.also { unityBannerSize ->
            UnityUtils.setGlobalPrivacyPolicy(context)

            val bannerView =
                BannerView(activityContext, placementId,
                    UnityBannerSize(unityBannerSize.width, unityBannerSize.height)
                )
            // The listener is attached before load() so that none of the load callbacks can arrive
            // without a handler.
            bannerView.listener = UnityBannerListener()

            bannerView.load()

            this.bannerView = bannerView
        }

        adRequested()
    }

    override fun destroy() {
        super.destroy()

        // Any exception thrown by Unity's destroy is caught and logged, so the references below
        // are still cleared.
        bannerView?.runCatching { destroy() }
            ?.onFailure {
                AdsLog.w(LOG_TAG, "Failed to destroy. ${it.message}")
            }

        bannerView = null
        isLoaded.set(false)

        adSize = null
    }

    companion object {
        /**
         * Shared by the adapter and its inner listener for log output.
         */
        val LOG_TAG: String = UnityBannerAdapter::class.java.simpleName
    }
}
