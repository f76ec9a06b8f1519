/*
 * Stacks a FrameLayout slide container for a media view above a NativeSlotsView. addView sends
 * each child to one of the two parts and records the media aspect ratio. onMeasure handles only a
 * one-line horizontal slide grid with items: it sizes the container from the width and
 * aspectRatio, and sizes the slot view from the first item's ratio. When the height is exact, it
 * first derives a width that fits that height. Every other case is measured as a plain vertical
 * LinearLayout.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ads.AdStyleSlotsType
import app.ads.ViewMetrics
import com.naver.gfpsdk.internal.util.MeasureUtils
import com.naver.gfpsdk.internal.mediation.nda.NativeSlotsView as ContentView

internal class SlideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewMetrics, BlurTarget {

    companion object {
        private const val DEFAULT_SPACING_DP = 12f
    }

    /**
     * Set by addView when a NativeSlotsView is added; while null, onMeasure falls back to
     * LinearLayout measuring.
     */
    private var contentView: ContentView? = null
    private val slideContainer: FrameLayout
    /** SlideContainer 의 aspectRatio */
    var aspectRatio = 1.0f

    /**
     * Gap in pixels between the container and the slot view; it is used as the slot view's top
     * margin and is added to the measured height.
     */
    private val spacing: Int = dpToPxInt(this, DEFAULT_SPACING_DP)

    init {
        slideContainer = FrameLayout(context)
        orientation = VERTICAL
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }.let {
            slideContainer.layoutParams = it
        }
        // Index -1 appends; because the container is added during init, it always sits above the
        // slot view.
        addView(slideContainer, -1)
    }

    override fun setBlurDrawable(blurDrawable: Drawable) {}

    override fun clearBlur() {}

    override fun addView(child: View) {
        // The slots view goes straight into this layout; the other margins come from the fresh
        // params, so only the top margin is set to spacing.
        if (child is ContentView) {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(leftMargin, spacing, rightMargin, bottomMargin)
            }
            contentView = child
            child.layoutParams = lp
            super.addView(child)
            return
        }

        // Any other child goes into the container, and aspectRatio becomes width over height: an
        // image uses its content size, a video uses its own ratio when positive, and anything else
        // uses 1.
        aspectRatio = when (child) {
            is RenderableImageView -> child.let { it.getContentWidth().toFloat() / it.getContentHeight() }
            is OutStreamVideoAdView -> if (child.aspectRatio > 0) child.aspectRatio else 1f
            else -> 1f
        }
        slideContainer.addView(child)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val contentView = contentView
        val slotGrid = contentView?.slotGrid
        if (contentView == null || slotGrid == null || slotGrid.slotsType != AdStyleSlotsType.SLIDE_HORIZONTAL_ONE_LINE || slotGrid.itemCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val slotCount = slotGrid.itemCount
        val recyclerView = contentView.recyclerView
        var horizontalExtra = recyclerView.paddingLeft
        val rightPaddingExtra = recyclerView.paddingRight
        val paddings = recyclerView.paddingTop + recyclerView.paddingBottom
        var adSize: Float
        var islandSize: Float
        val gap = slotGrid.slotSpacing
        val adRatio: Float = slotGrid.getItemAspectRatio(0)
        // islandSize is how many item widths span the row: with up to three slots, both paddings
        // and two gaps are subtracted; with more slots, 3.5 items span the row with only the left
        // padding and three gaps.
        if (slotCount <= 3) {
            horizontalExtra += rightPaddingExtra
            adSize = 2.0f * gap
            islandSize = 3.0f
        } else {
            islandSize = 3.5f
            adSize = 3f * gap
        }

        // Solves total height = W / aspectRatio + (W - horizontalExtra - adSize) / (islandSize *
        // adRatio) + paddings + spacing for W; e.g. height 400, both ratios 1, islandSize 3 and
        // all extras 0 give W = 400 * 3 / 4 = 300.
        if (parentHeight > 1 && heightMode == MeasureSpec.EXACTLY) {
            // Derive the width from the exact height, never wider than the given width
            parentWidth = (
                        ((parentHeight - paddings - spacing) * aspectRatio * islandSize * adRatio) + (horizontalExtra * aspectRatio) + (adSize * aspectRatio))
                    .div(((islandSize * adRatio) + aspectRatio))
                    .toInt()
                    .coerceAtMost(parentWidth)
        }
        val contentWidth = parentWidth
        val calculatedContainerHeight: Float = contentWidth / aspectRatio
        MeasureUtils.measureExactly(slideContainer, contentWidth, calculatedContainerHeight.toInt())
        // Slot height is the width left after padding and gaps, split over islandSize items and
        // divided by the item ratio, rounded, plus vertical padding; width 300 with zero extras
        // and islandSize 3 gives 100.
        val calculatedContentHeight = Math.rint(((contentWidth - horizontalExtra - adSize) / islandSize / adRatio).toDouble()).toFloat() + paddings
        MeasureUtils.measureExactly(contentView, contentWidth, calculatedContentHeight.toInt())
        // Container plus slot view plus spacing, which is the same sum the exact-height equation
        // solved for, e.g. 300 + 100 + 0 = 400.
        setMeasuredDimension(contentWidth, (calculatedContainerHeight + (calculatedContentHeight + spacing)).toInt())
    }
}
