/*
 * Displays a list of MagazineCuration entries, each bound through a CurationViewHolder together
 * with one shared episode click listener. setCurations replaces the whole list and redraws every
 * row, and itemListener is lateinit, so it must be assigned before the first bind.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.MagazineCurationBinding
import app.magazine.CurationViewHolder
import app.magazine.MagazineEpisodeViewHolder

import com.quavalio.podbbang.components.magazine.data.MagazineCuration

class CurationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var itemListener: MagazineEpisodeViewHolder.OnEpisodeClickListener

    private val curations = arrayListOf<MagazineCuration>()

    fun setCurations(items: List<MagazineCuration>) {
        curations.clear()
        curations.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = curations.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only makes CurationViewHolders, so this check always holds.
        if (holder is CurationViewHolder) holder.bindCuration(curations[position], itemListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CurationViewHolder(MagazineCurationBinding.inflate(inflater, parent, false))
    }
}
