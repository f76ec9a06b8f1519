/*
 * Lists MagazineIssue thumbnails and supports replacing, appending and prepending data, each of
 * which refreshes every row. Positions come from the adapter's own list, so getItem and
 * getItemPosition reflect the latest change. A row click passes the issue to itemListener, which
 * must be assigned before binding.
 */
package app.reply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MagazineDetailItemBinding
import base.BindingViewHolder
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.components.magazine.data.MagazineIssue

class MagazineIssueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<MagazineIssue>()
    lateinit var itemListener: IssueViewHolder.OnIssueClickListener

    fun setItems(items: List<MagazineIssue>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun addItems(items: List<MagazineIssue>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Inserts items ahead of the existing ones and shifts their positions, so prepending 3 issues
     * moves the old position 0 to 3.
     */
    fun prependItems(items: List<MagazineIssue>) {
        this.items.addAll(0, items)
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount().
     */
    fun getItem(position: Int) = items[position]

    /**
     * Uses equals, so it returns the first matching index, or -1 when the issue is absent.
     */
    fun getItemPosition(item: MagazineIssue): Int {
        return items.indexOf(item)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IssueViewHolder) {
            val item = items[position]
            holder.bind(item, itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MagazineDetailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IssueViewHolder(binding)
    }

    class IssueViewHolder(binding: MagazineDetailItemBinding) : BindingViewHolder<MagazineDetailItemBinding, MagazineIssue>(binding) {

        fun bind(item: MagazineIssue, listener: OnIssueClickListener) {
            super.bind(item)
            // Glide loads the issue image into thumbImage on each bind.
            Glide.with(context).load(item.image).into(binding.thumbImage)

            binding.root.setOnClickListener(ViewClickListener { view ->
                onClickIssue(listener, item, view)
            })
        }

        private fun onClickIssue(listener: OnIssueClickListener, issue: MagazineIssue, view: View) {
            listener.onIssueClick(issue)
        }

        interface OnIssueClickListener {
            fun onIssueClick(issue: MagazineIssue)
        }
    }
}
