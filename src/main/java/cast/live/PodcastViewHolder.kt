/*
 * Binds the header row of a podcast's episode list: the episode count, a sort label taken from the
 * listener, and a play button whose label, icon and click action depend on how the podcast relates
 * to PlaybackController. bind wires the sort toggle, which calls play() on the listener and then
 * refreshes the sort label, and finishes with updatePlayButton. The play button state is read once
 * per bind, so it changes only when the row is bound again.
 */
package cast.live

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.databinding.EpisodeToolBarItemBinding
import app.episode.events.PlayableItem
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import java.text.DecimalFormat
import log.AppLog
import playback.PlaybackController

class PodcastViewHolder(binding: EpisodeToolBarItemBinding, private val listener: PlayableItem?) : BindingViewHolder<EpisodeToolBarItemBinding, Podcast>(binding) {

    /**
     * The binding?.let wrapper shadows the property with a local binding for the whole body.
     */
    override fun bind(podcast: Podcast) {
        binding?.let { binding ->

            binding.rightLayout.setOnClickListener(ViewClickListener{
                // The sort label is refreshed right after play() so it reflects what getTitle()
                // returns after that call.
                listener?.let {
                    it.play()
                    updateSortText(listener)
                }
            })

            updateSortText(listener)

            if(podcast.episodeCount > 0) {
                // For example, 1234 formats as "1,234" followed by the count suffix. The title is
                // only written when the count is above zero, and cleared otherwise.
                val formatter = DecimalFormat("#,###")
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = formatter.format(podcast.episodeCount) + context.getString(R.string.count)
            } else {
                binding.titleText.text = ""
            }
            updatePlayButton(podcast, listener)
        }
    }


    private fun updatePlayButton(cast: Podcast, listener: PlayableItem?) {
        // The cast counts as current only when PlaybackController.getEpisodeTitle() equals cast.id;
        // this flag is captured at bind time and reused by the click handlers below.
        val isThisCastPlaying = (PlaybackController.getEpisodeTitle() == cast.id)
        AppLog.logDebug("setPlayButton() this cast : " + cast.id + " isPlaying Cast : " + PlaybackController.getEpisodeTitle())
        AppLog.logDebug("setPlayButton() isThisCastPlaying : $isThisCastPlaying")
        // Three states: current with isShuffled() shows the pause icon, current alone offers the
        // next episode, and anything else gets the first-episode label. In the first state, a tap
        // toggles play and pause unless hasPreroll() is true, in which case a toast is shown
        // instead.
        if (isThisCastPlaying && PlaybackController.isShuffled()) {
            // this cast is the current one and active
            binding.actionText.setText(context.getText(R.string.listen_playing))
            binding.actionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause_white))
            binding.itemLayout.setOnClickListener(ViewClickListener{
                if (isThisCastPlaying) {
                    if (PlaybackController.isShuffled()) {
                        if (PlaybackController.hasPreroll()) {
                            Toast.makeText(context, context.getString(R.string.playing_advertisement), Toast.LENGTH_SHORT).show()
                        } else {
                            PlaybackController.togglePlayPause()
                        }
                    }
                }

            })
            return
        } else if (isThisCastPlaying) {
            // this cast is the current one
            binding!!.actionText.setText(context.getText(R.string.listen_next_episode))
            binding!!.actionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play_white))
            binding!!.itemLayout.setOnClickListener(ViewClickListener{
                    // The episode is fetched at tap time, and with none the tap does nothing.
                    // Otherwise it is played in PLAYLIST_CAST mode using its channel id, so the
                    // channel must be non-null.
                    val episode: EpisodeEntity? = PlaybackController.getCurrentEpisode()

                    if (episode != null && isThisCastPlaying) {
                        PlaybackController.setPlaylistMode("PLAYLIST_CAST")
                        val channel = episode.channel
                        PlaybackController.playEpisode(channel!!.id, episode.id, null, false, false, 0);
                    }
            })
         } else {
            // this cast is not played at all.
            binding!!.actionText.setText(context.getText(R.string.listen_first_episode))
            binding!!.actionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play_white))
            // In this state the tap is handed to the listener's stop().
            binding!!.itemLayout.setOnClickListener {
                listener?.stop()
            }
        }
    }

    private fun updateSortText(listener: PlayableItem?) {
        // A null listener, or any title other than "desc", selects the regist label.
        if (listener != null && listener.getTitle() == "desc") {
            binding.subtitleText.setText(context.getString(R.string.episode_list_sort_recent));
        } else {
            binding.subtitleText.setText(context.getString(R.string.episode_list_sort_regist));
        }
    }

}
