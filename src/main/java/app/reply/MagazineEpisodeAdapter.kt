/*
 * Lists MagazineEpisode items as rows with a Glide-loaded image, title, optional label, optional
 * duration and summary text. setItems replaces the data and clear empties it, and each refreshes
 * every row. bind shows or hides the optional views for each item, so recycled rows never keep
 * another episode's state. A row click forwards the episode to itemListener, which must be
 * assigned before binding.
 */
package app.reply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MagazineEpisodeListItemBinding
import base.BindingViewHolder
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode

class MagazineEpisodeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<MagazineEpisode>()
    lateinit var itemListener: MagazineEpisodeViewHolder.OnEpisodeClickListener

    fun setItems(items: List<MagazineEpisode>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Removes all rows, leaving the view empty until setItems is called again.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MagazineEpisodeViewHolder) {
            val item = items[position]
            holder.bind(item, itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MagazineEpisodeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MagazineEpisodeViewHolder(binding)
    }

    class MagazineEpisodeViewHolder(binding: MagazineEpisodeListItemBinding) :
        BindingViewHolder<MagazineEpisodeListItemBinding, MagazineEpisode>(binding) {
        interface OnEpisodeClickListener {
            fun onEpisodeClick(episode: MagazineEpisode)
        }

        private fun onClickEpisode(listener: OnEpisodeClickListener, episode: MagazineEpisode, view: View) {
            listener.onEpisodeClick(episode)
        }

        fun bind(item: MagazineEpisode, listener: OnEpisodeClickListener) {
            super.bind(item)
            // Glide loads item.image into the row's image view asynchronously, using the holder's
            // context.
            Glide.with(context).load(item.image).into(binding.imageEpisode)
            // playTime is shown only when isFree is true.
            if (item.isFree) {
                binding.playTime.visibility = View.VISIBLE
            } else {
                binding.playTime.visibility = View.GONE
            }
            binding.titleEpisodeMagazine.text = item.title

            if (item.subTitle.isNotEmpty()) {
                binding.label.text = item.subTitle
                binding.label.visibility = View.VISIBLE
            } else {
                binding.label.visibility = View.GONE
            }

            // The count view shows the media duration only when media exists and its duration is
            // neither null nor empty. A null media or a "" duration hides it.
            val duration = item.media?.duration
            if (item.media != null && !duration.isNullOrEmpty()) {
                binding.count.text = duration
                binding.count.visibility = View.VISIBLE
            } else {
                binding.count.visibility = View.GONE
            }
            // episodeDate is filled with the summary text.
            binding.episodeDate.text = item.summary

            binding.root.setOnClickListener(ViewClickListener { view ->
                onClickEpisode(listener, item, view)
            })
        }
    }
}
