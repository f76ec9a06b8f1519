/*
 * GridLayoutPagerManager is a GridLayoutManager that forces each child's size along the scroll
 * axis to the parent's width or height divided by the span count, so that span-count items exactly
 * fill the view.
 */
package com.quavalio.podbbang.module.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridLayoutPagerManager protected constructor() : GridLayoutManager(null, 1) {
    private var spanCount = 0

    /**
     * The size is width in horizontal mode and height in vertical mode, rounded after division.
     * For example, 1000 px with 3 spans gives 333.
     */
    private fun computeItemSize(): Int {
        val size = if (orientation == HORIZONTAL) width else height
        return Math.round(size.toFloat() / super.getSpanCount())
    }

    private fun applyItemSize(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        val itemSize = computeItemSize()
        if (orientation == HORIZONTAL) lp.width = itemSize else lp.height = itemSize
        return lp
    }

    /**
     * Returning false makes RecyclerView replace the child's params through generateLayoutParams,
     * which reapplies the computed size.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        return super.checkLayoutParams(lp) && lp!!.width == computeItemSize()
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return applyItemSize(super.generateDefaultLayoutParams())
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return applyItemSize(super.generateLayoutParams(lp))
    }
}
