/*
 * Supplies the smaller set of dp values that AdLayoutSpec converts. callback returns the private
 * top padding of 19 dp, and resolvedAd returns the 14 dp side margin.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

/**
 * Layout dimensions for the smaller template size.
 */
internal class CompactLayoutSpec(
    context: Context,
    compactLayout: Boolean
) : AdLayoutSpec(context, compactLayout) {

    override val headerHeight: Float = 414f

    private val topPadding: Float = 19f

    override val iconSize: Float = 19f

    private val sideMargin: Float = 14f

    override val iconSpacing: Float = 47f

    override val mediaHeight: Float = 99f

    override val adLabelHeight: Float = 58f

    override val textGap: Float = 16f

    override val titleWidth: Float = 179f

    override val buttonHeight: Float = 58f

    override val imageHeight: Float = 167f

    override val thumbnailSize: Float = 211f

    override val release: Float = thumbnailSize

    override val callback: Float
        get() = topPadding

    override val resolvedAd: Float
        get() = sideMargin

    /**
     * Evaluated on each read: 237 dp when the spec was built with compactLayout true, 204 dp
     * otherwise.
     */
    override val footerHeight: Float
        get() = if (isCompactLayout()) 237f else 204f
}
