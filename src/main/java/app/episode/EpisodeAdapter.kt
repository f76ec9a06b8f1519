/*
 * Feeds a RecyclerView with episode rows and an optional trailing footer, on top of
 * LoadMoreAdapter. Episode entities are kept in extras. Every replace, append or prepend rebuilds
 * items from the whole of extras and then redraws the full list. The row whose id equals
 * currentEpisodeId is bound as selected. During shuffled, non-live playback, highlightPlaying
 * pushes the playback position straight into that row's visible holder.
 */
package app.episode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EpisodeListItemBinding
import app.episode.events.EpisodeListener
import app.list.model.Item
import app.view.holders.FooterHolder
import base.LoadMoreAdapter
import cast.live.EpisodeViewHolder
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import log.AppLog
import playback.PlaybackController

class EpisodeAdapter(recyclerView: RecyclerView) : LoadMoreAdapter(recyclerView) {
    var listener: EpisodeListener? = null
    var currentEpisodeId: String? = null
        set(id) {
            field = id
        }

    private var selectedId: String? = null
    var autoPlayEnabled = false
    var sortOrder = "P"

    /**
     * Scans items for the first episode row with a matching id and redraws just that row; an empty
     * adapter returns without notifying.
     */
    fun refreshEpisode(episodeId : String) {
        if(itemCount <= 0) return;

        var index = 0

        for( i in 0 until itemCount) {
            if(items.get(i).data != null && items.get(i).data is EpisodeEntity) {
                var entity = items.get(i).data as EpisodeEntity

                if(entity.id == episodeId) {
                    index = i
                    break;
                }
            }
        }

        notifyItemChanged(index);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EpisodeViewHolder) {
            val data = items[position].data as EpisodeEntity
            val selected = currentEpisodeId == data.id

            if (selected) {
                selectedId = currentEpisodeId
            }

            // Only the selected row gets the shuffle flag, so every other row is bound with it
            // false whatever the playback mode.
            holder.bind(data, selected, selected && PlaybackController.isShuffled(), autoPlayEnabled, sortOrder)
        } else if (holder is FooterHolder) {
            holder.showLast()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Footer rows are recognised by the FOOTER ordinal, and every other view type inflates an
        // episode row. Each holder takes the listener at creation, so it must be set before rows
        // are created to reach them.
        return if (viewType == LoadMoreAdapter.ViewType.FOOTER.ordinal) {
            FooterHolder.factory.create(parent)
        } else {
            val binding = EpisodeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            EpisodeViewHolder(binding, listener, false)
        }
    }

    /**
     * Removing any existing footer before adding it keeps exactly one footer at the end; an empty
     * list gets no footer.
     */
    override fun showDone() {
        if (items.isNotEmpty()) {
            if (items.contains(footer)) {
                items.remove(footer)
            }
            items.add(footer)
        }
    }

    /**
     * Replaces both lists: extras takes the contents and items gets one EPISODE row per entity,
     * which drops any footer.
     */
    fun replaceItems(contents: List<EpisodeEntity>) {
        this.extras.clear()
        this.items.clear()
        this.extras.addAll(contents)


        for (episode in this.extras) {
            items.add(
                Item(LoadMoreAdapter.ViewType.EPISODE, episode)
            )
        }

        AppLog.logDebug("itemList.size: ${items.size} , contents.size : ${extras.size}")

        notifyDataSetChanged()
    }

    /**
     * Adds contents after the existing entities, then rebuilds items from all of extras, so a
     * footer added by showDone is gone until it is called again. Example: 20 held entities plus 10
     * new ones give 30 rows.
     */
    fun appendItems(contents: List<EpisodeEntity>) {
        this.extras.addAll(this.extras.size, contents)
        this.items.clear()

        for (episode in this.extras) {
            items.add(
                Item(LoadMoreAdapter.ViewType.EPISODE, episode)
            )
        }

        AppLog.logDebug("setNextEpisodeItems() input size: ${contents.size} total size: ${this.extras.size}")

        this.notifyDataSetChanged()
    }

    /**
     * Inserts contents ahead of the existing entities, keeping their order, before the same full
     * rebuild.
     */
    fun prependItems(contents: List<EpisodeEntity>) {
        this.extras.addAll(0, contents)
        this.items.clear()

        for (episode in this.extras) {
            items.add(
                Item(LoadMoreAdapter.ViewType.EPISODE, episode)
            )
        }

        AppLog.logDebug("setPrevEpisodeItems() input size: ${contents.size} total size: ${this.extras.size}")

        this.notifyDataSetChanged()
    }

    fun highlightPlaying(position: Int) {
        val currentEpisodeId = PlaybackController.getCurrentEpisodeId()

        // Acts only for a positive position while playback is shuffled and not live. It updates
        // the holder for the current episode directly instead of rebinding the row.
        if (position > 0) {
            if (PlaybackController.isShuffled() && !PlaybackController.isPlayingLive()) {
                for (i in 0 until itemCount) {
                    if (items[i].data != null && items[i].data is EpisodeEntity) {
                        val item = items[i].data as EpisodeEntity

                        if (item.id == currentEpisodeId) {
                            val holder = recyclerView.findViewHolderForLayoutPosition(i)

                            // Keep searching when the matching row has no bound episode holder
                            if (holder != null && holder is EpisodeViewHolder) {
                                holder.setPlayProgress(position)
                                return
                            }
                        }
                    }
                }
            }
        }
    }
}
