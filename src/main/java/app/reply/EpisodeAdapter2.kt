/*
 * Shows MagazineEpisode rows in MagazineEpisodeViewHolders, with an optional fixed row width
 * applied at bind time. setEpisodes swaps the whole list and redraws, and itemListener must be set
 * before binding.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.CurationEpisodeBinding
import app.magazine.MagazineEpisodeViewHolder

import com.quavalio.podbbang.components.magazine.data.MagazineEpisode

class EpisodeAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var itemListener: MagazineEpisodeViewHolder.OnEpisodeClickListener

    private val episodes = arrayListOf<MagazineEpisode>()
    private var itemWidth = 0

    fun setEpisodes(items: List<MagazineEpisode>) {
        episodes.clear()
        episodes.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so only rows bound after this call pick up the new width.
     */
    fun setItemWidth(value: Int) { itemWidth = value }

    override fun getItemCount(): Int = episodes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MagazineEpisodeViewHolder) {
            // A width of 0 keeps the inflated layout's width; any other value overrides it, e.g.
            // 320 makes each bound row 320 pixels wide.
            if (itemWidth != 0) holder.itemView.layoutParams.width = itemWidth
            holder.bindEpisode(episodes[position], itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MagazineEpisodeViewHolder(CurationEpisodeBinding.inflate(inflater, parent, false))
    }
}
