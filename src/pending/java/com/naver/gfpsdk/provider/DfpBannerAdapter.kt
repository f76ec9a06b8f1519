/*
 * Adapts a Google Ad Manager banner to the provider's banner adapter contract. preRequestAd
 * resolves the ad unit id and sizes from the ad info, and doRequestAd then needs them to build,
 * configure and load an AdManagerAdView; the lateinit fields would throw if doRequestAd ran first.
 * The inner listener turns Google's load, failure, click and impression callbacks into the base
 * adapter's adLoaded, adError, adClicked and adRenderedImpression calls. destroy releases the
 * view, after which getAdView returns null.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import ad.mediation.AdParam
import com.naver.gfpsdk.GfpBannerAdSize
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import app.ads.AdNetwork as RenderType
import common.HeaderMapBuilder

/**
 * Marks this adapter as handling BANNER creatives rendered through DFP.
 */
@Provider(creativeType = CreativeType.BANNER, renderType = RenderType.DFP)
internal class DfpBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle,
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    /**
     * Assigned in preRequestAd together with adSizes, and read only in doRequestAd.
     */
    private lateinit var adUnitId: String
    private lateinit var adSizes: Array<AdSize>
    /**
     * Null before doRequestAd and again after destroy; getAdView, getAdSize and the listener read
     * it.
     */
    internal var adManagerAdView: AdManagerAdView? = null

    override fun destroy() {
        super.destroy()
        // The Google view is destroyed and dropped so a later getAdView or getAdSize sees null.
        adManagerAdView?.destroy()
        adManagerAdView = null
    }

    override fun doRequestAd() {
        val adManagerAdView = AdManagerAdView(context)
        adManagerAdView.setAdSizes(*adSizes)
        adManagerAdView.adUnitId = adUnitId
        adManagerAdView.adListener = DfpBannerAdListener()
        // The "gfp_no" extra defaults to -1 when the extras bundle lacks it.
        val googleAdRequest =
            DfpUtils.getAdManagerAdRequest(
                adManagerAdView.context,
                adParam,
                adInfo.bidPrice,
                extraParameters.getInt("gfp_no", -1)
            )
        adManagerAdView.loadAd(googleAdRequest)
        // Kept in the field so later calls can reach the view; adRequested then tells the base
        // class the request went out.
        this.adManagerAdView = adManagerAdView
        adRequested()
    }

    override fun preRequestAd() {
        super.preRequestAd()

        // The builder's first value is a header map that yields the ad unit id, and its second is
        // the sizes list turned into AdSize values.
        val adUnitHeaderMapBuilderResult = HeaderMapBuilder.create(
            adInfo.sdkRequestInfo,
            adInfo.requestSizes
        )

        val headerMap = adUnitHeaderMapBuilderResult.first()
        val sizes = adUnitHeaderMapBuilderResult.second()

        adUnitId = DfpUtils.getAdUnitId(headerMap)
        adSizes = DfpUtils.getAdSizes(sizes)
    }

    override fun getAdView(): View? {
        return adManagerAdView
    }

    override fun getAdSize(): GfpBannerAdSize? {
        return DfpUtils.getBannerAdSize(adManagerAdView)
    }

    /**
     * True because impressions come from Google's onAdImpression callback, which calls
     * adRenderedImpression.
     */
    override fun hasImpressionCallback(): Boolean {
        return true
    }

    inner class DfpBannerAdListener : AdListener() {
        override fun onAdClicked() {
            GfpLogger.d(LOG_TAG, "onAdClicked")
            this@DfpBannerAdapter.adClicked()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            GfpLogger.e(
                LOG_TAG,
                "onAdFailedToLoad: code = ${adError.code}, domain = ${adError.domain}, message = ${adError.message}"
            )
            // Every Google load failure is reported as LOAD_NO_FILL_ERROR, carrying Google's
            // numeric code as text, its message, and a stat type from DfpUtils.
            this@DfpBannerAdapter.adError(
                GfpError(
                    GfpErrorType.LOAD_NO_FILL_ERROR,
                    adError.code.toString(),
                    adError.message,
                    DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdImpression() {
            GfpLogger.d(LOG_TAG, "onAdImpression")
            this@DfpBannerAdapter.adRenderedImpression()
        }

        override fun onAdLoaded() {
            GfpLogger.d(LOG_TAG, "onAdLoaded")
            // Scrollbars are removed from the loaded view before the base class is told the ad
            // loaded.
            DfpUtils.removeScrollBarInWebView(adManagerAdView)
            adLoaded()
        }
    }

    companion object {
        /**
         * Evaluates to "DfpBannerAdapter", tagging every log line from this adapter.
         */
        private val LOG_TAG = DfpBannerAdapter::class.java.simpleName
    }
}
