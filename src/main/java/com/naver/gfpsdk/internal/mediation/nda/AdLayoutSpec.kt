/*
 * Holds native ad template sizes in dp and turns them into pixel sizes for a given scale factor.
 * Subclasses supply the abstract per-size values, while the companion constants are the same for
 * both sizes. Each scaled method sends one value through scaleDp, which converts it with the
 * stored Context, and then multiplies by the caller's scale. Methods that return Int truncate
 * after the multiplication; Float ones keep the fraction. The compactLayout flag fixed at
 * construction picks the label width in the two width sums and, in subclasses, the footer height.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import app.util.DisplayUtils

/**
 * Native ad layout dimensions. Values are given in dp, converted to pixels and then
 * multiplied by the requested scale.
 */
internal sealed class AdLayoutSpec(
    context: Context,
    private val compactLayout: Boolean
) {

    /**
     * Used only by scaleDp for the dp-to-pixel conversion, so every scaled method depends on it.
     */
    private val context: Context = context

    /**
     * Per-size dp values come from subclasses, so the same scaled methods give different pixels
     * for the compact and large specs; conversion happens only when a scaled method reads them.
     */
    abstract val headerHeight: Float
    abstract val release: Float
    abstract val thumbnailSize: Float

    abstract val callback: Float
    abstract val resolvedAd: Float
    abstract val iconSize: Float

    abstract val mediaHeight: Float
    abstract val adLabelHeight: Float

    abstract val imageHeight: Float

    abstract val textGap: Float

    abstract val iconSpacing: Float

    abstract val buttonHeight: Float

    abstract val titleWidth: Float

    abstract val footerHeight: Float

    /**
     * Int results are truncated after scaling: if 34 dp converts to 68 px and scale is 1.5, this
     * returns 102; with scale 0.7 it returns 47 from 47.6.
     */
    fun scaledThirtyFour(scale: Float): Int {
        return (scaleDp(DP_WIDTH_34) * scale).toInt()
    }

    /**
     * Float variants keep the fractional pixels instead of truncating.
     */
    fun scaledFourteen(scale: Float): Float {
        return scaleDp(DP_BODY_GAP_14) * scale
    }

    fun scaledTitleHeight(scale: Float): Int {
        return (scaleDp(DP_TITLE_GAP_18) * scale).toInt()
    }

    /**
     * Based on the subclass iconSpacing value, which is 47 dp in the compact spec and 48 dp in the
     * large one.
     */
    fun scaledButtonGap(scale: Float): Int {
        return (scaleDp(iconSpacing) * scale).toInt()
    }

    /**
     * Based on the subclass buttonHeight value, which is 58 dp in the compact spec and 59 dp in
     * the large one.
     */
    fun scaledIconGap(scale: Float): Int {
        return (scaleDp(buttonHeight) * scale).toInt()
    }

    fun scaledSpacingSix(scale: Float): Int {
        return (scaleDp(DP_SPACING_6) * scale).toInt()
    }

    fun scaledSubtitleGap(scale: Float): Float {
        return scaleDp(textGap) * scale
    }

    fun scaledSpacingFour(scale: Float): Int {
        return (scaleDp(DP_SPACING_4) * scale).toInt()
    }

    fun scaledMarginTen(scale: Float): Float {
        return scaleDp(DP_MARGIN_10) * scale
    }

    fun scaledIconSize(scale: Float): Int {
        return (scaleDp(iconSize) * scale).toInt()
    }

    fun scaledIconMargin(scale: Float): Float {
        return scaleDp(DP_GAP_8) * scale
    }

    fun scaledOne(scale: Float): Int {
        return (scaleDp(DP_BORDER_1) * scale).toInt()
    }

    fun scaledPaddingSix(scale: Float): Float {
        return scaleDp(DP_MARGIN_6) * scale
    }

    fun scaledPaddingTwelve(scale: Float): Float {
        return scaleDp(DP_PADDING_12) * scale
    }

    fun scaledSideInset(scale: Float): Int {
        return (scaleDp(imageHeight) * scale).toInt()
    }

    fun scaledSmallGap(scale: Float): Int {
        return (scaleDp(DP_PADDING_4) * scale).toInt()
    }

    fun scaledFifteen(scale: Float): Int {
        return (scaleDp(DP_GAP_15) * scale).toInt()
    }

    fun scaledTitleGap(scale: Float): Int {
        return (scaleDp(DP_BUTTON_22) * scale).toInt()
    }

    fun scaledBodyBase(scale: Float): Int {
        return (scaleDp(titleWidth) * scale).toInt()
    }

    /**
     * Sums three separately truncated parts: the label width (34 dp when compactLayout, 1 dp
     * otherwise), 10 dp spacing, and the subclass imageHeight. With 1 px per dp, scale 1 and the
     * compact spec's 167 dp, the compact case gives 34 + 10 + 167 = 211.
     */
    fun scaledContentWidth(scale: Float): Int {
        val labelWidth = if (compactLayout) scaledThirtyFour(scale) else scaledOne(scale)
        val labelSpacing = (scaleDp(DP_SPACING_10) * scale).toInt()
        return labelWidth + labelSpacing + scaledSideInset(scale)
    }

    fun scaledMediaHeight(scale: Float): Int {
        return (scaleDp(mediaHeight) * scale).toInt()
    }

    fun scaledSpacing16(scale: Float): Int {
        return (scaleDp(DP_SIDE_16) * scale).toInt()
    }

    fun scaledLargeGap(scale: Float): Int {
        return (scaleDp(DP_MARGIN_16) * scale).toInt()
    }

    fun scaledAdHeight(scale: Float): Int {
        return (scaleDp(DP_GAP_18) * scale).toInt()
    }

    fun scaledBodyGap(scale: Float): Float {
        return scaleDp(DP_BODY_14) * scale
    }

    fun scaledMarginD(scale: Float): Int {
        return (scaleDp(resolvedAd) * scale).toInt()
    }

    fun scaledFooterGap(scale: Float): Float {
        return scaleDp(DP_LABEL_GAP_11) * scale
    }

    fun scaledDescriptionSize(scale: Float): Float {
        return scaleDp(callback) * scale
    }

    fun scaledLabelGap(scale: Float): Float {
        return scaleDp(DP_LABEL_11) * scale
    }

    fun scaledButtonHeight(scale: Float): Int {
        return (scaleDp(DP_AD_HEIGHT_20) * scale).toInt()
    }

    fun isCompactLayout(): Boolean {
        return compactLayout
    }

    /**
     * Computes the same sum as scaledContentWidth, so the two agree for any scale.
     */
    fun scaledInnerWidth(scale: Float): Int {
        val labelWidth = if (compactLayout) scaledThirtyFour(scale) else scaledOne(scale)
        val labelSpacing = (scaleDp(DP_SPACING_10) * scale).toInt()
        return labelWidth + labelSpacing + scaledSideInset(scale)
    }

    fun scaledAdLabelHeight(scale: Float): Int {
        return (scaleDp(adLabelHeight) * scale).toInt()
    }

    fun scaledSpacingTen(scale: Float): Int {
        return (scaleDp(DP_SPACING_10) * scale).toInt()
    }

    /**
     * Multiplies the already truncated media height by 1.5 and truncates again, e.g. 99 px becomes
     * 148.
     */
    fun scaledMediaHeightWithRatio(scale: Float): Int {
        return (scaledMediaHeight(scale) * 1.5f).toInt()
    }

    /**
     * Subtracts the 15 dp inset on both sides; the result goes negative when width is under twice
     * that inset.
     */
    fun insetWidth(width: Int, scale: Float): Int {
        return width - scaledFifteen(scale) * 2
    }

    /**
     * Every scaled method converts here with the stored Context before applying the caller's
     * scale, so scale never enters the density conversion.
     */
    fun scaleDp(valueDp: Float): Float {
        return DisplayUtils.dpToPixelsAsFloat(context, valueDp)
    }

    /**
     * Fixed dp values shared by both size specs, converted through scaleDp like the abstract ones.
     */
    companion object {
        const val DP_SPACING_10 = 10f
        const val DP_GAP_15 = 15f
        const val DP_GAP_18 = 18f
        const val DP_PADDING_12 = 12f
        const val DP_PADDING_4 = 4f
        const val DP_TITLE_GAP_18 = 18f
        const val DP_ICON_GAP_10 = 10f
        const val DP_BUTTON_22 = 22f
        const val DP_BODY_14 = 14f
        const val DP_GAP_8 = 8f
        const val DP_BORDER_1 = 1f
        const val DP_STROKE_1_5 = 1.5f
        const val DP_LABEL_11 = 11f
        const val DP_AD_HEIGHT_20 = 20f
        const val DP_PADDING_10 = 10f
        const val DP_SPACING_6 = 6f
        const val DP_SPACING_4 = 4f
        const val DP_BODY_GAP_14 = 14f
        const val DP_WIDTH_34 = 34f
        const val DP_LABEL_GAP_11 = 11f
        const val DP_SIDE_16 = 16f
        const val DP_MARGIN_10 = 10f
        const val DP_MARGIN_16 = 16f
        const val DP_MARGIN_6 = 6f
    }
}
