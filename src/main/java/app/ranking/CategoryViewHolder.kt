/*
 * Renders one ranking category chip and toggles its selection when it is clicked. bind chooses the
 * background and text color from the category's selected flag and the theme captured in
 * setCategoryListener. That makes setCategoryListener part of the setup: until it runs, darkTheme
 * keeps its default of true. A click flips the category's flag and reports the new state to the
 * listener.
 */
package app.ranking

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.DarkModeManager
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Category
import log.AppLog

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var categoryListener: CategoryClickListener? = null

    /**
     * Default used when setCategoryListener has not been called; dark-mode changes are picked up
     * only when setCategoryListener runs again.
     */
    private var darkTheme = true

    fun setCategoryListener(listener: CategoryClickListener?) {
        categoryListener = listener
        darkTheme = DarkModeManager.isNightModeActive()
    }

    fun bind(category: Category, position: Int) {
        val categoryText = itemView.findViewById<TextView>(R.id.id_category)
        val rootView = itemView.findViewById<FrameLayout>(R.id.fl_category_item_root)

        categoryText.text = category.title
        // A null flag is treated as not selected.
        if (category.isSelected != null && category.isSelected == true) {
            AppLog.logDebug("ViewHolder isSelected " + category.id + ": title(" + category.title + ")")
            rootView.background = ContextCompat.getDrawable(itemView.context, R.drawable.rect_rank_category_bg_sel)
            if (darkTheme) {
                categoryText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color1D1D1D))
            } else {
                categoryText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color1FA1EB))
            }
        } else {
            rootView.setBackgroundResource(R.drawable.rect_rank_category_bg)
            if (darkTheme) {
                categoryText.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            } else {
                categoryText.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            }
        }

        // Only the text view is clickable, not the root frame. The click changes the Category
        // object in place without restyling this view; the colors change only when the holder is
        // bound again.
        categoryText.setOnClickListener(ViewClickListener {
            // Toggle the selection; an unset state counts as not selected
            category.isSelected = category.isSelected == null || category.isSelected == false

            AppLog.logDebug("ViewHolder clicked " + category.id + ": title(" + category.title + ") isSelected(" + category.isSelected + ")")
            if (categoryListener != null) {
                // position is the value given to bind. isSelected was assigned a non-null Boolean
                // just above, so the non-null assertion holds here.
                categoryListener?.onCategorySelected(position, category.isSelected!!)
            }
        })
    }

    interface CategoryClickListener {
        fun onCategorySelected(position: Int, isSelected: Boolean)
    }
}
