/*
 * Shows MagazineEpisode cards in EpisodeCardViewHolders, one per episode, wired to a shared
 * episodeListener that is lateinit and must be set before the first bind. setEpisodes replaces the
 * list and redraws every row.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.MagazineIssueEpisodeBinding
import app.magazine.EpisodeCardViewHolder

import com.quavalio.podbbang.components.magazine.data.MagazineEpisode

class LatestEpisodeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var episodeListener: EpisodeCardViewHolder.OnEpisodeClickListener

    private val episodes = arrayListOf<MagazineEpisode>()

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list do not
     * show until the next call.
     */
    fun setEpisodes(items: List<MagazineEpisode>) {
        episodes.clear()
        episodes.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = episodes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only makes EpisodeCardViewHolders, so this check always holds.
        if (holder is EpisodeCardViewHolder) {
            if(episodes[position] != null && episodes[position] is MagazineEpisode) {
                holder.bindEpisode(episodes[position], episodeListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return EpisodeCardViewHolder(MagazineIssueEpisodeBinding.inflate(inflater, parent, false))
    }
}
