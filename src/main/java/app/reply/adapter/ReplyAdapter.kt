/*
 * Shows replies in a RecyclerView, with one view type for pinned replies and one for the rest. The
 * adapter keeps its own list: setReplies swaps the whole list, updateReply replaces one entry by
 * id, and each change notifies the RecyclerView. getItemViewType and onCreateViewHolder share the
 * ViewType ordinals. onBindViewHolder passes each reply to its holder's bind together with the
 * cast, magazine, issue and listener given to the constructor.
 */
package app.reply.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.comment.WriteListener
import app.databinding.HolderReplyItemReplymentPinBinding
import app.databinding.ReplyItemBinding
import app.reply2.ReplyViewHolder
import app.reply.ReplyViewHolder2
import comment2.Reply
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import log.AppLog
import cast.Cast2

class ReplyAdapter(
    private val cast: Cast2,
    private val parentId: String?,
    private val magazine: Magazine?,
    private val magazineIssue: MagazineIssue?,
    private val commentItemListener: WriteListener

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; setReplies copies the given elements in, so later changes to the
     * caller's list are not seen until setReplies is called again.
     */
    private var replies = ArrayList<Reply>()

    // Returns the reply whose id matches the parent id of the given reply
    fun findReply(replyment: Reply): Reply? {
        // A null or empty parent id gives null without scanning; otherwise a linear pass returns
        // the first reply whose id equals that parent id.
        if(replyment.parentId()?.isEmpty() == false) {
            for (item: Reply in replies) {
                if(replyment.parentId() == item.replyId()) {
                    return item
                }
            }
        }
        return null
    }

    fun setReplies(list: List<Reply>) {
        replies.clear()
        replies.addAll(list)
        // The whole list may have changed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun updateReply(updatedReplyment: Reply): Boolean {
        // Only the first reply with the same id is replaced; an id not in the list returns false
        // and adds nothing.
        val position = replies.indexOfFirst { it.replyId() == updatedReplyment.replyId() }
        if (position != -1) {
            replies[position] = updatedReplyment
            notifyItemChanged(position)
            return true
        } else {
            return false
        }
    }

    override fun getItemCount(): Int {
        return replies.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = replies[position]
        AppLog.instance.logDebug("item.isPin " + item.isPinned())
        return if(item.isPinned()) {
            ViewType.SCHEME_REPLY_PIN.ordinal
        } else {
            ViewType.SCHEME_REPLY_ITEM.ordinal
        }
    }

    enum class ViewType {
        SCHEME_REPLY_ITEM,
        SCHEME_REPLY_PIN
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The ReplyViewHolder branch passes commentItemListener, while the ReplyViewHolder2 branch
        // passes null for it plus an extra false; a holder of any other type is left unbound.
        if(holder is ReplyViewHolder) {
            holder.apply {
                AppLog.instance.logDebug("[replyment] onBindViewHolder")
                replies.get(position).apply {
                    holder.bind( true, this@apply, cast,  magazine, magazineIssue, commentItemListener,false)
                }
            }
        } else if(holder is ReplyViewHolder2) {
            holder.apply {
                AppLog.instance.logDebug("[replyment] onBindViewHolder")
                replies.get(position).apply {
                    holder.bind( true, this@apply, cast,  magazine, magazineIssue, null,false, false)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // values()[viewType] turns the ordinal from getItemViewType back into a ViewType, e.g. a
        // pinned reply gives 1, which maps to SCHEME_REPLY_PIN, so reordering the enum changes
        // which branch handles which number.
        return when(ViewType.values()[viewType]) {

            ViewType.SCHEME_REPLY_PIN -> {
                val binding: HolderReplyItemReplymentPinBinding = HolderReplyItemReplymentPinBinding.inflate(layoutInflater, parent, false)
                ReplyViewHolder(binding)
            }

            ViewType.SCHEME_REPLY_ITEM -> {
                val binding: HolderReplyItemReplymentPinBinding = HolderReplyItemReplymentPinBinding.inflate(layoutInflater, parent, false)
                ReplyViewHolder(binding)
            }
        }
    }

}
