/*
 * Base class for a mediated native ad that exposes its render type, alt texts and invalidation
 * state, and drives view tracking through its NativeNormalAdTracker. trackView and untrackView
 * wrap the tracker calls and report progress through Callback. Any exception they catch becomes a
 * NATIVE_RENDERING_ERROR delivered to onApiError instead of being thrown.
 */
package com.naver.gfpsdk.provider

import android.view.View

import androidx.annotation.Keep

import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.GfpMediaView
import ad.mediation.AdOptions as GfpNativeAdOptions
import com.naver.gfpsdk.GfpNativeAdView
import app.ads.AdNetwork as RenderType

@Keep
abstract class NativeNormalApi constructor(
    protected val nativeAdOptions: GfpNativeAdOptions,
    protected val callback: Callback
) : NativeAssetProvider {

    @Keep
    interface Callback {
        fun onPrepared(normalNativeApi: NativeNormalApi)
        fun onStartTrackingView()
        fun onTrackViewSuccess(nativeAdView: View)
        fun onUntrackView()
        fun onApiError(error: GfpError)
    }

    abstract val tracker: NativeNormalAdTracker
    abstract val renderType: RenderType
    abstract val iconAltText: String?
    abstract val mediaAltText: String?
    abstract val isAdInvalidated: Boolean

    /**
     * 광고 추적
     */
    fun trackView(
        nativeAdView: GfpNativeAdView,
        mediaView: GfpMediaView?,
        clickableViews: Map<String, View>
    ) = try {
        // This fires before tracking starts. If the tracker throws, onTrackViewSuccess is skipped
        // and onApiError receives the exception message instead.
        callback.onStartTrackingView()
        tracker.trackView(nativeAdView, mediaView, clickableViews)
        callback.onTrackViewSuccess(nativeAdView)
    } catch (e: Exception) {
        callback.onApiError(
            GfpError(
                GfpErrorType.NATIVE_RENDERING_ERROR,
                "GFP_FAILED_TO_RENDER_NATIVE_AD",
                e.message
            )
        )
    }

    /**
     * 광고 추적 취소
     */
    fun untrackView(nativeAdView: GfpNativeAdView, mediaView: GfpMediaView?) = try {
        // onUntrackView runs only after the tracker call returns without throwing.
        tracker.untrackView(nativeAdView, mediaView)
        callback.onUntrackView()
    } catch (e: Exception) {
        // This uses the same error type as trackView, but with the GFP_FAILED_TO_UNTRACK message
        // key.
        callback.onApiError(
            GfpError(GfpErrorType.NATIVE_RENDERING_ERROR, "GFP_FAILED_TO_UNTRACK", e.message)
        )
    }
}
