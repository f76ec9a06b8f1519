/*
 * Shows a magazine library as issue rows plus a loading footer, built on the shared load-more base
 * adapter whose items, extras, footer and totalCount it fills in. setIssues turns each stored
 * issue into an item of the library view type, marks loading done and redraws. onCreateViewHolder
 * and onBindViewHolder then turn those items into issue rows or the footer row. Both listeners are
 * lateinit and must be assigned before the first bind.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.LoadMoreAdapter
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import app.databinding.FooterWithTopBinding
import app.databinding.MyLibraryItemBinding
import app.list.model.FooterState
import app.list.model.Item
import app.list.model.ListFooter
import app.magazine.LoadingViewHolder
import app.magazine.MagazineIssueViewHolder

class MagazineLibraryAdapter(recyclerView: RecyclerView) : LoadMoreAdapter(recyclerView) {

    lateinit var itemListener: MagazineIssueViewHolder.OnIssueClickListener
    lateinit var footerListener: LoadingViewHolder.OnRetryListener

    /**
     * Resets only the count and the stored issues; items and the visible rows stay as they are
     * until the next setIssues.
     */
    fun clearItems() {
        totalCount = 0
        extras.clear()
    }

    /**
     * Issues are appended to extras, which is not cleared here, and items is rebuilt from all of
     * extras, so calls with 3 and then 2 issues, with no clearItems between them, give 5 rows.
     */
    fun setIssues(items: List<MagazineIssue>) {
        this.items.clear()

        extras.addAll(items)
        for (item in extras) {
            this.items.add(Item(ViewType.MAGAZINE_LIBRARY_ISSUE, item))
        }

        showDone()
        notifyDataSetChanged()
    }

    fun updateFooterState(state: FooterState) {
        // The state only reaches the footer if its row is laid out at the last position; if that
        // row is off screen or is not a LoadingViewHolder, the state is dropped.
        val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForLayoutPosition(itemCount - 1)
        if (holder != null && holder is LoadingViewHolder) {
            (holder as LoadingViewHolder).setLoadState(state)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is (MagazineIssueViewHolder) && items[position].data is (MagazineIssue)) {
            (holder as MagazineIssueViewHolder).bindItem(
                (items[position].data as MagazineIssue),
                itemListener
            )
        } else if (holder is (LoadingViewHolder)) {
            (holder as LoadingViewHolder).bindItem(
                (footer.data as ListFooter),
                footerListener
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == LoadMoreAdapter.ViewType.MAGAZINE_LIBRARY_ISSUE.ordinal) {
            val issueView = MyLibraryItemBinding.inflate(LayoutInflater.from(parent.context), parent,false)
            return MagazineIssueViewHolder(issueView)
        }

        if (viewType == LoadMoreAdapter.ViewType.FOOTER.ordinal) {
            val view = FooterWithTopBinding.inflate(LayoutInflater.from(parent.context), parent,false)
            return LoadingViewHolder(view)
        }

        // Any other view type falls back to an issue row.
        val view = MyLibraryItemBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return MagazineIssueViewHolder(view)
    }


}
