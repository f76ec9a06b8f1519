/*
 * Supplies the larger set of dp values that AdLayoutSpec converts. callback returns the private
 * top padding of 20 dp, and resolvedAd returns the 14 dp side margin.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

/**
 * Layout dimensions for the larger template size.
 */
internal class LargeLayoutSpec(
    context: Context,
    compactLayout: Boolean
) : AdLayoutSpec(context, compactLayout) {

    override val headerHeight: Float = 467f

    private val topPadding: Float = 20f

    override val iconSize: Float = 20f

    private val sideMargin: Float = 14f

    override val iconSpacing: Float = 48f

    override val mediaHeight: Float = 112f

    override val adLabelHeight: Float = 59f

    override val textGap: Float = 16f

    override val titleWidth: Float = 198f

    override val buttonHeight: Float = 59f

    override val imageHeight: Float = 181f

    override val thumbnailSize: Float = 225f

    override val release: Float = thumbnailSize

    override val callback: Float
        get() = topPadding

    override val resolvedAd: Float
        get() = sideMargin

    /**
     * Evaluated on each read: 251 dp when the spec was built with compactLayout true, 218 dp
     * otherwise.
     */
    override val footerHeight: Float
        get() = if (isCompactLayout()) 251f else 218f
}
