package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

/**
 * [AdLayoutSpec] for widths up to 250 dp: the larger specs' proportions (media 0.24 of the width,
 * 1.5 times as wide, the rows below it at the same gaps) taken down to 250 dp.
 */
internal class NativeTemplateSizeSpec(
    context: Context,
    compactLayout: Boolean
) : AdLayoutSpec(context, compactLayout) {
    override val headerHeight = 250F
    override val callback = 15F
    override val iconSize = 15F
    override val textGap = 12F
    override val iconSpacing = 43F
    override val resolvedAd = 14F
    override val adLabelHeight = 54F
    override val buttonHeight = 54F
    override val mediaHeight = 60F
    override val titleWidth = 120F
    override val imageHeight = 124F
    override val thumbnailSize = 168F
    override val release = thumbnailSize
    override val footerHeight: Float
        get() = if (isCompactLayout()) 194F else 161F
}
