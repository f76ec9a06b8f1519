/*
 * Builds a comment list: an optional image strip on top, then the replies, or a placeholder row
 * when there are none. Callers change replies through setReplies, clearReplies or removeReply, and
 * rebuildItems turns that list into items, which is what the RecyclerView draws. Each entry's
 * class picks a ReplyViewType whose ordinal is the view type. onCreateViewHolder maps that ordinal
 * back to a holder for pinned replies, ordinary replies, the image strip or the empty panel.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cast.Cast2
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import app.databinding.MagazineCommunityItemBinding
import app.databinding.NoReplyPanelItemBinding
import app.databinding.PinListItemBinding
import app.databinding.ReplyImageListBinding
import app.reply2.EmptyReplyViewHolder
import app.reply2.ImageListViewHolder
import app.reply2.ImageViewHolder
import app.reply.image.ReplyImageList
import app.comment2.item.CommentListItem
import app.comment2.item.NoReplyItem
import comment2.Reply

class ReplyAdapter(private val cast: Cast2,
                   private val canReply: Boolean,
                   private val magazine: Magazine?,
                   private val issue: MagazineIssue?,
                   private val imagePreviewItemListener: ImageViewHolder.ImageActionListener,
                   private val commentItemListener: CommentActionListener,
                   private val canVote: Boolean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Only ordinals are used as view types, so getItemViewType and onCreateViewHolder stay in step
     * as long as both go through this enum.
     */
    enum class ReplyViewType{
        SCHEME_NO_REPLY,
        SCHEME_REPLY_ITEM,
        SCHEME_REPLY_IMAGES,
        SCHEME_REPLY_PIN
    }

    private val items: ArrayList<CommentListItem> = arrayListOf()
    val replies: ArrayList<Reply> = arrayListOf()
    /** The channel's comment total, as the screen last read it from the count request. */
    var totalCount = 0

    private val imagesHeader: ReplyImageList = ReplyImageList()

    private var highlightPosition = 0
    private val noReplyItem = NoReplyItem()

    // Image header first, then the replies, or a placeholder when there are none.
    private fun rebuildItems() {
        // For example, two images and no replies give [imagesHeader, noReplyItem], a count of 2;
        // no images and three replies give just the three replies.
        items.clear()
        if (!imagesHeader.images.isEmpty()) {
            items.add(imagesHeader)
        }
        items.addAll(replies)
        if (replies.isEmpty()) {
            items.add(noReplyItem)
        }

        notifyDataSetChanged()
    }

    /**
     * Unlike clearReplies, this skips rebuildItems, so the list ends up with no rows at all, not
     * even the placeholder.
     */
    fun clearItems() {
        items.clear()
        replies.clear()
        imagesHeader.images.clear()
        notifyDataSetChanged()
    }

    fun clearReplies() {
        replies.clear()
        rebuildItems()
    }

    /**
     * Only replies changes here. items keeps the removed reply until setReplies or clearReplies
     * rebuilds it, and result runs right after the removal.
     */
    fun removeReply(reply: Reply?, result: () -> Unit) {
        replies.remove(reply)
        result.invoke()
    }

    // Returns the reply whose id equals the parent id of the given reply.
    fun findMatchingReply(replyment: Reply) : Reply? {
        if (replyment.parentId().isNullOrEmpty()) {
            return null
        }

        // A linear scan that returns the first reply whose uniqueKey matches.
        for (reply2 in replies){
            if (replyment.parentId() == reply2.uniqueKey){
                return reply2
            }
        }

        return null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A pinned reply uses the pin layout, and an item of any other class falls back to the
     * ordinary reply type.
     */
    override fun getItemViewType(position: Int): Int {
        val item: CommentListItem = items[position]
        if (item is Reply) {
            return when { item.isPinned -> {ReplyViewType.SCHEME_REPLY_PIN.ordinal    }
            else -> { ReplyViewType.SCHEME_REPLY_ITEM.ordinal }
            }
        }

        if (item is NoReplyItem) {
            return ReplyViewType.SCHEME_NO_REPLY.ordinal
        }

        if (item is ReplyImageList) {
            return ReplyViewType.SCHEME_REPLY_IMAGES.ordinal
        }

        return ReplyViewType.SCHEME_REPLY_ITEM.ordinal
    }

    fun setReplies(list: List<Reply>) {
        replies.clear()
        replies.addAll(list)
        rebuildItems()
    }

    fun setHighlightPosition(position: Int) {
        this.highlightPosition = position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Both reply holders get the same arguments, with false first; only their layouts differ.
        if(holder is ReplyViewHolder2){
            val reply: Reply = items[position] as Reply

            holder.bind(false,
                reply, cast, magazine, issue, commentItemListener, canReply, canVote)
        }else if (holder is ReplyViewHolder) {
            val reply: Reply = items[position] as Reply

            holder.bindReply(false,
                reply, cast, magazine, issue, commentItemListener, canReply, canVote)

        }else if (holder is ImageListViewHolder) {
            val data: ReplyImageList = items[position] as ReplyImageList
            holder.bind(data.images)
        }else if (holder is EmptyReplyViewHolder){
            holder.applyLayoutParams()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // The when needs no else branch because it covers all four enum values.
        val viewTyp = ReplyViewType.values()[viewType]
        return when (viewTyp) {
            ReplyViewType.SCHEME_REPLY_PIN -> {
                val view: PinListItemBinding = PinListItemBinding.inflate(layoutInflater, parent, false)
                ReplyViewHolder2(view)
            }

            ReplyViewType.SCHEME_NO_REPLY -> {
                val view = NoReplyPanelItemBinding.inflate(layoutInflater, parent, false)
                EmptyReplyViewHolder(view)
            }

            ReplyViewType.SCHEME_REPLY_ITEM -> {
                val view = MagazineCommunityItemBinding.inflateItem(layoutInflater, parent, false)
                ReplyViewHolder(view)
            }

            ReplyViewType.SCHEME_REPLY_IMAGES -> {
                val view = ReplyImageListBinding.inflate(layoutInflater, parent, false)
                ImageListViewHolder(view, imagePreviewItemListener)
            }
        }
    }
}
