/*
 * Loads a native ad through the com.facebook.ads SDK and turns the SDK's callbacks into this
 * adapter's lifecycle events. preRequestAd reads the placement id and bid payload from the request
 * info. doRequestAd then initializes the SDK and, on success, builds either a NativeAd or a
 * NativeBannerAd, depending on whether the options ask for a media view. The load result arrives
 * on FanNativeAdListener, which passes the loaded object to FanNativeApi or FanNativeBannerApi for
 * validation. destroy releases whichever of the two ad objects exists.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.os.Bundle
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import ad.mediation.AdParam
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.Ad2 as Ad
import app.ads.AdType as CreativeType
import app.ads.AdNetwork as RenderType

@Provider(creativeType = CreativeType.NATIVE, renderType = RenderType.FAN)
internal class FanNativeAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpNativeAdAdapter(context, adParam, ad, eventReporter, extraParameter) {

    /**
     * Inner class, so each callback can read the adapter's ad fields and options and report
     * through the adapter's own click, error and impression methods. A new instance is attached to
     * each load.
     */
    inner class FanNativeAdListener : NativeAdListener {
        override fun onMediaDownloaded(ad: com.facebook.ads.Ad) {
            GfpLogger.d(LOG_TAG, "onMediaDownloaded")
        }

        override fun onAdLoaded(ad: com.facebook.ads.Ad) {
            GfpLogger.d(LOG_TAG, "onAdLoaded")
            // Uses the same hasMediaView test as doRequestAd, so the field passed on is the one
            // that was filled; the other field is still null.
            if (nativeAdOptions.hasMediaView()) {
                FanNativeApi.prepare(nativeAdOptions, nativeAd, this@FanNativeAdapter)
            } else {
                FanNativeBannerApi.prepare(nativeAdOptions, nativeBannerAd, this@FanNativeAdapter)
            }
        }

        override fun onError(ad: com.facebook.ads.Ad, adError: AdError) {
            // Every SDK load failure is reported as LOAD_NO_FILL_ERROR. It carries the SDK's
            // numeric error code as text and a stat type taken from FanUtils.
            this@FanNativeAdapter.adError(
                GfpError(
                    GfpErrorType.LOAD_NO_FILL_ERROR,
                    adError.errorCode.toString(),
                    adError.errorMessage,
                    FanUtils.getStatType(adError)
                )
            )
        }

        override fun onAdClicked(ad: com.facebook.ads.Ad) {
            GfpLogger.d(LOG_TAG, "onAdClicked")
            adClicked()
        }

        override fun onLoggingImpression(ad: com.facebook.ads.Ad) {
            GfpLogger.d(LOG_TAG, "onLoggingImpression")
            adRenderedImpression()
        }
    }

    /**
     * At most one of these two is set per request, chosen by hasMediaView. Both stay null until
     * the SDK has finished initializing.
     */
    internal var nativeAd: NativeAd? = null
    internal var nativeBannerAd: NativeBannerAd? = null
    /**
     * Both are set in preRequestAd and read by the create methods, so reading them before
     * preRequestAd has run throws UninitializedPropertyAccessException.
     */
    internal lateinit var placementId: String
    internal lateinit var bidPayload: String

    override fun preRequestAd() {
        super.preRequestAd()
        placementId = FanUtils.getPlacementId(adInfo.sdkRequestInfo)
        bidPayload = FanUtils.getBidPayload(adInfo.sdkRequestInfo)
    }

    override fun destroy() {
        super.destroy()
        // Each ad object is unregistered from its views before it is destroyed. The field is then
        // cleared, so a second destroy call skips it.
        nativeAd?.let {
            it.unregisterView()
            it.destroy()
            nativeAd = null
        }
        nativeBannerAd?.let {
            it.unregisterView()
            it.destroy()
            nativeBannerAd = null
        }
    }

    override fun doRequestAd() {
        FanInitializer.initialize(context, object : FanInitializedListener {
            override fun onInitializeSuccess() {
                // When the adapter is no longer active, a successful initialization is only
                // logged: nothing is loaded and nothing is reported.
                if (!isActive()) {
                    GfpLogger.w(LOG_TAG, "Not activated but calling request is success")
                    return
                }

                try {
                    if (nativeAdOptions.hasMediaView()) {
                        nativeAd = createAndLoadNativeAd()
                    } else {
                        nativeBannerAd = createAndLoadNativeBannerAd()
                    }
                    // Reached only when creating the ad and starting its load did not throw. Any
                    // exception instead becomes a LOAD_ERROR with code GFP_INTERNAL_ERROR.
                    adRequested()
                } catch (e: Exception) {
                    adError(
                        GfpError(
                            GfpErrorType.LOAD_ERROR,
                            "GFP_INTERNAL_ERROR",
                            e.message
                        )
                    )
                }
            }

            override fun onInitializeError(message: String?) {
                if (!isActive()) {
                    GfpLogger.w(LOG_TAG, "Not activated but calling request is failed")
                    return
                }

                // An initialization failure is reported as LOAD_ERROR with code
                // GFP_THIRD_PARTY_INIT_ERROR and the SDK's message, which may be null.
                GfpLogger.e(LOG_TAG, "Failed to initialize: %s", message)
                adError(
                    GfpError(
                        GfpErrorType.LOAD_ERROR,
                        "GFP_THIRD_PARTY_INIT_ERROR",
                        message
                    )
                )
            }
        })
    }

    internal fun createAndLoadNativeAd(): NativeAd =
        NativeAd(context, placementId).apply {
            // The load config attaches a new listener, asks the SDK to cache all media and passes
            // the bid payload with the placement id.
            val buildLoadAdConfig = buildLoadAdConfig()
                .withAdListener(FanNativeAdListener())
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withPreloadedIconView(-1, -1)
                .withBid(bidPayload)
            loadAd(buildLoadAdConfig.build())
        }

    fun createAndLoadNativeBannerAd(): NativeBannerAd =
        NativeBannerAd(context, placementId).apply {
            // Same config as the media-view path, but built on a NativeBannerAd, which
            // FanNativeBannerApi later validates without a cover image.
            val buildLoadAdConfig = buildLoadAdConfig()
                .withAdListener(FanNativeAdListener())
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withPreloadedIconView(-1, -1)
                .withBid(bidPayload)
            loadAd(buildLoadAdConfig.build())
        }

    companion object {
        val LOG_TAG: String = FanNativeAdapter::class.java.simpleName
    }
}
