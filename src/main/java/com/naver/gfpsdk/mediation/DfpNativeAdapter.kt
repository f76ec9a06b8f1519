/*
 * Requests a native ad through the Google Mobile Ads AdLoader and passes the result on to the base
 * native adapter. preRequestAd must run before doRequestAd, because it sets adUnitId, which the
 * loader needs. The loaded NativeAd is stored in nativeAd and wrapped by DfpNativeApi.prepare,
 * with this adapter as the callback. Click, impression and load-failure events arrive through
 * DfpAdListener, and destroy releases the stored ad.
 */
package com.naver.gfpsdk.mediation

import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import app.ads.AdNetwork
import app.ads.AdType
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2
import com.naver.gfpsdk.internal.EventReporter
import app.logging.AdsLog

/**
 * DFP Native Ad adapter를 통해 광고를 요청/응답/표출할 때 발생하는 네이티브 광고 이벤트를 전달한다.
 */
@Provider(renderType = [AdNetwork.DFP], creativeType = [AdType.NATIVE])
internal class DfpNativeAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad2,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpNativeAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    /**
     * Set only in preRequestAd, so reading it before then throws because it is lateinit.
     */
    private lateinit var adUnitId: String

    private var adLoader: AdLoader? = null

    @VisibleForTesting
    internal var nativeAd: NativeAd? = null

    override fun destroy() {
        super.destroy()
        // Releases the SDK's ad after the base cleanup and clears the reference, so a second
        // destroy does nothing.
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun doRequestAd() {
        val listener = DfpAdListener()

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd ->
                AdsLog.logger.info(LOG_TAG, "OnUnifiedNativeAdLoadedListener.onUnifiedNativeAdLoaded")
                // Kept so destroy can release it later, then wrapped by prepare, which reports
                // either onPrepared or onApiError back to this adapter.
                this.nativeAd = nativeAd
                DfpNativeApi.prepare(nativeAdOptions, nativeAd, this)
            }
            .withAdListener(listener)
            .withNativeAdOptions(nativeAdOptions.let(DfpUtils::getNativeAdOptions))
            .build()

        // If the extras lack gfp_no, -1 is passed.
        adLoader.loadAd(
            DfpUtils
                .getAdManagerAdRequest(context, adParam, adInfo.bidPrice, extraParameters.getInt("gfp_no", -1))
        )
        this.adLoader = adLoader

        // Reported as soon as loadAd is called, not when the ad arrives.
        adRequested()
    }

    override fun preRequestAd() {
        super.preRequestAd()
        adUnitId = DfpUtils.getAdUnitId(adInfo.sdkRequestInfo)
    }

    inner class DfpAdListener : AdListener() {

        override fun onAdClicked() {
            adClicked()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            // Every load failure becomes LOAD_NO_FILL_ERROR, with the SDK's numeric code kept as
            // text alongside its message.
            this@DfpNativeAdapter.adError(
                GfpError(
                    AdErrorCode.LOAD_NO_FILL_ERROR,
                    adError.code.toString(),
                    adError.message, DfpUtils.getStatType(adError)
                )
            )
        }

        override fun onAdImpression() {
            adRenderedImpression()
        }

        /**
         * Only logged, because the loaded ad is handled in the forNativeAd block instead.
         */
        override fun onAdLoaded() {
            AdsLog.logger.info(LOG_TAG, "onAdLoaded")
        }
    }

    companion object {

        private val LOG_TAG = DfpNativeAdapter::class.java.simpleName
    }
}
