/*
 * Binds a FAN NativeAd with media to a GfpNativeAdView. It first runs base tracking, then reuses
 * or creates the NativeAdLayout and MediaView stored under KEY. It moves the assets into the
 * layout and adds the AdChoices icon, and finally registers the views with the SDK so it can track
 * clicks and impressions.
 */
package com.naver.gfpsdk.provider

import android.view.View

import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.naver.gfpsdk.GfpMediaView
import ad.mediation.AdOptions as GfpNativeAdOptions
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.util.Validate

internal class FanNativeAdTracker(
    nativeAdOptions: GfpNativeAdOptions,
    override val nativeAd: NativeAd,
) : FanNativeAdCommonTracker(nativeAdOptions, nativeAd) {
    override fun trackView(
        adView: GfpNativeAdView,
        gfpMediaView: GfpMediaView?,
        clickableViews: Map<String, View>,
    ) {
        super.trackView(adView, gfpMediaView, clickableViews)

        // A media view must be passed, since the FAN MediaView is placed inside it.
        Validate.checkNotNull(gfpMediaView, "Fan native ad requires media view.")

        // The layout stored under KEY by an earlier call is reused; otherwise a new one is created
        // and stored.
        val fanAdViewGroup =
            adView.getInnerAdViewGroup(KEY) as? NativeAdLayout ?: run {
                NativeAdLayout(adView.context).also { fanAdView ->
                    adView.setInnerAdViewGroup(KEY, fanAdView)
                }
            }

        setAssetsContainer(adView, fanAdViewGroup)
        setAdChoicesView(adView, fanAdViewGroup)

        // The MediaView is reused or created the same way, keyed on the GFP media view.
        val mediaView =
            gfpMediaView?.getInnerMediaView(KEY) as? MediaView
                ?: MediaView(adView.context).also {
                    gfpMediaView?.setInnerMediaView(KEY, it)
                }

        gfpMediaView?.addView(mediaView)

        adView.requestLayout()
        // Hands the SDK the ad view as container, the media and icon views, and every clickable
        // view.
        nativeAd.registerViewForInteraction(
            adView,
            mediaView,
            adView.iconView,
            clickableViews.values.toList(),
        )
    }
}
