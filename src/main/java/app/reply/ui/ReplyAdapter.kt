/*
 * Lays out an optional image strip row followed by the comment rows, or a single empty row when
 * there are no comments. header() gives the 0 or 1 offset that every mapping between list indexes
 * and adapter positions uses. The screen replaces the lists with setReplies and setImages, edits
 * single comments with updateReply and removeReply, and stores the server total for its paging
 * checks.
 */
package app.reply.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.comment.WriteListener
import app.databinding.HolderReplyItemReplymentPinBinding
import app.databinding.NoReplyPanelItemBinding
import app.databinding.ReplyImageListBinding
import app.reply2.EmptyReplyViewHolder
import app.reply2.ImageListViewHolder
import app.reply2.ImageViewHolder
import app.reply2.ReplyViewHolder
import cast.Cast2
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.replyment.data.Image
import comment2.Reply

/**
 * ReplyMainFragment's list: the strip of comment images (when there are any), then the comments (pinned first, as
 * the fragment orders them), or a "no comments" row. Paging goes on while the total is above the rows loaded.
 */
class ReplyAdapter(
    private val cast: Cast2,
    private val isChannel: Boolean,
    private val magazine: Magazine?,
    private val magazineIssue: MagazineIssue?,
    private val imageListener: ImageViewHolder.ImageActionListener,
    private val listener: WriteListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val replies = ArrayList<Reply>()
    private val images = ArrayList<Image>()
    private var totalCount = 0

    /**
     * This is 1 while any image is held, which puts the strip at position 0 and shifts every
     * comment down by one.
     */
    private fun header(): Int = if (images.isEmpty()) 0 else 1

    /** The comment the given reply answers, if it is in the list. */
    fun findReply(reply: Reply): Reply? {
        // A comment with no parentKey is top-level and answers nothing.
        if (reply.parentKey.isNullOrEmpty()) return null
        return replies.firstOrNull { it.uniqueKey == reply.parentKey }
    }

    fun setReplies(list: List<Reply>) {
        replies.clear()
        replies.addAll(list)
        notifyDataSetChanged()
    }

    fun clearReplies() = setReplies(emptyList())

    fun clearAll() {
        images.clear()
        totalCount = 0
        clearReplies()
    }

    /** Removes the comment with its replies under it, then runs done. */
    fun removeReply(reply: Reply?, done: () -> Unit) {
        if (reply != null) {
            // Drops the comment and each row whose parentKey equals its key. The null check stops
            // a keyless comment from matching top-level rows, whose parentKey may also be null.
            replies.removeAll { it.uniqueKey == reply.uniqueKey || (reply.uniqueKey != null && it.parentKey == reply.uniqueKey) }
            notifyDataSetChanged()
        }
        // done runs even when reply is null.
        done()
    }

    fun updateReply(reply: Reply) {
        val index = replies.indexOfFirst { it.uniqueKey == reply.uniqueKey }
        // A comment that is not in the list is ignored. Otherwise its row is redrawn at index plus
        // header; for example, index 2 with images shown is position 3.
        if (index < 0) return
        replies[index] = reply
        notifyItemChanged(index + header())
    }

    /** The paging cursor: the last comment shown. */
    fun getLastReplyKey(): String? = replies.lastOrNull()?.uniqueKey

    fun setTotalCount(count: Int) {
        // The total is only stored here. The adapter's own row counts use the loaded comments.
        totalCount = count
    }

    fun getReplyCount(): Int = totalCount

    /** The position after the last comment row. */
    fun getHighlightPosition(): Int = header() + replies.size

    fun setImages(list: List<Image>?) {
        images.clear()
        if (list != null) images.addAll(list)
        notifyDataSetChanged()
    }

    fun containsImageFor(reply: Reply): Boolean = images.any { it.commentId == reply.uniqueKey }

    /**
     * One row stands in for an empty comment list. For example, images with no comments give 2
     * rows, and having neither gives 1.
     */
    override fun getItemCount(): Int = header() + if (replies.isEmpty()) 1 else replies.size

    override fun getItemViewType(position: Int): Int = when {
        position < header() -> TYPE_IMAGES
        // This is checked after the header, so with no comments every position past the header is
        // the empty row.
        replies.isEmpty() -> TYPE_EMPTY
        else -> TYPE_REPLY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_IMAGES -> ImageListViewHolder(ReplyImageListBinding.inflate(inflater, parent, false), imageListener)
            TYPE_EMPTY -> EmptyReplyViewHolder(NoReplyPanelItemBinding.inflate(inflater, parent, false))
            else -> ReplyViewHolder(HolderReplyItemReplymentPinBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageListViewHolder -> holder.bind(images)
            is EmptyReplyViewHolder -> holder.applyLayoutParams()
            is ReplyViewHolder -> {
                val index = position - header()
                // The last flag is true only for the final comment row.
                holder.bind(false, replies[index], cast, magazine, magazineIssue, listener, index == replies.size - 1)
            }
        }
    }

    companion object {
        private const val TYPE_IMAGES = 0
        private const val TYPE_EMPTY = 1
        private const val TYPE_REPLY = 2
    }
}
