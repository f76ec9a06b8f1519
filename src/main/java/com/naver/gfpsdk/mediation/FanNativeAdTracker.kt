/*
 * Binds a NativeAd to a GfpNativeAdView. Tracking requires the host media view, adds the ad
 * choices icon, nests a new SDK MediaView in the host, and registers the ad with the clickable
 * views. When the ad has a positive aspect ratio and the host height is MATCH_PARENT or
 * WRAP_CONTENT (negative values), the inner view's height is derived from its width. For carousels
 * this happens once, from a posted task; otherwise it repeats on each host layout change.
 * Untracking removes that listener in addition to the base unregistration.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import androidx.annotation.VisibleForTesting
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.naver.gfpsdk.GfpNativeAdView
import ad.mediation.AdOptions
import util.Preconditions
import kotlin.math.roundToInt

internal class FanNativeAdTracker(
    nativeAdOptions: AdOptions,
    override val nativeAd: NativeAd,
) : FanNativeAdCommonTracker(nativeAdOptions, nativeAd) {

    /**
     * Kept so untracking can remove it; it stays null when no resize listener was registered.
     */
    @VisibleForTesting
    internal var mediaViewLayoutChangeListener: View.OnLayoutChangeListener? = null

    override fun internalUntrackView(adView: GfpNativeAdView) {
        super.internalUntrackView(adView)
        adView.mediaView?.removeOnLayoutChangeListener(mediaViewLayoutChangeListener)
        mediaViewLayoutChangeListener = null
    }

    private fun adjustMediaViewHeight(view: MediaView) {
        // The height is the width divided by the aspect ratio, rounded; for example, a width of
        // 360 with a ratio of 1.8 gives 200. The caller's aspectRatio > 0 check rules out division
        // by zero.
        view.layoutParams.height = (view.measuredWidth / nativeAd.aspectRatio).roundToInt()
        view.requestLayout()
    }

    override fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: NativeAdLayout,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>,
    ) {
        val context = adView.context

        // Tracking cannot proceed without the host media view, because the SDK media view is
        // nested inside it.
        val fanMediaView = Preconditions.checkNotNull(
            adView.mediaView,
            "Fan native ad requires media view."
        )

        setAdChoicesView(adView, innerAdView)

        // A new SDK MediaView is created on each track call and added as a child of the host media
        // view.
        val fanMediaViewForUI = MediaView(context)
        fanMediaView.addView(fanMediaViewForUI)

        // Update native ad view to reflect the changes
        adView.requestLayout()

        nativeAd.registerViewForInteraction(
            adView,
            fanMediaViewForUI,
            adView.iconView,
            clickableViews.values.toList()
        )

        // A negative height means the host uses MATCH_PARENT or WRAP_CONTENT instead of a fixed
        // pixel size, so the height can follow the ad's aspect ratio.
        if (nativeAd.aspectRatio > 0f && fanMediaView.layoutParams.height < 0) {
            if (nativeAd.adCreativeType == NativeAd.AdCreativeType.CAROUSEL) {
                // post defers the resize to the view's message queue, so it runs after the pending
                // layout instead of reading measuredWidth immediately.
                fanMediaView.post {
                    adjustMediaViewHeight(fanMediaViewForUI)
                }
            } else {
                // The listener is attached to the host view, but it resizes the inner SDK view
                // each time the host is laid out again.
                mediaViewLayoutChangeListener =
                    MediaViewLayoutChangeListener(fanMediaViewForUI).also {
                        fanMediaView.addOnLayoutChangeListener(it)
                    }
            }
        }
    }

    inner class MediaViewLayoutChangeListener(
        private val fanMediaView: MediaView,
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            // Only a change in the host's bounds triggers a resize, so a layout pass with
            // identical bounds does not request another layout.
            if (
                arrayOf(left, right, top, bottom)
                    .contentEquals(arrayOf(oldLeft, oldRight, oldTop, oldBottom))
                    .not()
            ) {
                adjustMediaViewHeight(fanMediaView)
            }
        }
    }
}
