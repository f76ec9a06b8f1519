/*
 * Overrides the same AdLayoutSpec properties as the compact slot variant for large slot ads. Every
 * constant is larger except textGap, which is 13 in both, and only footerHeight varies with the
 * layout mode.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

/**
 * [AdLayoutSpec] for large slot ads.
 */
internal class LargeSlotDimensions(
    context: Context,
    compactLayout: Boolean
) : AdLayoutSpec(context, compactLayout) {
    override val headerHeight = 375F

    override val callback = 18F

    override val iconSize = 18F

    override val textGap = 13F

    override val iconSpacing = 46F

    override val mediaHeight = 90F

    override val adLabelHeight = 57F

    override val resolvedAd = 15F

    override val titleWidth = 165F

    override val buttonHeight = 57F

    override val imageHeight = 157F

    override val thumbnailSize = 201F

    override val release = 201F

    /**
     * Read from isCompactLayout() on every access: 227 in compact layout, 194 otherwise, which is
     * five more than each compact slot value.
     */
    override val footerHeight: Float
        get() {
            return if (isCompactLayout()) {
                227F
            } else {
                194F
            }
        }
}
