/*
 * Shared base for native trackers that render into the SDK's NativeAdLayout. When tracking stops,
 * it unregisters the SDK ad's views. It also places the SDK ad options icon inside the host view's
 * adChoicesView, which subclasses do by calling setAdChoicesView while tracking.
 */
package com.naver.gfpsdk.mediation

import android.widget.FrameLayout
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.naver.gfpsdk.GfpNativeAdView
import ad.mediation.AdOptions
import kotlin.math.min

internal abstract class FanNativeAdCommonTracker(
    nativeAdOptions: AdOptions,
    open val nativeAd: NativeAdBase,
) : NativeNormalAdTracker<NativeAdLayout>(nativeAdOptions) {

    override fun getInnerAdViewClass(): Class<NativeAdLayout> = NativeAdLayout::class.java

    override fun internalUntrackView(adView: GfpNativeAdView) {
        nativeAd.unregisterView()
    }

    internal fun setAdChoicesView(adView: GfpNativeAdView, fanAdView: NativeAdLayout) {
        adView.adChoicesView?.run {
            // Without layout params on the container there is no size to copy, so no icon is added
            // at all.
            layoutParams ?: return

            val fanAdOptionView = AdOptionsView(adView.context, nativeAd, fanAdView)
            fanAdOptionView.setSingleIcon(true)
            addView(fanAdOptionView)

            // The icon is made square on the container's smaller side; for example, a 40x24
            // container gives a 24x24 icon.
            val adChoicesSize = min(layoutParams.width, layoutParams.height)
            // The cast expects FrameLayout params on the added icon; any exception here leaves the
            // icon in place with its default size and gravity.
            try {
                fanAdOptionView.layoutParams =
                    (fanAdOptionView.layoutParams as FrameLayout.LayoutParams).apply {
                        width = adChoicesSize
                        height = adChoicesSize
                        gravity = FanUtils.convertAdChoicePlacementToGravity(
                            nativeAdOptions.imageSize
                        )
                    }
            } catch (exception: Exception) {
                // NOOP
            }
        }
    }
}
