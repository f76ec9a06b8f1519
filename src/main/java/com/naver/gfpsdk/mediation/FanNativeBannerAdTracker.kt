/*
 * Binds a Meta native banner ad to an SDK ad view, reusing the common tracker with the banner
 * exposed as its nativeAd.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.naver.gfpsdk.GfpNativeAdView
import ad.mediation.AdOptions

internal class FanNativeBannerAdTracker(
    nativeAdOptions: AdOptions,
    private val bannerAd: NativeBannerAd
) : FanNativeAdCommonTracker(nativeAdOptions, bannerAd) {

    override val nativeAd get() = bannerAd

    override fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: NativeAdLayout,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {
        // The AdChoices view is placed first, then the outer ad view is registered for interaction
        // with its icon view.
        setAdChoicesView(adView, innerAdView)
        nativeAd.registerViewForInteraction(adView, adView.iconView)
    }
}
