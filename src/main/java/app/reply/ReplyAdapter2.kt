/*
 * Drives a comment list: loaded replies live in replies, and refreshItems lays them out as display
 * rows with an optional image strip first and a placeholder when none are loaded. Each row's class
 * picks a view type whose ordinal also indexes ViewType when holders are created. updateComment
 * swaps one reply in place, findReply looks up a parent, removeComment drops from replies, and
 * setReplies rebuilds every row.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.MagazineNoticeCommunityItemBinding
import app.databinding.NoReplyPanelItemBinding
import app.databinding.ReplyImageListBinding
import log.AppLog
import app.reply.image.ReplyImageList
import app.reply2.EmptyReplyViewHolder
import app.reply2.ImageListViewHolder
import app.reply2.ImageViewHolder
import app.util2.runSafely

import app.comment2.item.CommentListItem
import app.comment2.item.NoReplyItem

import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue

import comment2.Reply

import cast.Cast2

class ReplyAdapter2(
    private val cast: Cast2,
    private val replyEnabled: Boolean,
    private val magazine: Magazine?,
    private val issue: MagazineIssue?,
    private val imagePreviewItemListener: ImageViewHolder.ImageActionListener,
    private val commentItemListener: ReplyViewHolder3.ReplyActionListener,
    private val commentsEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ViewType { SCHEME_NO_REPLY, SCHEME_REPLY_ITEM, SCHEME_REPLY_IMAGES }

    /**
     * Rows actually shown; reply rows are the same instances held in replies, which updateComment
     * relies on to find a row by identity.
     */
    private val displayItems = arrayListOf<CommentListItem>()
    val replies = arrayListOf<Reply>()
    private val imagesItem = ReplyImageList()
    private val noReplyItem = NoReplyItem()
    var selectedPosition: Int = 0
    /** The comment total the screen was told, shown as the count and compared with the rows loaded. */
    var totalCount: Int = 0

    /** The next page starts after the last reply loaded; null when none is loaded. */
    fun getNextPageToken(): String? = replies.lastOrNull()?.uniqueKey

    fun findReply(replyment: Reply): Reply? {
        // A reply with no parent id is top level and has nothing to look up; otherwise the loaded
        // reply whose uniqueKey equals that parent id is returned, or null if it is not loaded.
        if (replyment.parentId().isNullOrEmpty()) return null

        replies.forEach {
            if (replyment.parentId() == it.uniqueKey) return it
        }

        return null
    }

    fun setReplies(list: List<Reply>) {
        replies.clear()
        replies.addAll(list)
        refreshItems()
    }

    fun postUpdateComment(replyment: Reply) {
        runSafely { updateComment(replyment) }
    }

    fun postUpdateSelection(replyment: Reply) {
        runSafely { updateSelection(replyment) }
    }

    private fun updateComment(replyment: Reply) {
        var replyIndex = 0

        for(it in 0..replies.size - 1) {
            if (replies[it].uniqueKey == replyment.uniqueKey) {
                replyIndex = it
                AppLog.logWarning("updateComment position $replyIndex")
                val previous = replies[replyIndex]
                replies.removeAt(replyIndex)
                replies.add(replyIndex, replyment)
                // Searched by identity with the replaced object, since the display row sits one
                // below the replies index when the image strip is shown.
                val row = displayItems.indexOfFirst { item -> item === previous }
                if (row >= 0) {
                    displayItems[row] = replyment
                    notifyItemChanged(row)
                }
                break
            }
        }
    }

    // Refreshes every reply except the given one
    private fun updateSelection(replyment: Reply) {
        var replyIndex = 0

        // With five replies and one matching key, four notifyItemChanged calls are posted.
        for(it in 0..replies.size - 1) {
            if (replies[it].uniqueKey != replyment.uniqueKey) {
                replyIndex = it
                AppLog.logWarning("updateSelect position $replyIndex")
                notifyItemChanged(replyIndex)
            }
        }
    }

    fun removeComment(comments: Reply, result: () -> Unit) {
        // Only replies changes here; display rows are not rebuilt or notified, and result runs
        // whether or not a match was found. An empty list makes the range 0..-1, so nothing is
        // scanned.
        val last = replies.size - 1

        for(it in 0..last) {
            if (replies[it].uniqueKey == comments.uniqueKey) {
                replies.removeAt(it)
                break
            }
        }

        result.invoke()
    }

    private fun refreshItems() {
        displayItems.clear()
        // Row order is fixed: image strip, then replies in list order, then the placeholder only
        // when replies is empty.
        if (imagesItem.images.isNotEmpty()) displayItems.add(imagesItem)
        displayItems.addAll(replies)
        if (replies.isEmpty() == true) displayItems.add(noReplyItem)
        notifyDataSetChanged()
    }

    fun getLastReplyText(): String? {
        if (replies.isEmpty()) return null

        // Reads the first reply, not the last, and falls back to its uniqueKey when the content is
        // null or empty.
        return replies.first().let {
            if (it.content.isNullOrEmpty()) it.uniqueKey else it.content
        }
    }

    override fun getItemCount(): Int = displayItems.size

    override fun getItemViewType(position: Int): Int {
        return when(displayItems[position]) {
            is Reply -> ViewType.SCHEME_REPLY_ITEM.ordinal
            is ReplyImageList -> ViewType.SCHEME_REPLY_IMAGES.ordinal
            is NoReplyItem -> ViewType.SCHEME_NO_REPLY.ordinal
            else -> ViewType.SCHEME_REPLY_ITEM.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ReplyViewHolder3 -> holder
                .bind(
                    false,
                    displayItems[position] as Reply,
                    cast,
                    magazine,
                    issue,
                    commentItemListener,
                    replyEnabled,
                    commentsEnabled
                )
            is ImageListViewHolder -> holder.bind((displayItems[position] as ReplyImageList).images)
            is EmptyReplyViewHolder -> holder.applyLayoutParams()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Relies on getItemViewType returning ViewType ordinals, so both sides stay in step if the
        // enum is reordered, but any other view type value would be out of range.
        return when(ViewType.values()[position]) {
            ViewType.SCHEME_NO_REPLY -> EmptyReplyViewHolder(NoReplyPanelItemBinding.inflate(inflater, parent, false))
            ViewType.SCHEME_REPLY_ITEM -> ReplyViewHolder3(MagazineNoticeCommunityItemBinding.inflate(inflater, parent, false))
            ViewType.SCHEME_REPLY_IMAGES -> ImageListViewHolder(ReplyImageListBinding.inflate(inflater, parent, false), imagePreviewItemListener)
        }
    }
}
