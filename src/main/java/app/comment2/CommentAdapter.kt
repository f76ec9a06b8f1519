/*
 * Feeds a RecyclerView of the user's own replies from two lists: the raw comments, and a display
 * list rebuilt from them that gains one placeholder item when there are no comments. Cast and
 * episode titles come from two maps that callers fill through the exposed getters, keyed by each
 * reply's castNo and episodeNo. View types travel as enum ordinals from getItemViewType to
 * onCreateViewHolder, which maps them back to inflate either the placeholder or the reply row.
 */
package app.comment2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.comment2.item.CommentListItem
import app.comment2.item.NoReplyItem
import app.databinding.MyReplyItemBinding
import app.databinding.NoReplyPanelItemBinding
import app.reply2.EmptyReplyViewHolder
import app.reply2.ReplymentViewHolder
import comment2.Reply
import com.quavalio.podbbang.components.cast.data.CastV6
import com.quavalio.podbbang.components.episode.data.EpisodeV6

class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectedPosition: Int = 0

    //내가 쓴 댓글
    private val casts: MutableMap<String, CastV6> = HashMap()
    /**
     * Shared by reference with callers through getEpisodeMap; an entry added after a row is bound
     * only shows once that row is rebound.
     */
    private val episodes: MutableMap<String, EpisodeV6> = HashMap()

    enum class ViewType {
        SCHEME_NO_REPLY,
        SCHEME_REPLY_ITEM
    }

    private val displayItems: ArrayList<CommentListItem> = ArrayList()

    private val noReplyItem: NoReplyItem
    var comments: ArrayList<Reply> = ArrayList()
        private set

    init {
        noReplyItem = NoReplyItem()
    }

    fun getCastMap(): MutableMap<String, CastV6> = casts

    fun getEpisodeMap(): MutableMap<String, EpisodeV6> = episodes

    /**
     * Every call replaces the whole list and refreshes every row; for example, zero comments give
     * a one-item list holding only the placeholder.
     */
    private fun rebuildItems() {    // 어댑터에 보여질 아이템 교체
        displayItems.clear()

        displayItems.addAll(comments)

        //아이템 없음
        if (comments.isEmpty()) {
            displayItems.add(noReplyItem)
        }

        notifyDataSetChanged()
    }

    fun getLastComment(): Reply? {
        if (comments.isNotEmpty()) {
            return comments[comments.size - 1]
        }

        return null
    }

    fun addComments(comments: ArrayList<Reply>?) {
        // Appends rather than replaces, so successive pages accumulate in arrival order.
        this.comments.addAll(comments!!)
        rebuildItems()
    }

    /**
     * This notifies the adapter, so the view empties at once.
     */
    fun clearItems() {
        // Unlike rebuildItems, this adds no placeholder, so the list stays blank until the next
        // addComments.
        displayItems.clear()
        comments.clear()
        notifyDataSetChanged()
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun  getItemCount(): Int {
        return displayItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (displayItems[position] is NoReplyItem) ViewType.SCHEME_NO_REPLY.ordinal else ViewType.SCHEME_REPLY_ITEM.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmptyReplyViewHolder) {
            holder.applyLayoutParams()
        } else if (holder is ReplymentViewHolder) {
            // Indexes comments directly. This lines up with displayItems because reply rows exist
            // only when comments is non-empty, and comments is copied into displayItems in the
            // same order.
            val comment: Reply = comments[position]

            val cast: CastV6? = casts[comment.castNo]
            // A missing cast and a blank title both yield an empty string; the episode lookup
            // below follows the same rule.
            val castTitle: String =
                if (cast != null && cast.title.isNotEmpty()) cast.title else ""

            val episode: EpisodeV6? = episodes[comment.episodeNo]
            val episodeTitle: String =
                if (episode != null && episode.title.isNotEmpty()) episode.title else ""

            holder.bind(comment, castTitle, episodeTitle)
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        when (ViewType.entries[viewType]) {
            ViewType.SCHEME_NO_REPLY -> {
                val binding: NoReplyPanelItemBinding =  NoReplyPanelItemBinding.inflate(inflater, parent, false)
                return EmptyReplyViewHolder(binding)
            }
            else -> {
                val binding: MyReplyItemBinding = MyReplyItemBinding.inflate(inflater, parent, false)
                return ReplymentViewHolder(binding)
            }
        }
    }
}
