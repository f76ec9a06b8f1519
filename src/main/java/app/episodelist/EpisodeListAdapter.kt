/*
 * Shows a paged list of a channel header, a live-channel row, episode rows and a footer, choosing
 * each holder from the item's ItemType ordinal. onCreateViewHolder hands the listeners stored by
 * bind to new holders, so holders created before bind get null listeners. bind and
 * refreshCurrentEpisode copy playback state (current episode id and the isShuffled flag) from
 * PlaybackController, and onBindViewHolder uses it to mark the playing row. updateProgress,
 * updateEpisode and refreshEpisode look through the loaded snapshot by episode id and redraw one
 * row.
 */
package app.episodelist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EpisodeListItemBinding
import app.databinding.EpisodeToolBarItemBinding
import app.databinding.LiveChannelItemBinding
import app.episode.events.CastActionListener
import app.episode.events.EpisodeListener
import app.episode.events.PlayableItem
import playback.PlaybackController
import app.view.holders.FooterHolder
import cast.live.EpisodeViewHolder
import cast.live.LiveCastViewHolder
import cast.live.PodcastViewHolder
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import androidx.paging.PagingDataAdapter

class EpisodeListAdapter : PagingDataAdapter<ListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Set by bind to the id that was current before PlaybackController reported a different one.
     */
    private var lastEpisodeId: String? = null
    /**
     * Compared with each episode's id in onBindViewHolder to flag the playing row.
     */
    private var currentEpisodeId: String? = null
    private var episodeItemListener: EpisodeListener? = null
    private var playerListener: CastActionListener? = null
    private var channelListener: PlayableItem? = null
    /**
     * Copied from PlaybackController.isShuffled() in bind and refreshCurrentEpisode, then passed
     * to every episode row.
     */
    private var showPlayback = false
    /**
     * Recomputed on each bind: true when the podcast has a non-empty tickets collection or its
     * type is "A".
     */
    private var isPaidCast = false
    private var castType: String = "P"

    /**
     * A null (not yet loaded) item counts as an episode row, so its holder is still an
     * EpisodeViewHolder. Both this and onCreateViewHolder use ordinals, so their values always
     * agree.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item != null) {
            item.type.ordinal
        } else {
            ItemType.ITEM.ordinal
        }
    }

    fun bind(cast: Podcast, episodeItemListener: EpisodeListener, playerListener: CastActionListener?, channelListener: PlayableItem?) {
        this.episodeItemListener = episodeItemListener
        this.playerListener = playerListener
        this.channelListener = channelListener

        // The comparison runs before currentEpisodeId is overwritten, so that lastEpisodeId keeps
        // the old id.
        if (this.currentEpisodeId != PlaybackController.getCurrentEpisodeId()) {
            this.lastEpisodeId = this.currentEpisodeId
        }
        this.currentEpisodeId = PlaybackController.getCurrentEpisodeId()

        this.showPlayback = PlaybackController.isShuffled()
        isPaidCast = false
        // Example: empty tickets with type "A" is paid. Non-empty tickets are paid with any type.
        if (cast.tickets != null && cast.tickets!!.isNotEmpty()) {
            isPaidCast = true
        } else if (cast.type == "A") {
            isPaidCast = true
        }
        castType = cast.type
    }

    /**
     * Runs only when playSeconds > 0, the shuffled flag is set and no live stream is playing. It
     * writes the seconds into the episode's media so a later rebind shows them, then updates the
     * visible holder directly. If the row is off screen, nothing changes.
     */
    fun updateProgress(recyclerView: RecyclerView, playSeconds: Int) {
        val episodeId = PlaybackController.getCurrentEpisodeId()
        if (playSeconds > 0 && PlaybackController.isShuffled() && !PlaybackController.isPlayingLive()) {
            for (i in 0 until itemCount) {
                val currentListItem = snapshot()[i]
                if (currentListItem is ListItem.Item && currentListItem.episode.id == episodeId) {
                    val holder = recyclerView.findViewHolderForLayoutPosition(i)
                    if (holder != null && holder is EpisodeViewHolder) {
                        currentListItem.episode.media?.playSeconds = playSeconds
                        holder.setPlayProgress(playSeconds)
                        break
                    }
                }
            }
        }
    }

    /**
     * Swaps the episode object inside the matching ListItem.Item, whose episode is a var, then
     * rebinds that row. If no id matches, pos stays 0 and row 0 is redrawn instead.
     */
    fun updateEpisode(item: EpisodeEntity) {
        if (itemCount <= 0) return

        var pos = 0
        for (i in 0 until itemCount) {
            val currentListItem = snapshot()[i]
            if (currentListItem is ListItem.Item && currentListItem.episode.id == item.id) {
                currentListItem.episode = item
                pos = i
                break
            }
        }

        notifyItemChanged(pos)
    }

    /**
     * Same search as updateEpisode, without changing data. With no match, position 0 is redrawn.
     */
    fun refreshEpisode(episodeId: String) {
        if (this.itemCount <= 0) return

        var pos = 0
        for (i in 0 until this.itemCount) {
            val currentListItem = snapshot()[i]
            if (currentListItem is ListItem.Item && currentListItem.episode.id == episodeId) {
                pos = i
                break
            }
        }

        this.notifyItemChanged(pos)
    }

    /**
     * Requires a current episode id; a null current id throws at the final refresh call.
     */
    fun refreshCurrentEpisode() {
        if (this.itemCount <= 0) return
        showPlayback = PlaybackController.isShuffled()
        val topItem = getItem(0)
        // A channel header at position 0 is rebound every time this runs.
        if (topItem?.type == ItemType.CHANNEL_TOP_BAR) {
            this.notifyItemChanged(0)
        }
        // When the playing episode changed, the old row is redrawn first so its current mark
        // clears. The id then advances, and the last line redraws the new current row.
        if (this.currentEpisodeId != PlaybackController.getCurrentEpisodeId()) {
            this.currentEpisodeId?.let { this.refreshEpisode(it) }
            this.currentEpisodeId = PlaybackController.getCurrentEpisodeId()
        }
        this.refreshEpisode(this.currentEpisodeId!!)
    }

    /**
     * Each cast relies on onCreateViewHolder having built the holder class for the same ItemType.
     * A null item binds nothing, and a ChannelLive whose podcast has no live data leaves its
     * holder unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            when (it) {
                is ListItem.Item -> {
                    (holder as EpisodeViewHolder).bind(it.episode, it.episode.id == this.currentEpisodeId, showPlayback, isPaidCast, castType)
                }
                is ListItem.ChannelTopBar -> {
                    (holder as PodcastViewHolder).bind(it.podcast)
                }
                is ListItem.ChannelLive -> {
                    (holder as LiveCastViewHolder).let { h ->
                        it.podcast.live?.let { it1 -> h.bind(it1, it.podcast.title) }
                    }
                }
                is ListItem.FooterItem -> { // lastItem
                    with(holder as FooterHolder) {
                        this.showLast()
                    }
                }
            }
        }
    }

    /**
     * Any view type other than the three checked here, that is FOOTER, gets a FooterHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ItemType.ITEM.ordinal) {
            val binding = EpisodeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EpisodeViewHolder(binding, episodeItemListener, true)
        } else if (viewType == ItemType.CHANNEL_TOP_BAR.ordinal) {
            val binding = EpisodeToolBarItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PodcastViewHolder(binding, channelListener)
        } else if (viewType == ItemType.CHANNEL_LIVE.ordinal) {
            val binding = LiveChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LiveCastViewHolder(binding, playerListener)
        } else {
            return FooterHolder.factory.create(parent)
        }
    }

    companion object {
        /**
         * Episodes are matched by id, so a changed episode counts as the same row with new
         * contents. Other items are matched by equality, and FooterItem is a single object.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return if (oldItem is ListItem.Item && newItem is ListItem.Item) {
                    oldItem.episode.id == newItem.episode.id
                } else {
                    oldItem == newItem
                }
            }

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
