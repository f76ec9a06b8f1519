/*
 * A container view that binds a native ad to the asset views a publisher assigns to it. It keeps a
 * full-size additionalContainer as its topmost child: adding or raising another child raises the
 * container again, removeAllViews re-adds it, and removeView ignores it. setNativeAd hands the
 * view to the ad's NativeNormalApi. It first untracks this view's previous ad and the ad's
 * previous view, then gathers the assigned views, plus those stored through putView and
 * putImageView, into one keyed map of clickable views for trackView.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.children

import app.logging.AdsLog

import com.naver.gfpsdk.mediation.NativeNormalApi

import ad.mediation.NativeAdBase2

import app.ads.ViewMetrics

import util.Preconditions

class GfpNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ViewMetrics {

    /**
     * Extra clickable views keyed by name, merged after the built-in keys in setNativeAd.
     */
    private val views: MutableMap<String, View> = LinkedHashMap()
    private val imageViews: MutableMap<String, ImageView> = LinkedHashMap()
    val additionalContainer: FrameLayout

    var advertiserView: View? = null

    var titleView: View? = null

    var bodyView: View? = null

    var callToActionView: View? = null

    var iconView: ImageView? = null

    var mediaView: GfpMediaView? = null

    var socialContextView: View? = null

    var adChoicesView: GfpAdChoicesView? = null

    var assetsContainer: ViewGroup? = null

    var noticeView: View? = null

    /**
     * The API now tracking this view; set in setNativeAd, and reset to null when another view's
     * setNativeAd takes the same ad away.
     */
    internal var api: NativeNormalApi? = null

    init {
        additionalContainer = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The field is assigned above, before this call, because this call runs through the
        // overridden addView, which reads it.
        addView(additionalContainer)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        // The new child goes in first and the container is moved back to the top, so added
        // children stay beneath it.
        super.bringChildToFront(additionalContainer)
    }

    override fun bringChildToFront(child: View) {
        super.bringChildToFront(child)
        // When the container itself is raised, the first call already put it on top.
        if (additionalContainer != child) {
            super.bringChildToFront(additionalContainer)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Clearing all children would drop the container too, so it is re-added; this still goes
        // through the addView override, which keeps it on top.
        super.addView(additionalContainer)
    }

    override fun removeView(view: View) {
        // Requests through this overload to remove the container are ignored.
        if (additionalContainer != view) {
            super.removeView(view)
        }
    }

    /**
     * Checks only direct children, comparing each ViewGroup's tag with the key by equality;
     * returns the first match, or null.
     */
    fun findViewGroupByTag(key: String): ViewGroup? {
        for (view in children) {
            if (view is ViewGroup) {
                if (view.tag == key) {
                    return view
                }
            }
        }
        return null
    }

    internal fun putImageView(key: String, view: ImageView) {
        imageViews[key] = view
    }

    internal fun putView(key: String, view: View) {
        views[key] = view
    }

    /**
     * Apply {@code GfpNativeAd} to {@code GfpNativeAdView} and register view elements.
     *
     * @param nativeAd The native ad to track with this view.
     */
    fun setNativeAd(nativeAd: NativeAdBase2) {
        // Both checks come before any tracking state is touched.
        Preconditions.checkNotNull(assetsContainer, "Assets container(ViewGroup) has not been assigned yet.")
        Preconditions.checkNotNull(adChoicesView, "AdChoicesView has not been assigned yet.")

        val nativeNormalApi = Preconditions.checkNotNull(nativeAd.nativeApi, "NativeNormalApi object is required.")

        val existingNativeAdView = nativeNormalApi.trackedAdView
        // Three cases: the ad already tracks this view, so nothing is redone; the ad tracks
        // another view, which is untracked and detached first; or the ad tracks no view and the
        // code goes straight on.
        when {
            existingNativeAdView == this -> {
                AdsLog.info(
                    LOG_TAG,
                    "Same 'GfpNativeAdView' and 'NativeNormalApi', so no need to track it back."
                )
                return
            }
            existingNativeAdView != null -> {
                AdsLog.info(
                    LOG_TAG,
                    "There is a 'GfpNativeAdView' that was previously tracked by the given 'GfpNativeAd'."
                )
                existingNativeAdView.api?.let {
                    it.untrackView(
                        gfpNativeAdView = existingNativeAdView,
                        removeInnerAdView = it.getInnerAdViewClass() != nativeNormalApi.getInnerAdViewClass()
                    )
                }
                existingNativeAdView.api = null
            }
        }

        // This view's own previous ad, if any, is untracked by the same rule before the new one
        // takes over.
        this.api?.let {
            it.untrackView(
                gfpNativeAdView = this@GfpNativeAdView,
                removeInnerAdView = it.getInnerAdViewClass() != nativeNormalApi.getInnerAdViewClass()
            )
            // clear the icon background
            iconView?.background = null
        }

        this.api = nativeNormalApi

        // Insertion order is kept; built-in assets use fixed keys such as "title" and "icon", and
        // views left null get no entry.
        val clickableViews: MutableMap<String, View> = LinkedHashMap()
        advertiserView?.also {
            clickableViews["advertiser"] = it
        }

        titleView?.also {
            clickableViews["title"] = it
        }
        bodyView?.also {
            clickableViews["body"] = it
        }
        callToActionView?.also {
            clickableViews["call_to_action"] = it
        }
        val iconView = iconView
        if (iconView != null) {
            clickableViews["icon"] = iconView
        }
        // apply the icon content description
        nativeNormalApi.getIconAltText()?.also { iconAltText ->
            iconView?.contentDescription = iconAltText
        }

        socialContextView?.also {
            clickableViews["social_context"] = it
        }

        val mediaView = mediaView
        if (mediaView != null) {
            clickableViews["main_image"] = mediaView
        }
        nativeNormalApi.getMediaAltText()?.also { mediaAltText ->
            mediaView?.contentDescription = mediaAltText
        }
        noticeView?.also {
            clickableViews["notice"] = it
        }

        // Custom views go in last, so one stored under a built-in key, e.g. "title", replaces the
        // assigned titleView; image views replace entries from both.
        clickableViews.putAll(views)
        clickableViews.putAll(imageViews)

        nativeNormalApi.trackView(
            gfpNativeAdView = this,
            clickableViews = clickableViews
        )
    }

    companion object {
        private val LOG_TAG = GfpNativeAdView::class.java.simpleName
    }
}
