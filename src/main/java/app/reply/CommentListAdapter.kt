/*
 * Shows a list of Comment objects in a RecyclerView, with one CommentViewHolder per row built from
 * the preview binding. Callers replace the whole list through setItems, which refreshes every row.
 * Rows get no click handling here.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HolderCommentPreviewBinding
import app.magazine.CommentViewHolder
import com.quavalio.podbbang.components.replyment.data.Comment
import log.AppLog

class CommentListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val comments = ArrayList<Comment>()

    /**
     * Replaces all rows by copying items into the adapter's own list and logging the new size. An
     * empty list empties the view.
     */
    fun setItems(items: List<Comment>) {
        comments.clear()
        comments.addAll(items)
        AppLog.instance.logDebug("CommentListAdapter setItems() size = ${items.size}")
        notifyDataSetChanged()
    }

    override fun getItemCount() = comments.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentViewHolder) {
            val item = comments[position]
            holder.bindComment(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentViewHolder(
            HolderCommentPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
