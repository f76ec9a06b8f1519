/*
 * Lists HistoryEntity rows in a RecyclerView through HistoryItemHolder, passing the cached
 * night-mode flag, selection mode, listener and version to each bind. Pages are appended by
 * replaceEntities, which clears the list only for page 0. Selection mode can be set with or
 * without resetting every entity's delete flag. Playback progress is pushed into the visible row
 * of the current episode without rebinding.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MylistHistoryItemBinding
import app.list.holder.HistoryItemHolder
import app.util2.DarkModeManager
import com.quavalio.podbbang.components.history.data.HistoryEntity
import playback.PlaybackController

/**
 * 플레이 목록을 보여 줄 List adapter
 */
class HistoryAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectable: Boolean = false
    private val flagLazy by lazy { checkFlag() }

    private var version: Int = 2018061514

    val entities = arrayListOf<HistoryEntity>()

    lateinit var itemListener: HistoryItemHolder.HistoryItemListener

    private fun checkFlag(): Boolean {
        return DarkModeManager.isNightModeActive()
    }

    private fun getFlagValue(): Boolean {
        return flagLazy
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    /**
     * Unlike setSelectable, leaves each entity's isSelectedDelete as it is and does not refresh
     * the views.
     */
    fun setSelectableFlag(selectable: Boolean) {
        this.selectable = selectable
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        setAllChecked(false)
    }

    /**
     * Example: page 0 with 20 items leaves 20 rows; page 1 with 20 more leaves 40. Any nonzero
     * page appends, so repeating a page duplicates its rows.
     */
    fun replaceEntities(page: Int, histories: List<HistoryEntity>) {
        if (page == 0) {
            entities.clear()
        }

        entities.addAll(histories)

        notifyDataSetChanged()
    }

    fun setAllChecked(checked: Boolean) {
        for (item in entities) {
            item.isSelectedDelete = checked
        }

        notifyDataSetChanged()
    }

    fun setVersion(version: Int) {
        this.version = version
    }

    fun setProgressByEpisodeId(progress: Int){
        val player = PlaybackController

        val episodeId = player.getCurrentEpisodeId()

        if(progress > 0) {
            // Acts only when playback is shuffled and not live; otherwise the call does nothing.
            // Rows are matched against the current episode id from PlaybackController, and rows
            // whose episode is null are skipped.
            if (player.isShuffled() && !player.isPlayingLive()) {
                for (pos in 0..itemCount - 1) {
                    if ((entities[pos].episode != null) && (entities[pos].episode?.id == episodeId)) {
                        val holder = recyclerView.findViewHolderForLayoutPosition(pos)
                        if ((holder != null) && (holder is HistoryItemHolder)) {
                            holder.setProgressPercent(progress)
                            return
                        }
                    }

                }
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HistoryItemHolder -> {
                val item = entities[position]

                holder.bind(item, getFlagValue(), selectable, itemListener, version)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MylistHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return HistoryItemHolder(binding)
    }
}
