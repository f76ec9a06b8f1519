package com.naver.gfpsdk

import app.ads.RoundedShadowView
import app.ads.ViewMetrics
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import com.naver.gfpsdk.internal.StyleRecord as NativeSimpleAdStyle
import com.naver.gfpsdk.mediation.NativeSimpleApi
import app.logging.AdsLog
import com.naver.gfpsdk.GfpAdMuteView as AdChoicesContainer
import ad.mediation.NativeSimpleAd
import util.Preconditions.requireNonNull

/**
 * Ad view that centers every child and keeps a fixed stack: an optional background container at
 * the bottom, then the media view, with the badge and additional containers always on top. Its
 * measured size comes from the media view, and the background, badge and additional containers are
 * then sized from that result.
 */
class GfpNativeSimpleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewMetrics {
    companion object {
        private val LOG_TAG = GfpNativeSimpleAdView::class.java.simpleName
    }

    /**
     * Built first so it can be added in init; onMeasure measures it before anything else because
     * its size decides the size of this whole view.
     */
    val mediaView: GfpMediaView =
        GfpMediaView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }

    /**
     * Holds ad-choices views among others; onMeasure resizes each GfpAdMuteView child it finds
     * here.
     */
    val additionalContainer = FrameLayout(context).also {
        it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    val badgeContainer = FrameLayout(context)

    /**
     * Stays null until applyStyle receives a non-null style; onMeasure, the alpha setters and
     * setBackgroundMargins do nothing to the background until then.
     */
    @VisibleForTesting
    internal var backgroundContainer: MaxWidthFrameLayout? = null

    /**
     * Shared with the background's first child, so setBackgroundMargins can change margins in
     * place and reassign the same object.
     */
    @VisibleForTesting
    internal var backgroundLayoutParams: LayoutParams? = null

    @VisibleForTesting
    internal var api: NativeSimpleApi? = null

    /**
     * Adding goes through the overridden addView, so badgeContainer and additionalContainer are
     * pushed to the front after each add; bringing forward a view that is not yet a child does
     * nothing.
     */
    init {
        addView(mediaView)
        addView(badgeContainer)
        addView(additionalContainer)
    }

    fun applyStyle(style: NativeSimpleAdStyle?) {
        // Skipped only when there is no background yet and no style, so a null style still
        // reapplies zero margins to an existing background.
        if (backgroundContainer != null || style != null) {
            backgroundLayoutParams = LayoutParams(-1, -1).apply {
                setMargins(
                    dpToPxRounded(this@GfpNativeSimpleAdView, style?.leftMargin ?: 0),
                    dpToPxRounded(this@GfpNativeSimpleAdView, style?.topMargin ?: 0),
                    dpToPxRounded(this@GfpNativeSimpleAdView, style?.rightMargin ?: 0),
                    dpToPxRounded(this@GfpNativeSimpleAdView, style?.bottomMargin ?: 0)
                )
            }
            // Reuses the first child of an existing background instead of building a second one;
            // maxWidth is set only when the container is first created.
            val currentBackgroundContainer = backgroundContainer?.getChildAt(0)
            if (currentBackgroundContainer != null) {
                currentBackgroundContainer.layoutParams = backgroundLayoutParams
                if (currentBackgroundContainer is RoundedShadowView) {
                    currentBackgroundContainer.applyStyle(style)
                }
            } else {
                val backgroundContainer = MaxWidthFrameLayout(context)
                backgroundContainer.layoutParams = LayoutParams(-1, -1, Gravity.CENTER)
                backgroundContainer.maxWidth = dpToPxRounded(backgroundContainer, style?.maxWidth ?: 0)
                this.backgroundContainer = backgroundContainer

                val rootCreativeVisitor = RoundedShadowView(context)
                rootCreativeVisitor.applyStyle(style)
                rootCreativeVisitor.layoutParams = backgroundLayoutParams
                this.backgroundContainer?.addView(rootCreativeVisitor, 0)
            }
            // Removing and re-adding at index 0 keeps the background under the media view; the
            // addView override then brings the badge and additional containers forward again.
            this.backgroundContainer?.let { backgroundContainer ->
                removeView(backgroundContainer)
                addView(backgroundContainer, 0)
                (backgroundContainer as ViewGroup).clipChildren =
                    false
            }
            // Turning off clipping here and on the parent lets children draw outside their own
            // bounds.
            clipChildren = false
            (parent as? ViewGroup)?.clipChildren = false
        }
    }

    /**
     * Any other child brought forward is placed back under the badge and additional containers.
     */
    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        // The badge and additional containers always stay on top.
        if (child !== badgeContainer && child !== additionalContainer) {
            super.bringChildToFront(badgeContainer)
            super.bringChildToFront(additionalContainer)
        }
    }

    /**
     * Margins and gravity are ignored, and every visible child is centered. Example: a 300px-wide
     * view and a 200px-wide child give childLeft = 50.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            getChildAt(i)
                ?.takeIf { it.visibility != GONE }
                ?.let {
                    // Every visible child is centered in this view.
                    val childLeft = (right - left - it.measuredWidth) / 2
                    val childTop = (bottom - top - it.measuredHeight) / 2
                    it.layout(
                        childLeft,
                        childTop,
                        childLeft + it.measuredWidth,
                        childTop + it.measuredHeight
                    )
                }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring the views before consumption is necessary.
        // The ad unit size cannot be determined until the mediaview is measured.
        measureChild(mediaView, widthMeasureSpec, heightMeasureSpec)
        val (mediaWidth, mediaHeight) = mediaView.run { this.measuredWidth to this.measuredHeight }

        // Example: with an EXACTLY 400 spec and a 300px media width the result is 400; with
        // AT_MOST 250 it is 250.
        val owNewWidth = View.resolveSize(suggestedMinimumWidth.coerceAtLeast(mediaWidth), widthMeasureSpec)
        val owNewHeight = View.resolveSize(mediaHeight, heightMeasureSpec)

        for (i in 0 until additionalContainer.childCount) {
            val child = additionalContainer.getChildAt(i)
            if (child is AdChoicesContainer) {
                // Views placed in the ad view corner span the whole measured view; the rest cover
                // only the media area.
                val (adChoiceViewWidth, adChoiceViewHeight) = if (child.isPlaceInAdViewCorner) {
                    owNewWidth to owNewHeight
                } else {
                    mediaWidth to mediaHeight
                }

                child.adChoicesContainer.layoutParams =
                    (child.adChoicesContainer.layoutParams as LayoutParams).apply {
                        width = adChoiceViewWidth
                        height = adChoiceViewHeight
                        gravity = Gravity.CENTER
                    }
            }
        }

        setSize(additionalContainer, owNewWidth, owNewHeight)
        val _backgroundContainer = backgroundContainer
        if (_backgroundContainer != null) {
            val maxWidth = _backgroundContainer.maxWidth
            // A maxWidth of 0 or less, or one not below the view width, leaves the width
            // unchanged. Example: maxWidth 320 and width 400 give 320; maxWidth 500 gives 400.
            val wrappedWidth = if (maxWidth in 1 until owNewWidth) maxWidth else owNewWidth
            setSize(_backgroundContainer, wrappedWidth, owNewHeight)
            setSize(badgeContainer, wrappedWidth, owNewHeight)
        } else {
            // Without a background, the badge area matches the media view, not the whole view.
            setSize(badgeContainer, mediaWidth, mediaHeight)
        }
        setMeasuredDimension(owNewWidth, owNewHeight)
    }

    /**
     * Only the first child of the background, the rounded view built in applyStyle, changes alpha.
     * With no background this does nothing.
     */
    fun setBackgroundAlpha(alpha: Float) {
        backgroundContainer?.let { backgroundContainer ->
            if (backgroundContainer.childCount > 0) {
                (backgroundContainer.getChildAt(0)).let { childView ->
                    childView.alpha = alpha
                    childView.invalidate()
                }
            }
        }
    }

    /**
     * Margins are in pixels. If applyStyle never created layout params, no margins change, but an
     * existing background child still gets its margin flags.
     */
    fun setBackgroundMargins(
        leftMarginPx: Int,
        topMarginPx: Int,
        rightMarginPx: Int,
        bottomMarginPx: Int,
        backgroundMarginFlags: Int?
    ) {
        // Negative values keep the current margin.
        backgroundLayoutParams?.let { layoutParams ->
            leftMarginPx.let { if (it < 0) null else it }?.let { layoutParams.leftMargin = it }
            topMarginPx.let { if (it < 0) null else it }?.let { layoutParams.topMargin = it }
            rightMarginPx.let { if (it < 0) null else it }
                ?.let { layoutParams.rightMargin = it }
            bottomMarginPx.let { if (it < 0) null else it }
                ?.let { layoutParams.bottomMargin = it }
        }
        // The params object was changed in place, so it is set again on the child so that the view
        // picks up the new margins.
        backgroundContainer?.children?.firstOrNull()?.let { childView ->
            childView.layoutParams = backgroundLayoutParams
            if (childView is RoundedShadowView) {
                // Null flags are passed as 0.
                childView.setMarginFlags(backgroundMarginFlags ?: 0)
            }
        }
    }

    /**
     * Changes the alpha of the first RoundedShadowView in the background container, not of the
     * ad-choices views themselves.
     */
    fun setChoicesAlpha(alpha: Float) {
        backgroundContainer?.children?.filterIsInstance<RoundedShadowView>()?.firstOrNull()?.let {
            it.alpha = alpha
        }
    }

    /**
     * The other ViewGroup.addView overloads end up here, so every added view lands under the badge
     * and additional containers.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        super.bringChildToFront(badgeContainer)
        super.bringChildToFront(additionalContainer)
    }

    /**
     * Everything else is dropped, but the built-in views come back in stacking order, with the
     * background first so it stays at the bottom.
     */
    override fun removeAllViews() {
        super.removeAllViews()

        backgroundContainer?.let { super.addView(it) }
        super.addView(mediaView)
        super.addView(badgeContainer)
        super.addView(additionalContainer)
    }

    /**
     * Only this overload is guarded; other removal methods are not intercepted here.
     */
    override fun removeView(view: View?) {
        // The built-in containers are never removed.
        when (view) {
            additionalContainer, mediaView, badgeContainer -> {}
            else -> super.removeView(view)
        }
    }

    /**
     * Binds the ad's api to this view. If the api already tracks this view, nothing happens; if it
     * tracks another view, that view is untracked and loses its api, so one ad is tracked by at
     * most one view.
     */
    fun setNativeSimpleAd(nativeSimpleAd: NativeSimpleAd) {
        val _api = requireNonNull(nativeSimpleAd.api, "NativeSimpleApi is null.").also { api ->
            api.trackedAdView?.let { preAdView ->
                if (preAdView == this) {
                    AdsLog.d(LOG_TAG, "Same 'GfpNativeSimpleAdView' and 'NativeSimpleApi', so no need to track it back.")
                    return
                }

                AdsLog.d(LOG_TAG, "There is a 'GfpNativeSimpleAdView' that was previously tracked by the given 'GfpNativeSimpleAd'.")
                preAdView.api?.untrackView(preAdView)
                preAdView.api = null
            }
        }

        // Releases whatever ad this view tracked before, before the new api is stored.
        api?.untrackView(this)

        api = _api

        _api.mediaAltText?.let { mediaView.contentDescription = it }
        // Tracking runs last, after the api field and the media alt text are set.
        _api.trackView(this)
    }

    /**
     * Only holds a maxWidth in pixels. The outer view's onMeasure reads it to cap the background
     * and badge widths; this layout does not apply it itself.
     */
    class MaxWidthFrameLayout(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        internal var maxWidth = 0
    }
}
