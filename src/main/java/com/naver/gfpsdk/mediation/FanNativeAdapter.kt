/*
 * Loads a native ad from a bid payload and hands it to the matching preparation path. preRequestAd
 * stores the placement id and payload and applies the privacy policy. doRequestAd builds a
 * NativeAdBase from the payload, loads it with an inner listener, stores it and reports the
 * request; anything thrown on the way becomes a load error. On load, the listener passes the ad to
 * FanNativeApi or FanNativeBannerApi according to its concrete class, and forwards errors, clicks
 * and impressions to the adapter. destroy unregisters views before destroying the SDK ad.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.ads.AdNetwork
import app.ads.AdType
import app.logging.AdsLog
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2
import com.naver.gfpsdk.internal.EventReporter
import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import ad.mediation.FillResult

@Provider(
    renderType = [AdNetwork.FAN],
    creativeType = [AdType.NATIVE]
)
internal class FanNativeAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad2,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpNativeAdAdapter(
    context, adParam, ad,
    eventReporter, extraParameter
) {

    /**
     * Null until doRequestAd succeeds and after destroy; the listener reads this field, not the
     * callback argument, to choose a preparation path.
     */
    @VisibleForTesting
    internal var nativeAd: NativeAdBase? = null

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
    override fun destroy() {
        super.destroy()

        // Views are unregistered before the SDK ad is destroyed, so no view keeps interaction
        // tracking bound to a destroyed ad.
        nativeAd?.run {
            unregisterView()
            destroy()
        }

        nativeAd = null
    }

    override fun doRequestAd() {
        try {
            // The concrete class of the object built here decides whether onAdLoaded takes the
            // NativeAd path, the NativeBannerAd path or the no-fill path.
            val nativeAd = NativeAdBase.fromBidPayload(context, placementId, bidPayload).apply {
                loadAd(
                    buildLoadAdConfig()
                        .withAdListener(FanNativeAdListener())
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withPreloadedIconView(-1, -1)
                        .withBid(bidPayload)
                        .build()
                )
            }

            // Assigned only after loadAd returns; if creation or loading throws, the field keeps
            // its previous value and adRequested is skipped.
            this.nativeAd = nativeAd
            adRequested()
        } catch (throwable: Throwable) {
            // Catching Throwable also turns Errors into a LOAD_ERROR; the message passed on may be
            // null.
            adError(GfpError.create(AdErrorCode.LOAD_ERROR, "GFP_INTERNAL_ERROR", throwable.message))
        }
    }

    private inner class FanNativeAdListener : NativeAdListener {
        override fun onAdLoaded(ad: Ad) {
            // If destroy ran before the callback, this is null and falls to the no-fill branch.
            val nativeAd = nativeAd

            if (nativeAd is NativeAd) {
                FanNativeApi.prepare(nativeAdOptions, nativeAd, this@FanNativeAdapter)
            } else if (nativeAd is NativeBannerAd) {
                FanNativeBannerApi.prepare(nativeAdOptions, nativeAd, this@FanNativeAdapter)
            } else {
                adError(
                    GfpError(
                        AdErrorCode.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        "Native ad type is not of type NativeAd or NativeBannerAd.",
                        FillResult.NO_FILL
                    )
                )
            }
        }

        override fun onError(ad: Ad, adError: AdError) {
            // Every SDK error reported through this listener is classified as a no-fill load
            // error, whatever stage it happens in.
            this@FanNativeAdapter.adError(
                GfpError(
                    AdErrorCode.LOAD_NO_FILL_ERROR,
                    adError.errorCode.toString(),
                    adError.errorMessage,
                    FanUtils.getStatType(adError)
                )
            )
        }

        override fun onAdClicked(ad: Ad) {
            adClicked()
        }

        override fun onLoggingImpression(ad: Ad) {
            // This SDK's impression callback is reported as a rendered impression, whereas the
            // interstitial adapter reports a viewable impression.
            adRenderedImpression()
        }

        override fun onMediaDownloaded(ad: Ad) {
            AdsLog.logger.verbose(LOG_TAG, "onMediaDownloaded")
        }
    }

    companion object {
        val LOG_TAG: String = FanNativeAdapter::class.java.simpleName
    }
}
