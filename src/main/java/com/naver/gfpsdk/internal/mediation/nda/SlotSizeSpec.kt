/*
 * Derives a slot's content size in dp and a set of fixed pixel spacings from a view group, and
 * exposes the size as a SlotAspectRatioCase. The init block reads the group's measured size and
 * falls back to the screen size when it has not been measured. It then uses width thresholds,
 * scaled by a height ratio, to pick either a thumbnail-reduced width or a gutter-based width. The
 * spacing getters only choose between precomputed pixel values by flag or layoutType.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView.SlotAspectRatioCase
import app.util.DisplayUtils
import util.pxToDp

internal class SlotSizeSpec(
    viewGroup: ViewGroup,
    val layoutType: Int,
) : SlotAspectRatioCase {
    companion object {
        const val wideLayoutThreshold = 550f
        const val baseWidth = 240f
        const val minHeight = 100f
        const val defaultHeight = 80f
        const val titleSize = 20f
        const val bodySize = 16f
        const val captionSize = 11f
        const val headlineSize = 24f
        const val captionLineSize = 16f
        const val subtitleSize = 14f
        const val labelSize = 16f
        const val footnoteSize = 11.5f
        const val buttonSize = 20f
        const val badgeSize = 19f
        const val smallSpacing = 6f
        const val largeSpacing = 12f
        const val innerSpacing = 6f
        const val tinySpacing = 3f
    }
    private val contentWidth: Float
    private val contentHeight: Float
    private val expandedSpacing: Int
    private val collapsedSpacing: Int
    private val compactGap: Int
    private val compactGapLarge: Int
    private val normalGap: Int
    private val tinyGap: Int
    private val outerMargin: Int
    private val noMargin: Int

    /** Large padding (20 dp). */
    val paddingLarge: Int

    /** Medium padding (16 dp). */
    val paddingMedium: Int

    /** Wide padding (24 dp). */
    val paddingWide: Int

    init {
        val context = viewGroup.context
        // Height in dp is the measured height when positive, otherwise the screen height,
        // otherwise 80.
        val height = if (viewGroup.measuredHeight > 0) {
            pxToDp(context, viewGroup.measuredHeight.toFloat())
        } else {
            DisplayUtils.getScreenHeight(context)?.toFloat() ?: defaultHeight
        }
        // Caps the height at 100 dp; for example, 200 dp becomes 100.
        contentHeight = height.coerceAtMost(minHeight)
        // Ratio against 80 dp; a capped 100 dp gives 1.25. heightInDp reads contentHeight, which
        // is assigned on the line above.
        val ratio = heightInDp / defaultHeight
        val width = if (viewGroup.measuredWidth > 0) {
            pxToDp(context, viewGroup.measuredWidth.toFloat())
        } else {
            DisplayUtils.getScreenWidth(context)?.toFloat() ?: 0f
        }
        val thumbnailHeight = getThumbnailHeight(width, ratio)
        // Example: width 300 dp with ratio 1.25, which clamps to 1, gives a 100 dp thumbnail, so
        // 300 - 100 = 200. At 600 dp the thumbnail is 0, so the width becomes 24 + 240 × 1.25 =
        // 324, using the unclamped ratio.
        contentWidth = if (thumbnailHeight > 0f) {
            width - thumbnailHeight
        } else {
            getGutter(width, ratio) + baseWidth * ratio
        }
        expandedSpacing = DisplayUtils.dpToPixels(context, 21f)
        collapsedSpacing = DisplayUtils.dpToPixels(context, 9f)
        compactGap = DisplayUtils.dpToPixels(context, 7f)
        compactGapLarge = DisplayUtils.dpToPixels(context, 5f)
        normalGap = DisplayUtils.dpToPixels(context, 7f)
        tinyGap = DisplayUtils.dpToPixels(context, 3f)
        outerMargin = DisplayUtils.dpToPixels(context, 6f)
        noMargin = DisplayUtils.dpToPixels(context, 0f)
        paddingLarge = DisplayUtils.dpToPixels(context, 20f)
        paddingMedium = DisplayUtils.dpToPixels(context, 16f)
        paddingWide = DisplayUtils.dpToPixels(context, 24f)
    }
    override val widthInDp: Float
        get() = contentWidth
    override val heightInDp: Float
        get() = contentHeight
    val layoutPadding: Int get() = if (layoutType == 0) paddingLarge else 0
    fun getStartInset(firstInRow: Boolean): Int = if (firstInRow) noMargin else outerMargin
    fun getEndInset(lastInRow: Boolean): Int = if (lastInRow) tinyGap else normalGap
    fun getItemSpacing(isLeading: Boolean): Int = if (isLeading) compactGapLarge else compactGap
    /**
     * layoutType 1 always gets paddingLarge; otherwise the 550 dp threshold, scaled by the clamped
     * ratio, picks medium or wide padding.
     */
    fun getGridSpacing(slotWidthDp: Float, aspectRatio: Float): Int = when {
        layoutType == 1 -> paddingLarge
        slotWidthDp < wideLayoutThreshold * clampRatio(aspectRatio) -> paddingMedium
        else -> paddingWide
    }
    fun getGutter(slotWidthDp: Float, aspectRatio: Float): Float = when {
        layoutType == 1 -> 0f
        slotWidthDp < wideLayoutThreshold * clampRatio(aspectRatio) -> 16f
        else -> 24f
    }
    /**
     * The 250 and 320 thresholds are inclusive and the 550 one is exclusive; a result of 0 means
     * no thumbnail.
     */
    fun getThumbnailHeight(slotWidthDp: Float, realRatio: Float): Float {
        val aspectRatio = clampRatio(realRatio)
        return when {
            slotWidthDp <= 250 * aspectRatio -> 50f
            slotWidthDp <= 320 * aspectRatio -> 100f
            slotWidthDp < wideLayoutThreshold * aspectRatio -> 126f
            else -> 0f
        }
    }
    /**
     * Ratios that are zero, negative, NaN or above 1 become 1, so the scaled thresholds can only
     * shrink.
     */
    private fun clampRatio(value: Float): Float = if (value <= 0f || value > 1f || value.isNaN()) 1f else value
    fun getSectionSpacing(compact: Boolean): Int = if (compact) collapsedSpacing else expandedSpacing
}
