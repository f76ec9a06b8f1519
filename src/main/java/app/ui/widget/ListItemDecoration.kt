/*
 * Adds spacing to the right of every item and also to the left of the first, so the first item has
 * the same gap before it as between items.
 */
package app.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListItemDecoration(private val spacing: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view without a layout position gets -1, so it is handled like any item that is not
        // first.
        val position = parent.getChildLayoutPosition(view)
        if (position == 0) {
            outRect.left = spacing
            outRect.right = spacing
        } else {
            outRect.right = spacing
        }
    }
}
