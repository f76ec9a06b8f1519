/*
 * Banner adapter that loads an Audience Network AdView for the mediation layer and forwards its
 * callbacks. preRequestAd must run before doRequestAd because it fills placementId, bidPayload and
 * fanAdSize, which the request and the load callback read. The listener reports errors, clicks and
 * logged impressions to the base adapter. It also records gfpAdSize on load, and destroy clears
 * that size together with the view.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import android.view.View

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2
import ad.mediation.AdSize2 as AdRequestSize
import com.naver.gfpsdk.internal.EventReporter

import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.AdSize2 as GfpAdSize

import app.ads.AdNetwork
import app.ads.AdType

import util.Preconditions

@Provider(creativeType = [AdType.BANNER], renderType = [AdNetwork.FAN])
internal class FanBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad2,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    internal var adView: AdView? = null

    internal lateinit var placementId: String
    internal lateinit var bidPayload: String
    internal lateinit var fanAdSize: AdSize

    internal var gfpAdSize: GfpAdSize? = null

    override fun preRequestAd() {
        super.preRequestAd()
        placementId = FanUtils.getPlacementId(adInfo.sdkRequestInfo)
        bidPayload = FanUtils.getBidPayload(adInfo.sdkRequestInfo)
        // Only the first requested size is used; if its height matches no supported banner,
        // checkNotNull receives null with this message.
        fanAdSize = Preconditions.checkNotNull(convertAdSize(adInfo.requestSizes), "Invalid request sizes.")
        FanUtils.setGlobalPrivacyPolicy()
    }

    override fun doRequestAd() {
        // runCatching covers only the AdView constructor; if the constructor throws, the failure
        // is reported as a load error carrying the exception message.
        kotlin.runCatching {
            AdView(context, placementId, bidPayload)
        }.also {
            it.onSuccess {
                it.loadAd(
                    it.buildLoadAdConfig()
                        .withAdListener(FanBannerAdListener())
                        .withBid(bidPayload)
                        .build()
                )
                // The view is stored and adRequested is reported only after loadAd has been
                // called.
                adView = it
                adRequested()
            }
        }.onFailure {
            adError(
                GfpError.create(
                    AdErrorCode.LOAD_ERROR,
                    "GFP_THIRD_PARTY_INIT_ERROR",
                    "Failed to construct AdView [MSG] ${it.message}"
                )
            )
        }
    }

    /**
     * Stays null until onAdLoaded and again after destroy.
     */
    override fun getAdSize(): GfpAdSize? = gfpAdSize

    override fun getAdView(): View? = adView

    /**
     * True because FanBannerAdListener reports impressions itself through onLoggingImpression.
     */
    override fun hasImpressionCallback(): Boolean = true

    override fun destroy() {
        super.destroy()
        adView?.destroy()
        adView = null
        gfpAdSize = null
    }

    /**
     * Matches on height only, so 320x50 gives BANNER_HEIGHT_50 and 300x250 gives
     * RECTANGLE_HEIGHT_250. An empty list or an unmatched height such as 100 gives null.
     */
    internal fun convertAdSize(requestSizes: List<AdRequestSize>): AdSize? {
        requestSizes.run {
            ifEmpty { null }
        }?.first()?.let { size ->
            when (size.height) {
                AdSize.BANNER_HEIGHT_50.height -> AdSize.BANNER_HEIGHT_50
                AdSize.BANNER_HEIGHT_90.height -> AdSize.BANNER_HEIGHT_90
                AdSize.RECTANGLE_HEIGHT_250.height -> AdSize.RECTANGLE_HEIGHT_250
                else -> null
            }
        }?.let { size ->
            return size
        } ?: return null
    }

    internal inner class FanBannerAdListener : AdListener {
        /**
         * Errors are reported with the load-no-fill code and a stat type from
         * FanUtils.getStatType; a null error yields the text "null" as the error code.
         */
        override fun onError(ad: Ad, error: AdError?) {
            adError(
                GfpError.createWithStat(
                    AdErrorCode.LOAD_NO_FILL_ERROR,
                    "${error?.errorCode}",
                    error?.errorMessage,
                    FanUtils.getStatType(error)
                )
            )
        }

        override fun onAdLoaded(ad: Ad) {
            // The size comes from the converted request size, not from the loaded view.
            gfpAdSize = GfpAdSize(
                fanAdSize.width,
                fanAdSize.height
            )
            adLoaded()
        }

        override fun onAdClicked(ad: Ad) {
            adClicked()
        }

        override fun onLoggingImpression(ad: Ad) {
            adRenderedImpression()
        }
    }
}
