/*
 * Draws a bar dividerHeight pixels tall in color under each visible RecyclerView child, inset by
 * horizontalMargin from the padded edges. It draws in onDrawOver, so the bars are painted on top
 * of the item views, and no space is reserved for them.
 */
package app.notice.ui

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val dividerHeight: Float,
    private val horizontalMargin: Float,
    private val color: Int
) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()

    init {
        paint.color = color
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingStart + horizontalMargin
        val right = parent.width - parent.paddingEnd - horizontalMargin
        val childCount = parent.childCount
        (0 until childCount).forEach { i ->
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            // The bar starts below the child's bottom margin; for example, bottom 200 and margin 8
            // with dividerHeight 2 fill 208 to 210.
            val top = (view.bottom + params.bottomMargin).toFloat()
            val bottom = top + dividerHeight
            c.drawRect(left, top, right, bottom, paint)
        }
    }

}
