/*
 * Banner adapter that turns an ad call into a com.facebook.ads AdView request and relays the
 * outcome to GfpBannerAdAdapter. preRequestAd fills the placement ID, bid payload and size from
 * the ad info. doRequestAd then waits on FanInitializer and, if the adapter is still active,
 * builds and loads the AdView. FanBannerAdListener brings load, error, click and impression events
 * back and sets gfpAdSize on load. destroy releases the view and clears the values both getters
 * return.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.os.Bundle
import android.view.View
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import ad.mediation.AdParam
import com.naver.gfpsdk.GfpBannerAdSize
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import app.ads.AdNetwork as RenderType
import com.naver.gfpsdk.internal.util.Validate

@Provider(renderType = RenderType.FAN, creativeType = CreativeType.BANNER)
internal class FanBannerAdapter(context: Context, adParam: AdParam, ad: Ad, eventReporter: EventReporter, extraParameter: Bundle) :
    GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter) {
    /**
     * placementId, bidPayload and fanAdSize are set only in preRequestAd; reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var placementId: String
    internal lateinit var bidPayload: String
    internal lateinit var fanAdSize: AdSize
    internal var gfpAdSize: GfpBannerAdSize? = null
    internal var adView: AdView? = null

    companion object {
        val LOG_TAG: String = FanBannerAdapter::class.java.simpleName
    }

    /** Maps the first requested size to the FAN banner size with the same height. */
    internal fun convertAdSize(requestSizes: List<com.naver.gfpsdk.internal.services.adcall.AdSize>): AdSize? {
        // Only the first entry's height is compared and its width is ignored. For example,
        // [728x90, 300x250] yields BANNER_HEIGHT_90, while [300x600, 320x50] yields null even
        // though a later entry would match; an empty list also yields null.
        requestSizes.takeIf { it.isNullOrEmpty().not() }?.get(0)?.run {
            return when (height) {
                AdSize.BANNER_HEIGHT_50.height -> AdSize.BANNER_HEIGHT_50
                AdSize.BANNER_HEIGHT_90.height -> AdSize.BANNER_HEIGHT_90
                AdSize.RECTANGLE_HEIGHT_250.height -> AdSize.RECTANGLE_HEIGHT_250
                else -> null
            }
        }
        return null
    }

    @Throws(Exception::class)
    internal fun createAndLoadBannerAd(): AdView {
        // Returns as soon as loading starts, and the result arrives later through
        // FanBannerAdListener; exceptions from the constructor or from loadAd propagate to
        // doRequestAd.
        return AdView(context, placementId, bidPayload).apply {
            val adViewLoadConfig: AdView.AdViewLoadConfigBuilder = buildLoadAdConfig()
                .withAdListener(FanBannerAdListener())
                .withBid(bidPayload)
            loadAd(adViewLoadConfig.build())
        }
    }

    override fun getAdSize(): GfpBannerAdSize? = gfpAdSize

    override fun getAdView(): View? = adView

    override fun hasImpressionCallback(): Boolean = true

    override fun destroy() {
        super.destroy()
        adView?.destroy()
        adView = null
        gfpAdSize = null
    }

    override fun doRequestAd() {
        FanInitializer.initialize(context, object : FanInitializedListener {
            override fun onInitializeSuccess() {
                // Callbacks that arrive after deactivation are logged and dropped, so no view is
                // created and nothing is reported.
                if (!isActive) {
                    GfpLogger.w(LOG_TAG, "Not activated but calling request is success")
                    return
                }
                try {
                    adView = createAndLoadBannerAd()
                    // adRequested is reported only after the AdView is built without throwing; any
                    // failure here is reported as a LOAD_ERROR with the same init error code used
                    // for a failed initialization.
                    adRequested()
                } catch (e: Exception) {
                    GfpLogger.e(LOG_TAG, "Failed to construct AdView: %s", e.message)
                    adError(GfpError(GfpErrorType.LOAD_ERROR, "GFP_THIRD_PARTY_INIT_ERROR", e.message))
                }
            }

            override fun onInitializeError(errorMessage: String?) {
                if (!isActive) {
                    GfpLogger.w(LOG_TAG, "Not activated but calling request is failed")
                    return
                }
                GfpLogger.e(LOG_TAG, "Failed to initialize: %s", errorMessage)
                adError(GfpError(GfpErrorType.LOAD_ERROR, "GFP_THIRD_PARTY_INIT_ERROR", errorMessage))
            }
        })
    }

    @Throws(Exception::class)
    override fun preRequestAd() {
        super.preRequestAd()
        placementId = FanUtils.getPlacementId(adInfo.sdkRequestInfo)
        bidPayload = FanUtils.getBidPayload(adInfo.sdkRequestInfo)
        // A first request size with an unsupported height gives null here, which is handed to
        // Validate.checkNotNull together with this message.
        fanAdSize = Validate.checkNotNull(convertAdSize(adInfo.requestSizes), "Invalid request sizes.")
    }

    inner class FanBannerAdListener : AdListener {
        override fun onAdLoaded(ad: com.facebook.ads.Ad?) {
            gfpAdSize = fanAdSize.run { GfpBannerAdSize(width, height) }
            GfpLogger.d(LOG_TAG, "onAdLoaded")
            adLoaded()
        }

        override fun onError(ad: com.facebook.ads.Ad?, error: AdError?) {
            // Every SDK error maps to LOAD_NO_FILL_ERROR whatever its code; a null error gives the
            // code string "null" and a null message.
            adError(
                GfpError(
                    GfpErrorType.LOAD_NO_FILL_ERROR,
                    error?.errorCode.toString(),
                    error?.errorMessage,
                    FanUtils.getStatType(error)
                )
            )
        }

        override fun onAdClicked(ad: com.facebook.ads.Ad?) {
            GfpLogger.d(LOG_TAG, "onAdClicked")
            adClicked()
        }

        /**
         * Impressions are reported from this callback, which is why hasImpressionCallback returns
         * true.
         */
        override fun onLoggingImpression(ad: com.facebook.ads.Ad?) {
            GfpLogger.d(LOG_TAG, "onLoggingImpression")
            adRenderedImpression()
        }
    }
}
