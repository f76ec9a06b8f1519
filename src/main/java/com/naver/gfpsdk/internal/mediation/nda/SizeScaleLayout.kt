package com.naver.gfpsdk.internal.mediation.nda

import android.util.SizeF
import app.ads.Orientation
import app.ads.Indicator

internal class SizeScaleLayout(
    renderingOptions: Indicator,
    items: List<SizeF>
) : ItemLayoutIndex<SizeF>(renderingOptions, items), ItemSizeProvider {
    var scale = 0F

    // Cumulative start offsets of each row; the last entry is the end of the final row.
    val rowOffsets = MutableList(rowCount + 1) { 0F }

    override val totalLength: Float
        get() = scale * pageSize
    override val totalSize: Float
        get() = rowOffsets[rowCount] - rowOffsets[0]

    override fun getRelativeOffset(index: Int) = getScaledOffset(index) / totalLength
    override fun getScaledOffset(index: Int) = scale * index

    /**
     * Takes a row index, valid from 0 to rowCount - 1.
     */
    override fun getItemSize(index: Int) = rowOffsets[index + 1] - rowOffsets[index]
    fun getItemRatio(index: Int): Float {
        val itemSpan = getItemSpan(index)
        val rowIndex = getRowIndex(index)
        val length = getScaledOffset(itemSpan)
        val size = getItemSize(rowIndex)
        return when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> size / length
            Orientation.VERTICAL -> length / size
        }
    }

    override fun getNormalizedSize(index: Int): Float {
        // If every row size is 0, this float division yields NaN rather than throwing.
        return getItemSize(index) / totalSize
    }

    // Derives the scale from the item with the largest cross-axis length.
    fun computeScale() {
        var maxIndex = 0
        var maxValue = 0F
        items.forEachIndexed { index, it ->
            val length = when (spacingOptions) {
                Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> it.height
                Orientation.VERTICAL -> it.width
            }
            // The strict comparison keeps the first item on ties. With no items or no positive
            // length, the scale becomes 0 divided by the span of item 0.
            if (maxValue < length) {
                maxIndex = index
                maxValue = length
            }
        }
        scale = maxValue / getItemSpan(maxIndex)
    }

    // Fills the offsets with the running sum of the largest main-axis size in each row.
    fun buildOffsets() {
        val maxSizes = MutableList(rowCount) { 0F }

        fun MutableList<Float>.update(index: Int, size: Float) {
            val oldValue = get(index)
            // Every row starts at 0, so only positive sizes are ever recorded.
            if (size > oldValue) {
                set(index, size)
            }
        }

        items.forEachIndexed { index, it ->
            val rowIndex = getRowIndex(index)
            val size = when (spacingOptions) {
                Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> it.width
                Orientation.VERTICAL -> it.height
            }
            maxSizes.update(rowIndex, size)
        }

        var index = 0
        // rowOffsets[0] stays 0 and each later entry is a running sum, so row maxima 2 and 3 give
        // offsets 0, 2, 5.
        maxSizes.fold(listOf(0F)) { acc, it ->
            val last = acc.last()
            val next = last + it
            index += 1
            rowOffsets[index] = next
            acc + next
        }
    }

    /**
     * Must stay below the rowOffsets declaration, because Kotlin runs property initializers and init
     * blocks in source order and buildOffsets writes into rowOffsets.
     */
    init {
        computeScale()
        buildOffsets()
    }
}
