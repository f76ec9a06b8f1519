/*
 * Shows DownloadEpisode rows in a RecyclerView, each bound by an EpisodeItemHolder with the
 * night-mode flag, selection mode, listener and version. Callers replace the whole list through
 * setItems. Turning selection mode on or off also clears every item's selected flag. Download
 * progress is pushed straight into a visible holder without rebinding. itemLister must be set
 * before the first bind.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MylistDownloadItemBinding
import app.list.holder.EpisodeItemHolder
import app.util2.DarkModeManager
import download.model.DownloadEpisode

/**
 * 에피소드 보관함에 사용되는 adapter
 */
class EpisodeAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private var selectable: Boolean = false
    /**
     * Night mode is read once, on first bind, and cached for this adapter's lifetime, so a later
     * theme change is not picked up by this adapter.
     */
    private val flagLazy by lazy { checkFlag() }

    private var version: Int = 2018061514

    val items = arrayListOf<DownloadEpisode>()

    lateinit var itemLister: EpisodeItemHolder.EpisodeItemListener

    private fun checkFlag(): Boolean {
        return DarkModeManager.isNightModeActive()
    }

    private fun getFlagValue(): Boolean {
        return flagLazy
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Updates only the holder currently laid out at the first position whose episodeNo matches; if
     * that row has no laid-out holder nothing is updated, and progress of 0 or less is ignored.
     */
    fun setProgressByEpisodeId(episodeId: String, progress:Int){
        if(progress > 0) {
            val count = itemCount
            for (pos in 0..count-1) {
                if (items[pos].episodeNo == episodeId) {
                    val holder = recyclerView.findViewHolderForLayoutPosition(pos)
                    if ((holder != null) && (holder is EpisodeItemHolder)) {
                        holder.setProgressPercent(progress)
                        return
                    }
                }
            }
        }
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        setAllChecked(false)
    }

    fun setItems(items: List<DownloadEpisode>) {
        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    fun setAllChecked(checked: Boolean) {
        for (item in items) {
            item.selected = checked
        }

        notifyDataSetChanged()
    }

    fun setVersion(version: Int){
        this.version = version
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is EpisodeItemHolder -> {
                val item = items[position]

                holder.bind(item, getFlagValue(), selectable, itemLister, version )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MylistDownloadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return EpisodeItemHolder(binding)
    }
}
