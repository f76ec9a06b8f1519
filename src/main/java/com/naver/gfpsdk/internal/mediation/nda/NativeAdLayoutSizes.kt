package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

/**
 * [AdLayoutSpec] for widths up to 320 dp: the larger specs' proportions (media 0.24 of the width,
 * 1.5 times as wide, the rows below it at the same gaps) taken down to 320 dp.
 */
internal class NativeAdLayoutSizes(
    context: Context,
    compactLayout: Boolean
) : AdLayoutSpec(context, compactLayout) {
    override val headerHeight = 320F
    override val callback = 16F
    override val iconSize = 16F
    override val textGap = 13F
    override val iconSpacing = 44F
    override val resolvedAd = 14F
    override val adLabelHeight = 55F
    override val buttonHeight = 55F
    override val mediaHeight = 77F
    override val titleWidth = 145F
    override val imageHeight = 142F
    override val thumbnailSize = 186F
    override val release = thumbnailSize
    override val footerHeight: Float
        get() = if (isCompactLayout()) 212F else 179F
}
