/*
 * View tracker for a native ad whose inner view is a FrameLayout. Tracking hands the clickable
 * views, the outer ad view and the options to the ad's own render call, and untracking refreshes
 * the ad rather than detaching views.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import android.widget.FrameLayout
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAdRenderingOptions
import ad.mediation.AdOptions
import ad.click.ClickHandler

internal class NdaNativeNormalAdTracker(
    nativeAdOptions: AdOptions,
    private val nativeNormalAd: NativeNormalAd,
    private val clickHandler: ClickHandler
) : NativeNormalAdTracker<FrameLayout>(nativeAdOptions) {

    override fun getInnerAdViewClass(): Class<FrameLayout> = FrameLayout::class.java

    override fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: FrameLayout,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {
        // Uses the outer ad view's context, and neither innerAdView nor friendlyObstructionViews
        // is passed to the render options.
        nativeNormalAd.render(
            adView.getContext(), NativeNormalAdRenderingOptions(
                clickHandler, clickableViews, adView, nativeAdOptions
            )
        )
    }

    override fun internalUntrackView(adView: GfpNativeAdView) {
        nativeNormalAd.refresh()
    }
}
