/*
 * Connects the Facebook Audience Network interstitial to the mediation adapter base class.
 * preRequestAd reads the placement id and bid payload from the request info and applies the global
 * privacy policy. doRequestAd then creates and loads the SDK InterstitialAd with this adapter as
 * its listener. The SDK callbacks become the base class's loaded, impression, click, start, error
 * and close events. preRequestAd must run before doRequestAd, because the lateinit fields it sets
 * are read during the load.
 */
package com.naver.gfpsdk.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.ads.AdFormat
import app.ads.AdNetwork
import app.ads.AdType
import app.logging.AdsLog
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdExtendedListener
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2
import com.naver.gfpsdk.internal.EventReporter
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import java.util.concurrent.atomic.AtomicBoolean

@Provider(
    productType = AdFormat.INTERSTITIAL,
    renderType = [AdNetwork.FAN],
    creativeType = [AdType.BANNER, AdType.VIDEO, AdType.NATIVE]
)
internal class FanInterstitialAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad2,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpInterstitialAdAdapter(
    context,
    adParam,
    ad,
    eventReporter, extraParameter
), InterstitialAdExtendedListener {

    /**
     * Holds the SDK ad created by doRequestAd; it is null before a request and after destroy, and
     * then isLoaded and isAdInvalidated fall back to false.
     */
    @VisibleForTesting
    internal var interstitialAd: InterstitialAd? = null

    // Both the dismiss and the activity-destroyed callbacks may fire; report the close only once.
    @VisibleForTesting
    internal val didAdClosed = AtomicBoolean()

    /**
     * Set only in preRequestAd; reading it earlier throws UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    internal lateinit var placementId: String

    @VisibleForTesting
    internal lateinit var bidPayload: String

    override fun preRequestAd() {
        super.preRequestAd()

        placementId = FanUtils.getPlacementId(adInfo.sdkRequestInfo)
        bidPayload = FanUtils.getBidPayload(adInfo.sdkRequestInfo)

        FanUtils.setGlobalPrivacyPolicy()
    }

    @Suppress("SpellCheckingInspection")
    internal fun createAndLoadInterstitialAd(): InterstitialAd {
        // The load is asynchronous: the result arrives later through onAdLoaded or onError on this
        // adapter, because it is registered as the listener.
        val interstitialAd = InterstitialAd(context, placementId)
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(bidPayload)
                .build()
        )
        return interstitialAd
    }

    override fun destroy() {
        super.destroy()

        // Clearing the reference after destroying the SDK object makes the status checks report
        // false instead of querying a destroyed ad.
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun doRequestAd() {
        interstitialAd = createAndLoadInterstitialAd()
        // Reported as soon as the load has started, before any SDK callback can arrive.
        adRequested()
    }

    override fun getExpirationDelay(): Long = NO_EXPIRATION_DELAY

    override fun isAdInvalidated(): Boolean = interstitialAd?.isAdInvalidated ?: false

    override fun isLoaded(): Boolean = interstitialAd?.isAdLoaded ?: false

    override fun showAd(activity: Activity): Boolean {
        // If the base class refuses to show, the SDK ad is left untouched and false is returned.
        if (!super.showAd(activity)) {
            return false
        }

        // A null interstitialAd falls through to false; when show() returns false, the SDK ad is
        // destroyed and false is returned as well.
        interstitialAd?.run {
            if (show()) {
                return true
            } else {
                destroy()
            }
        }

        return false
    }

    override fun onAdLoaded(ad: Ad?) {
        adLoaded()
    }

    override fun onLoggingImpression(ad: Ad?) {
        adViewableImpression()
    }

    override fun onAdClicked(ad: Ad?) {
        adClicked()
    }

    override fun onError(ad: Ad?, error: AdError?) {
        // Classification depends on whether a show was attempted: the same SDK error is a
        // rendering error after showAd was called and a no-fill load error before it.
        val errorCode =
            if (showAdCalled.get()) AdErrorCode.INTERSTITIAL_RENDERING_ERROR else AdErrorCode.LOAD_NO_FILL_ERROR
        adError(
            GfpError(
                errorCode,
                error?.errorCode.toString(),
                error?.errorMessage.toString(),
                FanUtils.getStatType(error)
            )
        )
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        AdsLog.logger.info(LOG_TAG, "onInterstitialDismissed")
        // getAndSet checks and sets the flag in one atomic step, so only the first of the two
        // close callbacks sees false and calls adClosed.
        if (!didAdClosed.getAndSet(true)) {
            adClosed()
        }
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        adStarted()
    }

    override fun onInterstitialActivityDestroyed() {
        AdsLog.logger.info(LOG_TAG, "onInterstitialActivityDestroyed")
        if (!didAdClosed.getAndSet(true)) {
            adClosed()
        }
    }

    /**
     * The extended listener also delivers rewarded callbacks; for an interstitial they are only
     * logged and reach no base-class event.
     */
    @Suppress("SpellCheckingInspection")
    override fun onRewardedAdCompleted() {
        AdsLog.logger.info(LOG_TAG, "onRewardedAdCompleted")
    }

    @Suppress("SpellCheckingInspection")
    override fun onRewardedAdServerSucceeded() {
        AdsLog.logger.info(LOG_TAG, "onRewardedAdServerSucceeded")
    }

    @Suppress("SpellCheckingInspection")
    override fun onRewardedAdServerFailed() {
        AdsLog.logger.info(LOG_TAG, "onRewardedAdServerFailed")
    }

    companion object {
        @Suppress("MagicNumber")
        const val NO_EXPIRATION_DELAY: Long = -1

        val LOG_TAG: String = FanInterstitialAdapter::class.java.simpleName
    }
}
