/*
 * Loads one Ad Manager banner through the Google Mobile Ads SDK and passes its lifecycle to the
 * GfpBannerAdAdapter base. preRequestAd reads the unit id and the allowed sizes from adInfo.
 * doRequestAd builds an AdManagerAdView with them and starts the load. The inner listener turns
 * SDK callbacks into the base class's clicked, error, impression and loaded calls. The view is
 * kept until destroy, and getAdView and getAdSize read it.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.EventReporter
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.AdSize2 as BannerAdSize
import app.ads.AdNetwork
import app.ads.AdType

@Provider(creativeType = [AdType.BANNER], renderType = [AdNetwork.DFP])
internal class DfpBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    /**
     * Both lateinit fields are set only in preRequestAd. Reading them earlier throws
     * UninitializedPropertyAccessException, so preRequestAd must run before doRequestAd.
     */
    private lateinit var adUnitId: String
    private lateinit var adSizes: Array<AdSize>

    @VisibleForTesting
    internal var adManagerAdView: AdManagerAdView? = null

    override fun preRequestAd() {
        super.preRequestAd()

        val (creativeSpecs, parsedSurvey) = adInfo.sdkRequestInfo to adInfo.requestSizes
        adUnitId = DfpUtils.getAdUnitId(creativeSpecs)
        adSizes = DfpUtils.getAdSizes(parsedSurvey)
    }

    override fun doRequestAd() {
        adManagerAdView = AdManagerAdView(context).apply {
            setAdSizes(*adSizes)
            // The name is qualified because inside apply a bare adUnitId would mean the view's own
            // property, which would then be assigned to itself.
            adUnitId = this@DfpBannerAdapter.adUnitId

            adListener = DfpBannerAdListener()

            // The extras key gfp_no falls back to -1 when the Bundle does not contain it.
            loadAd(
                DfpUtils.getAdManagerAdRequest(
                    context,
                    adParam,
                    adInfo.bidPrice,
                    extraParameters.getInt("gfp_no", -1)
                )
            )
        }
        // This is called right after loadAd is issued, while the SDK load itself finishes later
        // through DfpBannerAdListener.
        adRequested()
    }

    override fun getAdView(): View? {
        return adManagerAdView
    }

    override fun getAdSize(): BannerAdSize? {
        return DfpUtils.getBannerAdSize(adManagerAdView)
    }

    override fun destroy() {
        super.destroy()
        // The view is destroyed and dropped after super.destroy, so later getAdView calls return
        // null.
        adManagerAdView?.destroy()
        adManagerAdView = null
    }

    inner class DfpBannerAdListener : AdListener() {
        override fun onAdClicked() {
            adClicked()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            this@DfpBannerAdapter.adError(
                GfpError(
                    AdErrorCode.LOAD_NO_FILL_ERROR,
                    adError.code.toString(),
                    adError.message,
                    DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdImpression() {
            adRenderedImpression()
        }

        override fun onAdLoaded() {
            // Scroll bars are removed before adLoaded, so the view is already adjusted when the
            // load is reported.
            DfpUtils.removeScrollBarInWebView(adManagerAdView)
            adLoaded()
        }
    }

    /**
     * Returns true because DfpBannerAdListener passes the SDK's onAdImpression on to
     * adRenderedImpression.
     */
    override fun hasImpressionCallback(): Boolean = true
}
