/*
 * Lists magazine issues, year headings and a loading footer on top of LoadMoreAdapter, using its
 * items, extras, footer and recyclerView. setIssues rebuilds the rows and marks loading done,
 * onCreateViewHolder maps each view type to a holder, and updateFooterState pushes a state
 * straight into the footer holder. Both listeners are lateinit and must be set before rows bind.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.FooterWithTopBinding
import app.databinding.MagazineLibraryHolderBinding
import app.databinding.MagazineLibraryYearBinding
import app.list.model.FooterState
import app.list.model.Item
import app.list.model.ListFooter
import app.magazine.IssueViewHolder
import app.magazine.LoadingViewHolder
import app.magazine.YearViewHolder

import base.LoadMoreAdapter

import com.quavalio.podbbang.components.magazine.data.MagazineIssue

class IssueAdapter(recyclerView: RecyclerView) : LoadMoreAdapter(recyclerView) {

    lateinit var footerListener: LoadingViewHolder.OnRetryListener
    lateinit var itemListener: IssueViewHolder.OnIssueClickListener

    private val selectedIds = hashSetOf<Int>()

    /**
     * New issues are appended to extras, then every row is rebuilt from extras as a
     * MAGAZINE_LIBRARY_ISSUE item, with selectedIds cleared alongside.
     */
    fun setIssues(items: List<MagazineIssue>) {
        this.items.clear()
        selectedIds.clear()
        extras.addAll(items)
        extras.forEach { this.items.add(Item(ViewType.MAGAZINE_LIBRARY_ISSUE, it)) }
        showDone()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is IssueViewHolder -> {
                // Binding is skipped when the row's data does not match the holder's type, leaving
                // the recycled view as it was.
                if (items[position].data is MagazineIssue) holder
                    .bindIssue(items[position].data as MagazineIssue, itemListener)
            }
            is YearViewHolder -> {
                if (items[position].data is Int) holder
                    .bindYear(items[position].data as Int)
            }
            is LoadingViewHolder -> holder.bindItem(footer.data as ListFooter, footerListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // The parameter holds the view type despite its name; unknown types fall back to an issue
        // holder.
        return when (position) {
            ViewType.MAGAZINE_LIBRARY_ISSUE.ordinal -> IssueViewHolder(MagazineLibraryHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewType.MAGAZINE_LIBRARY_YEAR.ordinal -> YearViewHolder(MagazineLibraryYearBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewType.FOOTER.ordinal -> LoadingViewHolder(FooterWithTopBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> IssueViewHolder(MagazineLibraryHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    fun updateFooterState(state: FooterState) {
        // Treats the last row as the footer; when that row is not laid out or is not a
        // LoadingViewHolder the state is dropped, as no notify is issued.
        val viewHolder = recyclerView.findViewHolderForLayoutPosition(itemCount - 1)
        if (viewHolder != null && viewHolder is LoadingViewHolder) viewHolder.setLoadState(state)
    }
}
