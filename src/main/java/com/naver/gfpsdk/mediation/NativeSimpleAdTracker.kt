/*
 * Contract for trackers of simple native ads. trackView binds a GfpNativeSimpleAdView along with
 * its friendly obstruction views, and untrackView releases it.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import ad.mediation.AdConfig
import com.naver.gfpsdk.GfpNativeSimpleAdView

internal abstract class NativeSimpleAdTracker(
    val nativeSimpleAdOptions: AdConfig
) {

    abstract fun trackView(
        gfpNativeSimpleAdView: GfpNativeSimpleAdView,
        friendlyObstructionViews: Set<View>
    )

    abstract fun untrackView(gfpNativeSimpleAdView: GfpNativeSimpleAdView)
}
