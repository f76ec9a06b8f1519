/*
 * Base for native ad trackers that put the ad's assets container inside a network-specific inner
 * view group of type T, then hand off to subclass tracking. trackView checks its inputs and finds
 * or creates the inner view tagged KEY_INNER_AD_VIEW. It makes sure the assets container sits
 * inside that view, then calls internalTrackView. untrackView empties the tracked containers and
 * then calls internalUntrackView. Subclasses name the inner view class, which is created by
 * reflection through a constructor that takes only a Context.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ad.mediation.AdOptions
import com.naver.gfpsdk.GfpNativeAdView
import util.Preconditions
import util.ViewUtils
import java.lang.reflect.InvocationTargetException

internal abstract class NativeNormalAdTracker<T : ViewGroup>(
    val nativeAdOptions: AdOptions
) {

    /**
     * These exceptions come from creating the inner view by reflection.
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun trackView(
        gfpNativeAdView: GfpNativeAdView,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {
        Preconditions.checkNotNull(gfpNativeAdView.context, "Context is null.")
        // At least one clickable view is required.
        Preconditions.checkNotEmpty(clickableViews.keys, "Clickable views")

        val assetsContainer = Preconditions.checkNotNull(
            gfpNativeAdView.assetsContainer,
            "AssetsContainer is null."
        )

        // When skippable is false, an ad view that still has a media view is rejected.
        if (!nativeAdOptions.skippable) {
            Preconditions.checkState(
                gfpNativeAdView.mediaView == null,
                "MediaView is not needed because hasMediaView is set to false."
            )
        }

        var innerView: ViewGroup? =
            gfpNativeAdView.findViewGroupByTag(KEY_INNER_AD_VIEW)

        val innerViewType = innerView?.javaClass
        val innerAdViewType = getInnerAdViewClass()
        // If the tagged view already has the required class, it is reused as is and nothing is
        // re-parented.
        if (innerViewType != innerAdViewType) {
            // A tagged view of the wrong class is detached first, so the ad view keeps only one
            // inner view.
            innerView?.let { ViewUtils.removeFromParent(it) }
            // Reuse the assets container's parent if it is already a tagged inner ad view
            innerView = assetsContainer.parent as? ViewGroup
            // If the container's parent is not a tagged view of the right class, the container is
            // detached from it. It is then wrapped in a new inner view built with the ad view's
            // Context.
            if (innerView?.tag != KEY_INNER_AD_VIEW || innerView?.javaClass != innerAdViewType) {
                ViewUtils.removeFromParent(assetsContainer)
                innerView = innerAdViewType.getDeclaredConstructor(Context::class.java)
                    .newInstance(gfpNativeAdView.context).also {
                        it.tag = KEY_INNER_AD_VIEW
                        it.addView(assetsContainer)
                    }
            }

            // Non-null here: the view is either the suitable parent or a newly created one.
            gfpNativeAdView.addView(innerView!!)
        }

        // The cast holds because innerView's class now equals getInnerAdViewClass().
        @Suppress("UNCHECKED_CAST")
        internalTrackView(
            gfpNativeAdView,
            innerView as T,
            clickableViews,
            friendlyObstructionViews
        )
    }

    fun untrackView(gfpNativeAdView: GfpNativeAdView, removeInnerAdView: Boolean) {
        val innerView = gfpNativeAdView.findViewGroupByTag(KEY_INNER_AD_VIEW)

        // The inner view is removed only when asked. Otherwise it stays, and the next trackView
        // can reuse it.
        if (innerView != null && removeInnerAdView) {
            innerView.removeAllViews()
            gfpNativeAdView.removeView(innerView)
        }

        // These containers are emptied on every call, whatever removeInnerAdView says.
        gfpNativeAdView.additionalContainer.removeAllViews()
        gfpNativeAdView.adChoicesView?.removeAllViews()
        gfpNativeAdView.mediaView?.removeAllViews()

        internalUntrackView(gfpNativeAdView)
    }

    abstract fun getInnerAdViewClass(): Class<T>

    abstract fun internalTrackView(
        gfpNativeAdView: GfpNativeAdView,
        innerAdView: T,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    )

    abstract fun internalUntrackView(gfpNativeAdView: GfpNativeAdView)

    companion object {
        const val KEY_INNER_AD_VIEW = "gfp__ad__inner_ad_view"
    }
}
