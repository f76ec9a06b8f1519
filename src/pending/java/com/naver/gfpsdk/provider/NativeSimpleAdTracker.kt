/*
 * Base class for trackers that start and stop tracking a GfpNativeSimpleAdView, configured by the
 * options given at construction; untrackView also accepts a null view.
 */
package com.naver.gfpsdk.provider

import androidx.annotation.Keep

import ad.mediation.AdConfig as GfpNativeSimpleAdOptions
import com.naver.gfpsdk.GfpNativeSimpleAdView

@Keep
abstract class NativeSimpleAdTracker constructor(
    protected val nativeSimpleAdOptions: GfpNativeSimpleAdOptions
) {

    /**
     * 광고 추적
     */
    abstract fun trackView(adView: GfpNativeSimpleAdView)

    /**
     * 광고 추적 취소
     */
    abstract fun untrackView(adView: GfpNativeSimpleAdView?)
}
