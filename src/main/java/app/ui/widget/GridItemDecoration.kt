/*
 * Spaces grid cells by giving each cell half of spacing on every side that faces a neighbouring
 * column and none on the outer edges. The first spanCount positions get no top offset, and all
 * later cells get topSpacing.
 */
package app.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(private val spanCount: Int, private val spacing: Int, private val topSpacing: Int) :
        RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException here.
        val position = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
        val itemPosition = parent.getChildLayoutPosition(view)

        // With spanCount 3: span 0 gets only a right offset, span 1 gets both, span 2 gets only a
        // left offset. Adjacent halves add up to spacing, less 1 px when spacing is odd (5 gives 2
        // + 2).
        if ((position + 1) % spanCount != 0) {
            outRect.right = spacing /2
        }

        if (position % spanCount != 0) {
            outRect.left = spacing /2
        }

        // Treats the first spanCount adapter positions as the top row.
        if (itemPosition < spanCount) {
            outRect.top = 0
        } else {
            outRect.top = topSpacing
        }
    }
}
