/*
 * Base adapter for paged lists whose rows are Item values tagged with a ViewType. A footer Item is
 * kept last and rebuilt as loading or done, while items, extras and totalCount are filled outside
 * this class.
 */
package base

import androidx.recyclerview.widget.RecyclerView
import app.list.model.FooterState
import app.list.model.Item
import app.list.model.ListFooter

abstract class LoadMoreAdapter(val recyclerView: RecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class ViewType {
        EPISODE,
        FOOTER,
        MAGAZINE_LIBRARY_YEAR,
        MAGAZINE_LIBRARY_ISSUE,
    }

    val items: ArrayList<Item> = ArrayList()
    val extras: ArrayList<Any> = ArrayList()

    var totalCount: Int = 0
    var footer: Item = Item(ViewType.FOOTER, ListFooter(FooterState.DONE, false))
        private set

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // View type ints are ViewType ordinals, so reordering the enum changes the numbers that
        // onCreateViewHolder receives.
        return items[position].viewType.ordinal
    }

    fun showLoading() {
        // The old footer is removed before the new one is appended, so repeated calls keep a
        // single footer at the end.
        if (items.contains(footer)) {
            items.remove(footer)
        }
        footer = Item(ViewType.FOOTER, ListFooter(FooterState.LOADING, false))
        items.add(footer)
        this.notifyDataSetChanged()
    }

    open fun showDone() {
        if (items.contains(footer)) {
            items.remove(footer)
        }

        // the footer flag is set once every item has been loaded
        if (extras.size == totalCount) {
            // For example, totalCount 20 with 20 extras gives a done footer flagged true, while 12
            // extras gives false.
            footer = Item(ViewType.FOOTER, ListFooter(FooterState.DONE, true))
            items.add(footer)
        } else {
            footer = Item(ViewType.FOOTER, ListFooter(FooterState.DONE, false))
            items.add(footer)
        }
    }
}
