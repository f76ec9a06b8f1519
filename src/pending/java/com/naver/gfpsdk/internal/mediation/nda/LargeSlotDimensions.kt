package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

/**
 * [AdLayoutSpec] for large slot ads.
 */
internal class LargeSlotDimensions(
    context: Context,
    compactLayout: Boolean
) : AdLayoutSpec(context, compactLayout) {
    override val width = 375F

    override val callback = 18F

    override val resolvedAd = 18F

    override val iconSize = 13F

    override val headerHeight = 46F

    override val adLabelHeight = 90F

    override val thumbnailSize = 57F

    override val iconSpacing = 15F

    override val titleWidth = 165F

    override val buttonHeight = 57F

    override val imageHeight = 157F

    override val mediaHeight = 201F

    override val minHeight = 201F

    /**
     * Footer height depends on compactLayout: 227 when compact and 194 otherwise. Both are 5 more
     * than the compact slot values.
     */
    override val footerHeight: Float
        get() {
            return if (compactLayout) {
                227F
            } else {
                194F
            }
        }
}
