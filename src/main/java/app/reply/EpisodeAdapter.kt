/*
 * Lists magazine category episodes, each in a row whose image is shown inside a WebView. setItems
 * replaces the data and refreshes every row. onBindViewHolder passes each episode and the shared
 * itemListener to EpisodeViewHolder.bind, which fills the texts and wires both a row click and a
 * WebView touch to the same listener callback. itemListener must be set before the first bind.
 */
package app.reply

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MagazineCategoryListItemBinding
import app.util2.TimeFormatter
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import log.AppLog

class EpisodeAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<MagazineCategoryData.Category.Episode>()
    /**
     * lateinit: reading it in onBindViewHolder before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemListener: EpisodeViewHolder.OnEpisodeClickListener

    fun setItems(items: List<MagazineCategoryData.Category.Episode>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EpisodeViewHolder) {
            val item = items[position]
            holder.bind(item, itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MagazineCategoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EpisodeViewHolder(binding)
    }

    class EpisodeViewHolder(binding: MagazineCategoryListItemBinding) :
        BindingViewHolder<MagazineCategoryListItemBinding, MagazineCategoryData.Category.Episode>(binding) {

        interface OnEpisodeClickListener {
            fun onEpisodeClick(category: MagazineCategoryData.Category.Episode)
        }

        private fun onClickEpisode(
            listener: OnEpisodeClickListener, episode: MagazineCategoryData.Category.Episode, view: View
        ) {
            listener.onEpisodeClick(episode)
        }

        /**
         * Fires the episode callback on ACTION_UP only. Returning true consumes every touch, so
         * the WebView itself never handles taps or scrolling.
         */
        private fun onTouchEpisode(
            listener: OnEpisodeClickListener,
            episode: MagazineCategoryData.Category.Episode,
            view: View,
            event: MotionEvent?
        ): Boolean {
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    listener.onEpisodeClick(episode)
                }
            }
            return true
        }

        fun bind(item: MagazineCategoryData.Category.Episode, listener: OnEpisodeClickListener) {
            super.bind(item)

            AppLog.instance.logWarning(
                "[테스트] ${item.episode_title} ${item.episode_memo} " +
                        "${item.episode_subtitle} ${""}"
            )

            var imageUrl = item.image_url
            // When image_url is empty, the WebView is cleared to a blank page.
            if (imageUrl.isNotEmpty()) {
                if (!imageUrl.startsWith("https:")) {
                    imageUrl = "https:" + item.image_url
                }

                // Wide viewport plus overview mode makes the WebView zoom out so the loaded image
                // fits its width.
                binding.contentWebView.settings.useWideViewPort = true
                binding.contentWebView.settings.loadWithOverviewMode = true
                binding.contentWebView.loadUrl(imageUrl)
            } else {
                binding.contentWebView.loadUrl("about:blank")
            }
            binding.authorText.text = item.episode_title
            binding.dateText.text = item.episode_memo
            binding.typeText.text = item.episode_subtitle
            // The duration is passed to TimeFormatter as a string, and the result is shown in
            // titleText.
            binding.titleText.text = TimeFormatter.formatDuration(item.episode_duration.toString())

            binding.root.setOnClickListener(ViewClickListener { view ->
                onClickEpisode(listener, item, view)
            })

            // The touch listener is installed on every bind, replacing the one left from the row's
            // previous episode, because holders are recycled.
            binding.contentWebView.setOnTouchListener { view, event ->
                onTouchEpisode(listener, item, view, event)
            }
        }
    }
}
