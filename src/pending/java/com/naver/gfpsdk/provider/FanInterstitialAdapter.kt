/*
 * Connects a Facebook Audience Network interstitial ad to the GFP interstitial adapter lifecycle.
 * preRequestAd reads the placement id and bid payload from the request info, and doRequestAd
 * initializes the SDK, then builds and loads an InterstitialAd with this adapter as its listener.
 * SDK callbacks are turned into the base class events adLoaded, adStarted, adClicked,
 * adViewableImpression, adClosed and adError. The interstitialAd reference is shared state: it is
 * set after successful initialization and cleared by destroy, and the load and validity queries
 * read it.
 */
package com.naver.gfpsdk.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdExtendedListener
import ad.mediation.AdParam
import ad.mediation.FillResult as EventTrackingStatType
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import com.naver.gfpsdk.internal.services.adcall.ProductType
import app.ads.AdNetwork as RenderType

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Declares the creative types, product type and render type this adapter is registered for.
 */
@Provider(
    creativeType = [
        CreativeType.BANNER,
        CreativeType.VIDEO,
        CreativeType.NATIVE,
    ],
    productType = ProductType.INTERSTITIAL,
    renderType = RenderType.FAN,
)
internal class FanInterstitialAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle,
) : GfpInterstitialAdAdapter(context, adParam, ad, eventReporter, extraParameter),
    InterstitialAdExtendedListener {

    companion object {
        val LOG_TAG: String = FanInterstitialAdapter::class.java.simpleName
        /**
         * Returned by getExpirationDelay, so the adapter reports no expiration delay of its own.
         */
        const val INVALID_EXPIRATION_DELAY = -1L
    }

    internal lateinit var placementId: String
    internal lateinit var bidPayload: String
    /**
     * Two callbacks can signal a close (dismissed and activity destroyed); the atomic flag makes
     * sure adClosed is reported at most once.
     */
    internal val didAdClosed = AtomicBoolean(false)

    /**
     * Null before initialization succeeds and again after destroy; isLoaded and isAdInvalidated
     * read it.
     */
    internal var interstitialAd: InterstitialAd? = null

    override fun preRequestAd() {
        super.preRequestAd()
        // createAndLoadInterstitialAd reads these lateinit fields, so this must run first or
        // reading them throws UninitializedPropertyAccessException.
        placementId = FanUtils.getPlacementId(adInfo.sdkRequestInfo)
        bidPayload = FanUtils.getBidPayload(adInfo.sdkRequestInfo)
    }

    override fun doRequestAd() {
        FanInitializer.initialize(
            context,
            object : FanInitializedListener {
                override fun onInitializeSuccess() {

                    // 요청 호출 후 초기화 콜백 전 GfpBaseAd 가 destroy 된 경우
                    if (!isActive()) {
                        GfpLogger.w(LOG_TAG, "Not activated but calling request is success")
                        return
                    }

                    // The load runs asynchronously; its result comes back through onAdLoaded or
                    // onError on this adapter.
                    interstitialAd = createAndLoadInterstitialAd()
                    adRequested()
                }

                override fun onInitializeError(error: String?) {
                    // 요청 호출 후 초기화 콜백 전 GfpBaseAd 가 destroy 된 경우
                    if (!isActive()) {
                        GfpLogger.w(LOG_TAG, "Not activated but calling request is failed")
                        return
                    }

                    GfpLogger.e(LOG_TAG, "Failed to initialize: %s", error)
                    // If the init error message is null, toString turns it into the text "null".
                    adError(
                        GfpError(
                            GfpErrorType.LOAD_ERROR,
                            "GFP_THIRD_PARTY_INIT_ERROR",
                            error.toString(),
                            EventTrackingStatType.ERROR,
                        ),
                    )
                }
            },
        )
    }

    /**
     * Both queries return false while no SDK ad exists, for example before initialization or after
     * destroy.
     */
    override fun isLoaded(): Boolean = interstitialAd?.isAdLoaded ?: false

    override fun isAdInvalidated(): Boolean = interstitialAd?.isAdInvalidated ?: false

    override fun getExpirationDelay(): Long = INVALID_EXPIRATION_DELAY

    override fun showAd(activity: Activity): Boolean {
        // The SDK show is tried only if the base class allows showing. If show returns false, the
        // SDK ad is destroyed at once but the field keeps the reference. With no ad the result is
        // false.
        if (super.showAd(activity)) {
            return interstitialAd?.let {
                it.show().also { show ->
                    if (!show) {
                        it.destroy()
                    }
                }
            } ?: false
        }
        return false
    }

    override fun destroy() {
        super.destroy()
        // The reference is cleared after the SDK ad is destroyed, so later queries fall back to
        // their null defaults.
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad?) {
        GfpLogger.d(LOG_TAG, "onInterstitialDisplayed")
        adStarted()
    }

    override fun onInterstitialDismissed(ad: com.facebook.ads.Ad?) {
        GfpLogger.d(LOG_TAG, "onInterstitialDismissed")
        // Whichever close callback arrives first reports the close, and the second one is ignored.
        if (!didAdClosed.getAndSet(true)) {
            adClosed()
        }
    }

    override fun onError(
        ad: com.facebook.ads.Ad?,
        error: AdError?,
    ) {
        // The error type depends on whether showAd was already called. A failure before that
        // counts as LOAD_NO_FILL_ERROR, and one after it counts as INTERSTITIAL_RENDERING_ERROR.
        val errorType =
            if (showAdCalled.get()) {
                GfpErrorType.INTERSTITIAL_RENDERING_ERROR
            } else {
                GfpErrorType.LOAD_NO_FILL_ERROR
            }
        // A null AdError gives "null" for both the code and the message text.
        adError(
            GfpError(
                errorType,
                error?.errorCode.toString(),
                error?.errorMessage.toString(),
                FanUtils.getStatType(error),
            ),
        )
    }

    override fun onAdLoaded(ad: com.facebook.ads.Ad?) {
        GfpLogger.d(LOG_TAG, "onAdLoaded")
        adLoaded()
    }

    override fun onAdClicked(ad: com.facebook.ads.Ad?) {
        GfpLogger.d(LOG_TAG, "onAdClicked")
        adClicked()
    }

    override fun onLoggingImpression(ad: com.facebook.ads.Ad?) {
        GfpLogger.d(LOG_TAG, "onLoggingImpression")
        // The SDK's impression logging is reported as a viewable impression.
        adViewableImpression()
    }

    override fun onRewardedAdCompleted() {
        // not used.
    }

    override fun onRewardedAdServerSucceeded() {
        // not used.
    }

    override fun onRewardedAdServerFailed() {
        // not used.
    }

    override fun onInterstitialActivityDestroyed() {
        GfpLogger.d(LOG_TAG, "onInterstitialActivityDestroyed")
        if (!didAdClosed.getAndSet(true)) {
            adClosed()
        }
    }

    /**
     * Creates the ad for placementId, adds this adapter as listener and bidPayload as the bid,
     * then starts loading it.
     */
    fun createAndLoadInterstitialAd(): InterstitialAd =
        InterstitialAd(context, placementId).also { interstitialAd ->
            val loadAdConfig =
                interstitialAd.buildLoadAdConfig()
                    .withAdListener(this)
                    .withBid(bidPayload)
                    .build()
            interstitialAd.loadAd(loadAdConfig)
        }
}
