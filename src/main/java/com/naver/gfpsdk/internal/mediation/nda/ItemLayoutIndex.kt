/*
 * Precomputes a row layout for items whose spans come from renderingOptions, packing them left to
 * right into rows of renderingOptions.itemCount units. The init loop stores each item's start
 * offset, its row index and the item count of each row in SparseIntArrays, and the lookups answer
 * from them. An item that would overflow its row wraps to offset 0 of the next row.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.util.SparseIntArray
import app.ads.Indicator
import util.Preconditions

internal abstract class ItemLayoutIndex<T>(val renderingOptions: Indicator, items: List<T>) {
    val items: List<T> = items

    private val offsets = SparseIntArray()
    private val rowIndices = SparseIntArray()
    private val rowItemCounts = SparseIntArray()

    val itemCount: Int = items.size
    val spacingOptions = renderingOptions.orientation
    val pageSize = renderingOptions.itemCount
    val rowCount: Int

    init {
        Preconditions.checkNotNull(items, "items")
        for (index in items.indices) {
            val offset = computeOffset(index)
            val rowIndex = computeRowSpan(index)
            offsets.put(index, offset)
            rowIndices.put(index, rowIndex)
            rowItemCounts.put(rowIndex, rowItemCounts.get(rowIndex, 0) + 1)
        }
        // With an empty list, rowIndices.get(-1) returns SparseIntArray's default 0, so rowCount
        // is 1.
        rowCount = rowIndices.get(items.size - 1) + 1
    }

    fun findFirstItemInRow(rowIndex: Int): Int {
        val size = rowIndices.size()
        // Keys are inserted as 0..n-1, so position i is item i; row indices never decrease, so the
        // first match is the row's first item.
        for (i in 0 until size) {
            if (rowIndices.get(i) == rowIndex) {
                return i
            }
        }
        return -1
    }

    fun findItemByOffset(offset: Int): Int {
        val size = offsets.size()
        for (i in 0 until size) {
            // The first item with this offset wins across all rows, so offset 0 always finds item
            // 0 when items exist.
            if (offsets.get(i) == offset) {
                return i
            }
        }
        return -1
    }

    fun findLastItemInRow(rowIndex: Int): Int {
        val size = rowIndices.size()
        for (i in size - 1 downTo 0) {
            if (rowIndices.get(i) == rowIndex) {
                return i
            }
        }
        return -1
    }

    /**
     * The fold adds the spans of earlier items, resets to 0 when a row fills exactly, and restarts
     * at an item's span when that item overflowed into a new row. With itemCount 3 and spans
     * [2,2,1], index 2 folds 2, then 4>3 gives 2, and 2+1 fits, so its offset is 2. Index 1 gets
     * 2, but 2+2>3, so it wraps to 0.
     */
    fun computeOffset(index: Int): Int {
        val itemSpan = renderingOptions.getItemSpan(index)
        if (itemSpan == renderingOptions.itemCount) return 0
        val offset = (0 until index).fold(0) { sum, i ->
            val spanAt = renderingOptions.getItemSpan(i)
            val newSum = sum + spanAt
            when {
                newSum == renderingOptions.itemCount -> 0
                newSum > renderingOptions.itemCount -> spanAt
                else -> newSum
            }
        }
        return if (offset + itemSpan > renderingOptions.itemCount) 0 else offset
    }

    fun getItemSpan(index: Int): Int {
        return renderingOptions.getItemSpan(index)
    }

    fun computeRowSpan(index: Int): Int {
        // The row is the number of items after the first, up to this index, that start at offset 0.
        // With itemCount 3 and spans [2,2,1], index 1 wraps to offset 0 and gives row 1.
        return (1..index).count { computeOffset(it) == 0 }
    }

    fun getRowIndex(index: Int): Int {
        // Returns -1 for an index that was not in the list.
        return rowIndices.get(index, -1)
    }

    fun getOffset(index: Int): Int {
        return offsets.get(index, -1)
    }

    fun getItemCountInRow(rowIndex: Int): Int {
        // Returns 0 for a row with no items.
        return rowItemCounts.get(rowIndex)
    }
}
