/*
 * Shows a paged episode list with a trailing footer row in a RecyclerView, choosing an episode
 * holder or a footer holder from each item's view type. Download progress and status changes are
 * pushed straight into on-screen holders: the adapter scans the loaded items for the matching
 * episode id and looks up the holder at that position, without rebinding. updateEpisode replaces
 * an entity in place and asks for that row to be rebound. The listener should be set before
 * holders are created, because each holder receives it in its constructor.
 */
package app.episode3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LatestItemBinding
import app.download.state.DownloadStateData
import app.episode.holder.EpisodeViewHolder
import app.view.holders.FooterHolder
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import log.AppLog

class EpisodeAdapter(private val recyclerView: RecyclerView) :
    PagingDataAdapter<EpisodeListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read only in onCreateViewHolder, so only holders created after setActionListener receive the
     * new value.
     */
    private var actionListener: EpisodeViewHolder.EpisodeListener? = null
    private val episodeIds = arrayListOf<String>()

    companion object {
        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<EpisodeListItem>() {
            // Episode rows match by id so that an edited episode counts as a change to the same
            // row; the footer is a single object, so plain equality matches it.
            override fun areItemsTheSame(oldItem: EpisodeListItem, newItem: EpisodeListItem): Boolean =
                if (oldItem is EpisodeListItem.Item && newItem is EpisodeListItem.Item) oldItem.episode.id == newItem.episode.id
                else oldItem == newItem

            // Data class equality compares the whole episode entity, so any changed field triggers
            // a rebind.
            override fun areContentsTheSame(oldItem: EpisodeListItem, newItem: EpisodeListItem): Boolean =
                oldItem == newItem
        }
    }

    /**
     * View types are enum ordinals; a null placeholder, which is possible because placeholders are
     * enabled, gets the ITEM type and so an episode holder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.type?.ordinal ?: ItemViewType.ITEM.ordinal

    fun addEpisodeId(episodeId: String) {
        if (!episodeIds.contains(episodeId)) episodeIds.add(episodeId)
    }

    fun removeEpisodeId(episodeId: String) {
        if (episodeIds.contains(episodeId)) episodeIds.remove(episodeId)
    }

    fun setActionListener(listener: EpisodeViewHolder.EpisodeListener?) {
        actionListener = listener
    }

    fun updateProgress(state: DownloadStateData) {
        val size = itemCount
        for (i in 0 until size) {
            val item = getItem(i)
            if (item != null)
                if (item is EpisodeListItem.Item && item.episode.id == state.episodeId) {
                    // This returns null for rows that are off screen, so those rows pick up the
                    // state only when they are next bound.
                    val vh = recyclerView.findViewHolderForLayoutPosition(i)
                    if (vh is EpisodeViewHolder) {
                        vh.showProgress(state.progress)
                    }
                }
        }
    }

    fun updateDownloadStatus(state: DownloadStateData) {
        val size = itemCount
        for (i in 0 until size) {
            val item = getItem(i)
            if (item != null)
                if (item is EpisodeListItem.Item && state.episodeId == item.episode.id) {
                    AppLog.logDebug("updateDownloadStatus state(${state.state}) ${item.episode.title}")
                    val vh = recyclerView.findViewHolderForLayoutPosition(i)
                    if (vh is EpisodeViewHolder) {
                        vh.updateDownloadStatus(state.state)
                    }
                }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is EpisodeListItem.Item -> (holder as EpisodeViewHolder).bind(item.episode)
            is EpisodeListItem.FooterItem -> (holder as FooterHolder).showLast()
            // Placeholders bind nothing, so a recycled holder keeps showing its previous content
            // until the real item arrives.
            null -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ItemViewType.ITEM.ordinal) {
            return EpisodeViewHolder(
                LatestItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                actionListener
            )
        }
        // Every view type other than ITEM, which here is only FOOTER, gets a footer holder.
        return FooterHolder.create(parent)
    }

    fun updateEpisode(episode: EpisodeEntity) {
        if (itemCount <= 0) return
        var position = 0
        for (i in 0 until itemCount) {
            val item = getItem(i)
            if (item != null)
                if (item is EpisodeListItem.Item && item.episode.id == episode.id) {
                    // The episode field is a var, so this changes the object the differ already
                    // holds; DiffUtil cannot see the change, which is why notifyItemChanged is
                    // called explicitly below.
                    item.episode = episode
                    position = i
                }
        }
        notifyItemChanged(position)
    }
}
