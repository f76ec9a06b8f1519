/*
 * Attaches a loaded NativeBannerAd to a GfpNativeAdView, so the SDK can track impressions and
 * clicks on it.
 */
package com.naver.gfpsdk.provider

import android.view.View
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.naver.gfpsdk.GfpMediaView
import ad.mediation.AdOptions as GfpNativeAdOptions
import com.naver.gfpsdk.GfpNativeAdView

internal class FanNativeBannerAdTracker(
    nativeAdOptions: GfpNativeAdOptions,
    override val nativeAd: NativeBannerAd
) : FanNativeAdCommonTracker(nativeAdOptions, nativeAd) {

    override fun trackView(
        adView: GfpNativeAdView,
        view: GfpMediaView?,
        clickableViews: MutableMap<String, View>
    ) {
        super.trackView(adView, view, clickableViews)
        // The NativeAdLayout is kept on the ad view under the key "fan", so calling trackView
        // again on the same view reuses it instead of creating another.
        val nativeAdView = adView.getInnerAdViewGroup("fan") as? NativeAdLayout
            ?: NativeAdLayout(adView.context).also {
                adView.setInnerAdViewGroup("fan", it)
            }

        setAssetsContainer(adView, nativeAdView)
        setAdChoicesView(adView, nativeAdView)

        adView.requestLayout()
        // Registration comes last, after the containers are set and a layout is requested. It
        // registers the whole ad view together with the icon view, with no media view.
        nativeAd.registerViewForInteraction(
            adView,
            adView.iconView
        )
    }
}
