/*
 * Tracks a simple native ad view by rendering the ad with a single "main_image" asset and the
 * view's options. Untracking empties the view's additional and media containers and then untracks
 * the ad.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.internal.mediation.nda.NativeSimpleAd
import com.naver.gfpsdk.internal.mediation.nda.NativeSimpleAdRenderingOptions
import ad.mediation.AdConfig
import ad.click.ClickHandler

internal class NdaNativeSimpleAdTracker(
    nativeSimpleAdOptions: AdConfig,
    val nativeSimpleAd: NativeSimpleAd,
    val clickHandler: ClickHandler
) : NativeSimpleAdTracker(nativeSimpleAdOptions) {

    override fun trackView(adView: GfpNativeSimpleAdView, friendlyObstructionViews: Set<View>) {
        val assets = mapOf(
            "main_image" to
                if (nativeSimpleAdOptions.isEnabled) adView else adView.mediaView
        )
        nativeSimpleAd.render(
            adView.getContext(), NativeSimpleAdRenderingOptions(
                clickHandler, assets, adView, nativeSimpleAdOptions
            )
        )
    }

    override fun untrackView(adView: GfpNativeSimpleAdView) {
        // Child views are removed from both containers before the ad itself is untracked.
        adView.additionalContainer.removeAllViews()
        adView.mediaView.removeAllViews()
        nativeSimpleAd.untrackView()
    }
}
