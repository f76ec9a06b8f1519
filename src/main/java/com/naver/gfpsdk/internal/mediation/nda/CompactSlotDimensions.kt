/*
 * Supplies AdLayoutSpec with fixed float measurements for compact slot ads by overriding its
 * properties. Every value is a constant except footerHeight, which depends on the layout mode.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

/**
 * [AdLayoutSpec] for compact slot ads.
 */
internal class CompactSlotDimensions(
    context: Context,
    compactLayout: Boolean
) : AdLayoutSpec(context, compactLayout) {
    override val headerHeight = 360F

    override val callback = 17F

    override val iconSize = 17F

    override val textGap = 13F

    override val iconSpacing = 45F

    override val mediaHeight = 86F

    override val adLabelHeight = 56F

    override val resolvedAd = 14F

    override val titleWidth = 159F

    override val buttonHeight = 56F

    override val imageHeight = 152F

    /**
     * Recomputed from isCompactLayout() on every read: 222 in compact layout, 189 otherwise.
     */
    override val footerHeight: Float
        get() {
            return if (isCompactLayout()) {
                222F
            } else {
                189F
            }
        }

    override val thumbnailSize = 196F

    override val release = 196F
}
