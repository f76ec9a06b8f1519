/*
 * Holds the view work shared by FAN native ad trackers that bind to a GfpNativeAdView. During
 * tracking, subclasses call setAssetsContainer to move the GFP assets container into a
 * NativeAdLayout, and setAdChoicesView to add the FAN options icon. untrackView then clears those
 * views and unregisters the native ad. The inner layout is stored on the ad view under KEY, so
 * later calls can find it again.
 */
package com.naver.gfpsdk.provider

import android.view.ViewGroup
import android.widget.FrameLayout

import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.naver.gfpsdk.GfpMediaView
import ad.mediation.AdOptions as GfpNativeAdOptions
import com.naver.gfpsdk.GfpNativeAdView

import kotlin.math.min

internal open class FanNativeAdCommonTracker(
    nativeAdOptions: GfpNativeAdOptions,
    open val nativeAd: NativeAdBase,
) : NativeNormalAdTracker(nativeAdOptions) {
    companion object {
        /**
         * The key under which the FAN layout and media view are stored on the GFP views.
         */
        const val KEY = "fan"
    }

    override fun untrackView(
        adView: GfpNativeAdView,
        gfpMediaView: GfpMediaView?,
    ) {
        // Empties the stored FAN layout, which also drops the assets container placed inside it,
        // and detaches it from the ad view. It then clears the AdChoices and media views and
        // unregisters the SDK ad.
        val fanAdViewGroup: ViewGroup? = adView.getInnerAdViewGroup(KEY)
        fanAdViewGroup?.let {
            it.removeAllViews()
            adView.removeView(fanAdViewGroup)
        }
        adView.adChoicesView?.removeAllViews()
        gfpMediaView?.removeAllViews()
        nativeAd.unregisterView()
    }

    internal fun setAssetsContainer(
        adView: GfpNativeAdView,
        fanAdView: NativeAdLayout,
    ) {
        // Moves the assets container out of the ad view and into fanAdView, then adds fanAdView in
        // its place. This does nothing when there is no container.
        adView.assetsContainer?.let {
            adView.removeView(it)
            fanAdView.addView(it)
            adView.addView(fanAdView)
        }
    }

    internal fun setAdChoicesView(
        adView: GfpNativeAdView,
        fanAdView: NativeAdLayout,
    ) {
        adView.adChoicesView?.let { adChoicesView ->
            if (adChoicesView.layoutParams != null) {
                val adOptionsView = AdOptionsView(adView.context, nativeAd, fanAdView)
                adOptionsView.setSingleIcon(true)
                adChoicesView.addView(adOptionsView)

                // The icon is made square using the smaller side. For example, a 40 by 30
                // container gives a 30 by 30 icon.
                val minAdChoicesSize =
                    min(
                        adChoicesView.layoutParams.width,
                        adChoicesView.layoutParams.height,
                    )

                // The cast expects the container to give FrameLayout params. If the cast or any
                // later step throws, the icon keeps its default layout.
                try {
                    (adOptionsView.layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
                        layoutParams.width = minAdChoicesSize
                        layoutParams.height = minAdChoicesSize

                        // Gravity follows the configured AdChoices placement.
                        layoutParams.gravity =
                            FanUtils.convertAdChoicePlacementToGravity(nativeAdOptions.adChoicePlacement)
                        adOptionsView.layoutParams = layoutParams
                    }
                } catch (e: Exception) {
                    // nothing to do
                }
            }
        }
    }
}
