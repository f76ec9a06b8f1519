/*
 * Feeds paged ListItem values into a RecyclerView as episode rows, an audiobook top bar or a
 * footer, chosen by ViewType ordinal. bind must run before views are created, since
 * onCreateViewHolder passes the listeners bind stored to each new holder. bind, refreshSelection
 * and onBindViewHolder share selectedId and showPlayingState, taken from PlaybackController, so
 * the current episode's row is drawn as selected. updateProgress and refreshItem search snapshot()
 * by episode id and then touch only that one position.
 */
package app.audiobook.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.cast.CastViewHolder
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import app.databinding.EpisodeListItemBinding
import app.databinding.ToolBarItemBinding
import cast.live.EpisodeViewHolder
import app.view.holders.FooterHolder
import app.episode.events.EpisodeListener
import app.episode.events.PlayableItem
import playback.PlaybackController
import androidx.paging.PagingDataAdapter

class AudioBookAdapter() :
    PagingDataAdapter<ListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Passed to every episode row; bind sets it true when the audiobook has tickets or its type is
     * "A", otherwise false.
     */
    private var isLastPage = false
    private var episodeListener: EpisodeListener? = null
    private var toolBarListener: PlayableItem? = null
    /**
     * Current episode id as of the last bind or refreshSelection; the row with this episode id
     * binds as selected. Null until then.
     */
    private var selectedId: String? = null
    private var previousId: String? = null
    private var showPlayingState = false

    companion object {
        /**
         * Episode rows match by episode id, so a changed episode is redrawn in place rather than
         * removed and reinserted; other kinds fall back to equality.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ListItem> =
            object : DiffUtil.ItemCallback<ListItem>() {
                override fun areContentsTheSame(
                    oldItem: ListItem,
                    newItem: ListItem,
                ): Boolean = oldItem == newItem

                override fun areItemsTheSame(
                    oldItem: ListItem,
                    newItem: ListItem,
                ): Boolean {
                    return if (oldItem is ListItem.Item && newItem is ListItem.Item) {
                        oldItem.episode.id == newItem.episode.id
                    } else {
                        oldItem == newItem
                    }
                }
            }
    }

    override fun getItemViewType(position: Int): Int {
        // A position whose item is not loaded yet (null) counts as an episode row; the ordinal is
        // what onCreateViewHolder compares against.
        val viewType = getItem(position)?.viewType ?: ViewType.ITEM
        return viewType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ViewType.ITEM.ordinal) {
            val binding = EpisodeListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return EpisodeViewHolder(binding, episodeListener, false)
        } else if (viewType == ViewType.AUDIOBOOK_TOP_BAR.ordinal) {
            val binding =
                ToolBarItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
            return CastViewHolder(binding, toolBarListener)
        } else {
            return FooterHolder.create(parent)
        }
    }

    /**
     * Stores the listeners and recomputes selection, showPlayingState and isLastPage without
     * notifying, so rows already bound keep their old state until rebound. Example: selectedId
     * "e1" and current "e2" give previousId "e1" and selectedId "e2"; if both are "e2", previousId
     * is untouched.
     */
    fun bind(cast: AudioBook, episodeItemListener: EpisodeListener, toolBarListener: PlayableItem) {
        this.episodeListener = episodeItemListener
        this.toolBarListener = toolBarListener
        if (selectedId != PlaybackController.getCurrentEpisodeId()) {
            previousId = selectedId
        }
        selectedId = PlaybackController.getCurrentEpisodeId()
        showPlayingState = PlaybackController.isShuffled()
        isLastPage = false
        if (!cast.tickets.isNullOrEmpty()) {
            isLastPage = true
        } else if (cast.type == "A") {
            isLastPage = true
        }
    }

    /**
     * Does nothing for seconds of 0 or less, when isShuffled() is false, or during live playback.
     * The seconds also go into the episode's media, so a later rebind shows the same progress; if
     * the matching row is not laid out, nothing is updated and the loop goes on.
     */
    fun updateProgress(
        recyclerView: RecyclerView,
        seconds: Int,
    ) {
        val selectedEpisodeId = PlaybackController.getCurrentEpisodeId()
        if (seconds > 0 &&
            PlaybackController.isShuffled() &&
            !PlaybackController.isPlayingLive()
        ) {
            for (i in 0 until itemCount) {
                val item = snapshot()[i]
                if (item is ListItem.Item) {
                    if (item.episode.id == selectedEpisodeId) {
                        val viewHolder = recyclerView.findViewHolderForLayoutPosition(i)
                        if (viewHolder != null && viewHolder is EpisodeViewHolder) {
                            item.episode.media?.playSeconds = seconds
                            viewHolder.setPlayProgress(seconds)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * When the current episode changed, the old row is redrawn first to drop its highlight, then
     * selectedId moves and the new row is redrawn. selectedId must be non-null at the last line,
     * as !! throws otherwise.
     */
    fun refreshSelection() {
        if (itemCount <= 0) return
        showPlayingState = PlaybackController.isShuffled()

        if (selectedId != PlaybackController.getCurrentEpisodeId()) {
            selectedId?.let { refreshItem(it) }
            selectedId = PlaybackController.getCurrentEpisodeId()
        }
        refreshItem(selectedId!!)
    }

    /**
     * Notifies the first episode row with this id so onBindViewHolder recomputes isSelected; with
     * no match, index stays 0 and position 0 is notified.
     */
    private fun refreshItem(selectedId: String) {
        if (itemCount <= 0) return
        var index = 0
        for (i in 0 until itemCount) {
            val item = snapshot()[i]
            if (item is ListItem.Item) {
                if (item.episode.id == selectedId) {
                    index = i
                    break
                }
            }
        }
        notifyItemChanged(index)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Null items are skipped; each cast below relies on the holder having been built for that
        // item's ViewType.
        if (item == null) return
        when (item) {
            is ListItem.Item -> {
                val holderTyped = holder as EpisodeViewHolder
                val isSelected = item.episode.id == selectedId
                holderTyped.bind(
                    item.episode,
                    isSelected,
                    showPlayingState,
                    isLastPage,
                    "A",
                )
            }

            is ListItem.AudioBookTopBar -> {
                val holderTyped = holder as CastViewHolder
                holderTyped.bind(item.audioBook)
            }

            is ListItem.Footer -> {
                val holderTyped = holder as FooterHolder
                holderTyped.showLast()
            }
        }
    }
}
