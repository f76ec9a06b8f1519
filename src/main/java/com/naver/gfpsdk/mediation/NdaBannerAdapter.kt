/*
 * Adapts a markup banner renderer to the banner adapter base class by creating it in preRequestAd,
 * wiring this adapter as its error and event listener in doRequestAd, then rendering it with
 * inline placement. Renderer events are forwarded to the base callbacks such as adLoaded,
 * adClicked and adError. The renderer field is the only state, so getAdSize and getAdView return
 * null before preRequestAd runs and after destroy. Impression callbacks also start and stop the
 * renderer's rendering.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import android.view.View
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad2 as Ad
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.MarkupAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.NativeAdRenderCallback
import com.naver.gfpsdk.internal.mediation.nda.NativeHtmlAd
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidPlacementType as AdDisplayType
import ad.mediation.AdParam
import ad.mediation.AdSize2 as AdSize
import app.ads.AdNetwork
import app.ads.AdType
import app.logging.AdsLog

@Provider(
    creativeType = [AdType.BANNER], renderType = [
        AdNetwork.NDA_BANNER, AdNetwork.NDA_BANNER_JS, AdNetwork.NDA_BANNER_JS_TAG
    ]
)
internal class NdaBannerAdapter(
    context: Context, adParam: AdParam, ad: Ad, eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter), AdEvent.NativeAdImpressionListener, NativeAdRenderCallback {

    /**
     * Set in preRequestAd and cleared in destroy; every use is null-safe, so calls before creation
     * or after teardown do nothing.
     */
    private var bannerRenderer: NativeHtmlAd? = null

    /**
     * The base teardown runs first, then the renderer is released and dropped so later calls see
     * null.
     */
    override fun destroy() {
        super.destroy()
        bannerRenderer?.destroy()
        bannerRenderer = null
    }

    override fun getAdSize(): AdSize? {
        return bannerRenderer?.getAdInfo()
    }

    override fun getAdView(): View? {
        return bannerRenderer?.getAdWebViewContainer()
    }

    override fun preRequestAd() {
        super.preRequestAd()
        // Must run before doRequestAd, which acts only on a non-null renderer.
        bannerRenderer = NativeHtmlAd.create(adInfo)
    }

    override fun doRequestAd() {
        bannerRenderer?.let {
            // Listeners are attached before render so that events or errors raised during
            // rendering reach onAdEvent and onAdError.
            it.setErrorListener(this)
            it.setAdEventListener(this)
            it.render(
                context, MarkupAdRenderingOptions(
                    clickHandler,
                    AdDisplayType.INLINE,
                    // The JS tag render type is matched case-insensitively against the ad's render type.
                    AdNetwork.NDA_BANNER_JS_TAG.code.equals(ad.renderType, ignoreCase = true),
                    layoutType,
                    bannerAdOptions
                )
            )
        }
    }

    override fun onAdEvent(adEvent: AdEvent) {
        val map = adEvent.extra
        when (adEvent.type) {
            AdEvent.AdEventType.MARKUP_AD_META_CHANGED -> adMetaChanged(map)
            AdEvent.AdEventType.MARKUP_AD_LOADED -> adLoaded()
            AdEvent.AdEventType.MARKUP_AD_RESIZED -> adSizeChanged()
            // An unload event tears the adapter down, which also releases and nulls the renderer.
            AdEvent.AdEventType.MARKUP_AD_UNLOADED -> destroy()
            AdEvent.AdEventType.AD_MUTED -> adMuted()
            AdEvent.AdEventType.AD_CLICKED -> adClicked()
            else -> AdsLog.debug(logTag, "other ad event " + adEvent.type.name)
        }
    }

    override fun onAdError(error: GfpError) {
        AdsLog.warn(
            logTag,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorType.code,
            error.errorSubCode,
            error.errorMessage
        )
        adError(error)
    }

    /**
     * Rendering starts only when the base impression call returns true, and that result is passed
     * back unchanged.
     */
    override fun adRenderedImpression(): Boolean {
        val adRenderedImpression = super.adRenderedImpression()
        if (adRenderedImpression) {
            bannerRenderer?.startRendering()
        }
        return adRenderedImpression
    }

    /**
     * Rendering stops only when the base viewable-impression call returns true, and that result is
     * returned unchanged.
     */
    override fun adViewableImpression(): Boolean {
        val adViewableImpression = super.adViewableImpression()
        if (adViewableImpression) {
            bannerRenderer?.stopRendering()
        }
        return adViewableImpression
    }

    companion object {
        private val logTag: String = NdaBannerAdapter::class.java.simpleName
    }
}
