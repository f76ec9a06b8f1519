/*
 * Binds a magazine episode card: a rounded 4:3 cover image, subtitle, summary, a free badge, title
 * and a trimmed duration. Each view is hidden when its value is empty. Clicks on the row are
 * forwarded to the listener together with the bound episode.
 */
package app.magazine

import android.util.Size
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MagazineIssueEpisodeBinding
import app.util2.ImageLoader
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode

class EpisodeCardViewHolder(private val binding: MagazineIssueEpisodeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    interface  OnEpisodeClickListener {
        fun onEpisodeClick(episode: MagazineEpisode)
    }

    private fun onItemClick(
        listener: OnEpisodeClickListener,
        episode: MagazineEpisode,
        v: View
    ) {
        listener.onEpisodeClick(episode)
    }

    fun bindEpisode(episode:MagazineEpisode, listener: OnEpisodeClickListener) {
        // cover image
        if (!episode.image.isNullOrEmpty()) {
            binding.coverImage.visibility = View.VISIBLE
            var imageW = 640
            var imageH = 480
            // Only the resolved width is kept. The height is recomputed as three quarters of it,
            // e.g. 800 wide gives 600.
            val imageSize = if (episode.image!!.isNotEmpty()) ImageLoader.resolveImageSize(
                episode.image!!,
                imageW,
                imageH
            ) else Size(imageW, imageH)
            imageW = imageSize.width
            imageH = imageW * 3 / 4

            ImageLoader.loadRoundedStrokeImage(itemView.context, episode.image, imageW, imageH, R.drawable.default_wide_image, 0, binding.coverImage, "#1A000000")
        } else {
            binding.coverImage.visibility = View.GONE
        }

        //  date text
        if( !episode.subTitle.isNullOrEmpty()) {
            // The field-to-view mapping does not follow the view names: subTitle goes to dateText,
            // summary to priceText, title to countText and duration to titleText.
            binding.dateText.visibility = View.VISIBLE
            binding.dateText.text = episode.subTitle
        } else {
            binding.dateText.visibility = View.GONE
        }

        // price text
        if (!episode.summary.isNullOrEmpty()) {
            binding.priceText.visibility = View.VISIBLE
            binding.priceText.text = episode.summary
        } else {
            binding.priceText.visibility = View.GONE
        }

        // free 유무
        if (episode.isFree) {
            // No text is set on subtitleText here; only its visibility marks the episode as free.
            binding.subtitleText.visibility = View.VISIBLE
        } else {
            binding.subtitleText.visibility = View.GONE
        }

        // title or episode subtitle
        if( !episode.title.isNullOrEmpty()) {
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = episode.title
        } else {
            binding.countText.visibility = View.GONE
        }

        // Strip leading zeros and colons from the time text
        var duration = episode.media?.duration
        // A null media or a null duration hides the duration view.
        if( !duration.isNullOrEmpty() ) {
            // e.g. "00:05:30" becomes "5:30". "00:00" becomes "0:00", keeping at least m:ss.
            while (duration!!.length > 4 && (duration.startsWith("0") || duration.startsWith(":"))) {
                // e.g. "01:02:03" loses only its first 0 and becomes "1:02:03", because it then
                // starts with 1.
                duration = duration.substring(1, duration.length)
            }
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = duration
        } else {
            binding.titleText.visibility = View.GONE
        }

        // item click listener
        binding.root.setOnClickListener( ViewClickListener { v -> onItemClick( listener, episode, v ) } )
    }
}
