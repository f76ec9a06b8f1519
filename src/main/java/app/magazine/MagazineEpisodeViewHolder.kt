/*
 * Binds a curation episode tile: a 4:3 rectangular thumbnail, issue title, episode title,
 * subtitle, a free badge and a trimmed duration. Each view is hidden when its value is empty. Row
 * clicks are forwarded to the listener together with the bound episode.
 */
package app.magazine

import android.util.Size
import android.view.View
import app.databinding.CurationEpisodeBinding
import app.util2.ImageLoader
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode

class MagazineEpisodeViewHolder(binding: CurationEpisodeBinding) :
    BindingViewHolder<CurationEpisodeBinding, MagazineEpisode>(binding) {

    /**
     * CurationViewHolder passes this listener type into its episode adapter.
     */
    interface OnEpisodeClickListener {
        fun onEpisodeClick(episode: MagazineEpisode)
    }

    private fun onItemClick(
        listener: OnEpisodeClickListener,
        episode: MagazineEpisode,
        v: View
    ) {
        listener.onEpisodeClick(episode)
    }

    fun bindEpisode(item: MagazineEpisode, listener: OnEpisodeClickListener) {
        if (!item.image.isNullOrEmpty()) {
            binding.thumbnailView.visibility = View.VISIBLE
            var imageW = 640
            var imageH = 480
            val imageSize = if (item.image!!.isNotEmpty()) ImageLoader.resolveImageSize(
                item.image!!,
                imageW,
                imageH
            ) else Size(imageW, imageH)
            imageW = imageSize.width
            // The width comes from the resolver and the height is fixed at three quarters of it,
            // e.g. 720 wide gives 540.
            imageH = imageW * 3 / 4
            ImageLoader.loadRectImage(
                itemView.context,
                item.image,
                imageW,
                imageH,
                R.drawable.default_wide_image,
                binding.thumbnailView
            )
        } else {
            binding.thumbnailView.visibility = View.GONE
        }

        // Issue
        if (item.issue == null || item.issue!!.title.length == 0) {
            binding.durationText.visibility = View.GONE
        } else {
            binding.durationText.visibility = View.VISIBLE
            binding.durationText.text = item.issue!!.title
        }
        // title and subTitle are used as non-null strings; only their length decides visibility.
        if (item.title.length == 0) {
            binding.countText.visibility = View.GONE
        } else {
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = item.title
        }
        if (item.subTitle.length == 0) {
            binding.dateText.visibility = View.GONE
        } else {
            binding.dateText.visibility = View.VISIBLE
            binding.dateText.text = item.subTitle
        }
        // Free
        if (item.isFree) {
            binding.subtitleText.visibility = View.VISIBLE
        } else {
            binding.subtitleText.visibility = View.GONE
        }
        var episodeTitle = item.media?.duration
        if (episodeTitle != null && episodeTitle.isNotEmpty()) {
            // Strip leading zeros and colons from the time text, keeping at least m:ss
            while (episodeTitle!!.length > 4 && (episodeTitle.startsWith("0") ||
                episodeTitle.startsWith(":"))
            ) {
                // e.g. "00:45" loses one 0 to become "0:45", and the loop then stops at four
                // characters.
                episodeTitle = episodeTitle.substring(1, episodeTitle.length)
            }
            binding.titleText.text = episodeTitle
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
        }


        // item click listener
        binding.root.setOnClickListener( ViewClickListener { v -> onItemClick( listener, item, v ) } )
    }
}
