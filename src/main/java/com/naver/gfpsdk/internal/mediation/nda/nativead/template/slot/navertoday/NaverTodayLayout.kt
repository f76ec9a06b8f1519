/*
 * Works out pixel sizes for a slot that stacks a square media area above a CTA row, a gap and a
 * description block. The companion create reads the container's measured size. It falls back to
 * the screen width, or 393 dp, when the width is unknown, and removes SlotsView RecyclerView
 * padding. The constructor then shrinks the square so the whole stack fits the height, and the
 * view reads paddings, heights and text sizes from the getters.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import android.content.Context
import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.SlotsView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import util.dpToPx
import util.dpToPxInt
import app.util.DisplayUtils.getScreenWidthInPixels as getScreenWidth
import util.pxToDp

internal class NaverTodayLayout(
    private val context: Context,
    widthPx: Float,
    height: Float,
) : NativeSlotTemplateView.SlotAspectRatioCase {

    // CTA, 간격, 설명 영역을 합친 고정 높이
    private val fixedHeight: Float
        get() = ctaHeight + gap + descHeight

    /**
     * Side of the square media area. A zero or negative height means no limit, so the square takes
     * the full width; otherwise it shrinks so that square plus fixedHeight equals the height.
     * Example: with fixedHeight 196 px, width 700 and height 800 give 896 > 800, so the side
     * becomes 604.
     */
    private val contentWidthPx: Float =
        if (height <= 0 || widthPx + fixedHeight <= height) {
            widthPx
        } else {
            height - fixedHeight
        }
    override val widthInDp: Float = pxToDp(context, widthPx)
    /**
     * Width over total stack height: with the numbers above, 700 / (604 + 196) = 0.875.
     */
    override val aspectRatio: Float =
        widthPx / (contentWidthPx + fixedHeight)
    override val heightInDp: Float = pxToDp(context, contentWidthPx + fixedHeight)

    val contentWidth: Int
        get() = contentWidthPx.toInt()

    /**
     * Each getter converts its dp constant through the context on every read instead of caching a
     * value.
     */
    val ctaPaddingStart: Int
        get() = dpToPxInt(context, CTA_PADDING_START_DP)

    val ctaPaddingEnd: Int
        get() = dpToPxInt(context, CTA_PADDING_END_DP)

    val ctaHeight: Int
        get() = dpToPxInt(context, CTA_HEIGHT_DP)

    val secondaryTextSize: Float
        get() = dpToPx(context, SECONDARY_TEXT_SIZE_DP)

    val gap: Float
        get() = dpToPx(context, GAP_DP)

    val descHeight: Int
        get() = dpToPxInt(context, DESC_HEIGHT_DP)

    val descPaddingStart: Int
        get() = dpToPxInt(context, DESC_PADDING_START_DP)

    val descPaddingEnd: Int
        get() = dpToPxInt(context, DESC_PADDING_END_DP)

    val textSize: Float
        get() = dpToPx(context, TEXT_SIZE_DP)

    companion object {
        private const val CTA_HEIGHT_DP = 40F
        private const val CTA_PADDING_START_DP = 16F
        private const val SECONDARY_TEXT_SIZE_DP = 14F
        private const val TEXT_SIZE_DP = 16F
        private const val GAP_DP = 12F
        private const val DESC_HEIGHT_DP = 46F
        private const val DESC_PADDING_START_DP = 16F
        private const val CTA_PADDING_END_DP = 16F
        private const val DESC_PADDING_END_DP = 16F
        private const val FALLBACK_WIDTH_DP = 393F

        @JvmStatic
        fun create(viewGroup: ViewGroup): NaverTodayLayout {
            val context = viewGroup.context
            var containerWidth = viewGroup.measuredWidth
            // A zero width, as before the container is measured, falls back to the screen width,
            // or to 393 dp when that returns null.
            if (containerWidth <= 0) {
                containerWidth = getScreenWidth(context) ?: dpToPxInt(context, FALLBACK_WIDTH_DP)
            }
            var containerHeight = viewGroup.measuredHeight
            // Only a SlotsView has its RecyclerView padding removed, and only from positive sizes,
            // so an unmeasured zero height stays zero and leaves the square unconstrained.
            if (viewGroup is SlotsView) {
                val recyclerView = viewGroup.recyclerView
                val widthPadding = recyclerView.paddingLeft + recyclerView.paddingRight
                val heightPadding = recyclerView.paddingTop + recyclerView.paddingBottom
                if (containerWidth > 0) {
                    containerWidth -= widthPadding
                }
                if (containerHeight > 0) {
                    containerHeight -= heightPadding
                }
            }
            return NaverTodayLayout(context, containerWidth.toFloat(), containerHeight.toFloat())
        }
    }
}
