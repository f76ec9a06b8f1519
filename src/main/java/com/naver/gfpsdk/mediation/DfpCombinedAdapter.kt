/*
 * Requests an ad that the Google Mobile Ads SDK may fill either as an Ad Manager banner view or as
 * a native ad, using one AdLoader. preRequestAd reads the unit id and the banner sizes, and
 * doRequestAd needs both. A banner result is stored and reported at once with adLoaded(). A native
 * result is stored and passed to DfpNativeApi.prepare with this adapter as the callback, and only
 * its onPrepared reports adLoaded(nativeApi). The NativeNormalApi.Callback methods pass tracking
 * events and errors on to the base class, and destroy releases whichever of the two ad objects is
 * set.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.AdManagerAdViewOptions
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.NativeAd
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.EventReporter
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.AdSize2 as BannerAdSize
import app.ads.AdNetwork
import app.ads.AdType
import app.logging.AdsLog

/**
 * Adapter implementation to render banner or native ads in app
 */
@Provider(creativeType = [AdType.COMBINED], renderType = [AdNetwork.DFP])
internal class DfpCombinedAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpCombinedAdAdapter(context, adParam, ad, eventReporter, extraParameter),
    NativeNormalApi.Callback {
    companion object {
        private val logTag: String = DfpCombinedAdapter::class.java.simpleName
    }

    /**
     * Both lateinit fields are filled in preRequestAd. If doRequestAd ran first, it would throw
     * UninitializedPropertyAccessException when it reads them.
     */
    private lateinit var adUnitId: String
    private lateinit var adSizes: Array<AdSize>

    private var adLoader: AdLoader? = null

    @VisibleForTesting
    internal var nativeAd: NativeAd? = null

    @VisibleForTesting
    internal var adManagerAdView: AdManagerAdView? = null

    override fun preRequestAd() {
        super.preRequestAd()

        val (creativeSpecs, parsedSurvey) = adInfo.sdkRequestInfo to adInfo.requestSizes
        adUnitId = DfpUtils.getAdUnitId(creativeSpecs)
        adSizes = DfpUtils.getAdSizes(parsedSurvey)
    }

    override fun doRequestAd() {
        // The sizes spread into forAdManagerAdView limit which banner sizes may fill the slot. The
        // native branch has no size list.
        adLoader = AdLoader.Builder(context, adUnitId)
            .forAdManagerAdView(OnAdManagerAdViewLoadedListener {
                AdsLog.logger.info(logTag, "OnAdManagerAdViewLoadedListener.onAdManagerAdViewLoaded")
                adManagerAdView = it
                DfpUtils.removeScrollBarInWebView(adManagerAdView)
                adLoaded()
            }, *adSizes)
            .forNativeAd {
                AdsLog.logger.info(logTag, "OnNativeAdLoadedListener.onNativeAdLoaded")
                nativeAd = it
                // The load is not reported at this point. The native ad counts as loaded only once
                // DfpNativeApi.prepare calls back onPrepared on this adapter.
                DfpNativeApi.prepare(nativeAdOptions, it, this)
            }
            .withAdManagerAdViewOptions(AdManagerAdViewOptions.Builder().build())
            .withNativeAdOptions(DfpUtils.getNativeAdOptions(nativeAdOptions))
            .withAdListener(DfpCombinedAdListener())
            .build()
            .also {
                it.loadAd(
                    DfpUtils.getAdManagerAdRequest(
                        context,
                        adParam,
                        adInfo.bidPrice,
                        extraParameters.getInt("gfp_no", -1)
                    )
                )
            }
        adRequested()
    }


    // NativeNormalApi.Callback
    override fun onPrepared(nativeApi: NativeNormalApi) {
        // This is the native counterpart of the banner branch's adLoaded(), and it passes the
        // prepared api along.
        adLoaded(nativeApi)
    }

    override fun onStartTrackingView() {
        startTrackingView()
    }

    override fun onTrackViewSuccess(adView: View) {
        trackViewSuccess(adView)
    }

    override fun onUntrackView() {
        untrackView()
    }

    override fun onApiError(error: GfpError) {
        adError(error)
    }

    /**
     * Stays null until a banner result arrives. It also stays null when a native ad filled the
     * load, and after destroy.
     */
    override fun getBannerAdView(): View? {
        return adManagerAdView
    }

    override fun getBannerAdSize(): BannerAdSize? {
        return DfpUtils.getBannerAdSize(adManagerAdView)
    }

    /**
     * Each of the two objects is destroyed only if it was set, so this works whichever format
     * loaded, and also when none did.
     */
    override fun destroy() {
        super.destroy()
        adManagerAdView?.destroy()
        adManagerAdView = null

        nativeAd?.destroy()
        nativeAd = null
    }

    internal inner class DfpCombinedAdListener : AdListener() {
        override fun onAdClicked() {
            adClicked()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            this@DfpCombinedAdapter.adError(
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

        /**
         * Only logs. Loading is already reported by the banner listener or through onPrepared, so
         * calling adLoaded here too would report the same load twice.
         */
        override fun onAdLoaded() {
            AdsLog.logger.info(logTag, "onAdLoaded")
        }
    }
}
