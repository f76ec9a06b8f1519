/*
 * Fills one row of an episode list from an EpisodeEntity and the row flags, setting visibility,
 * text, colours and icons for each child view of the binding. bind first resets the purchase views
 * through updatePurchaseState. It then builds the title indent from the views that step made
 * visible, and goes on to set the progress, download, date, media type, duration and like views.
 * It finishes with either applyDisabledStyle or applyNormalStyle, which recolour views that bind
 * already styled, so they must run last. boundHighlighted carries the highlight flag from bind
 * into applyNormalStyle, and setPlayProgress writes to the progress bar whose max the last bind
 * chose.
 */
package cast.live

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.EpisodeListItemBinding
import app.episode.events.EpisodeListener
import app.json.Formatter
import app.util2.DarkModeManager
import app.util2.ImageLoader
import app.util2.TimeFormatter
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import download.DownloadManager2
import log.AppLog
import playback.PlaybackController

class EpisodeViewHolder(binding: EpisodeListItemBinding, private val listener: EpisodeListener?, private val showMoreButton: Boolean) : BindingViewHolder<EpisodeListItemBinding, EpisodeEntity>(binding) {
    /**
     * Highlight flag from the latest bind call; applyNormalStyle reads it instead of taking a
     * parameter, so it only holds a meaningful value after bind has run.
     */
    private var boundHighlighted = false

    /**
     * Most branches write both states of a view because a recycled holder keeps the values of the
     * episode it showed before. castType "A", "J" and "P" select different arrangements of the
     * same views; highlighted marks the current episode, and playing decides whether its equalizer
     * animates.
     */
    fun bind(episode: EpisodeEntity, highlighted: Boolean, playing: Boolean, available: Boolean, castType: String) {
        boundHighlighted = highlighted
        AppLog.logWithTag("EpisodeHolder ","episode "+  episode.episodeState)
        val green = ContextCompat.getColor(context, R.color.light1FA1EBDarkFFF)
        val grey = ContextCompat.getColor(context, R.color.light999DarkBABABA)
        // Tapping the progress area reports the episode to the listener; with a null listener the
        // tap does nothing.
        binding.progressLayout.setOnClickListener(ViewClickListener{
            listener?.onEpisodeSelected(episode)
        })

        // Type "A" hides the badge; otherwise the episode image wins over the default image, and
        // when both are empty the frame keeps the visibility it already had.
        if (castType == "A") {
            binding.badgeFrame.setVisibility(View.GONE)
        } else if (!TextUtils.isEmpty(episode.image)) {
            binding.badgeFrame.setVisibility(View.VISIBLE)
            ImageLoader.loadRounded20Image(context, episode.image, 10, binding.badgeImage)
        }  else {
            if (!TextUtils.isEmpty(episode.defaultImage)) {
                binding.badgeFrame.setVisibility(View.VISIBLE)
                ImageLoader.loadRounded20Image(context, episode.defaultImage, 10, binding.badgeImage)
            }

        }

        // Must run before the title indent below, since it decides whether authorText is visible;
        // the purchase icon uses the highlight colour only when the row is both highlighted and
        // playing.
        updatePurchaseState(episode, available, castType, highlighted && playing)
        binding.thumbnail.visibility = if (episode.isAdultOnly) View.VISIBLE else View.GONE
        if(highlighted) {
            binding.thumbnail.setImageResource(R.drawable.ic_adult_light_1fa1eb_dark_white)
        } else {
            binding.thumbnail.setImageResource(R.drawable.ic_adult_red)
        }
        if (castType == "J") {
            binding.statusText.setMaxLines(1)
        } else {
            binding.statusText.setMaxLines(2)
        }
        if (highlighted) {
            binding.statusText.setTextColor(green)
        } else {
            binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.light222DarkFFF))
        }
        // The first line of the title is indented to leave room for the overlaid labels: 20 dp for
        // the adult icon and 34 dp for the author label. With both visible, the first line starts
        // 54 dp in while later lines get a 1 px margin. The span covers the first character, so
        // this path needs a non-empty title.
        if (binding.thumbnail!!.visibility == View.VISIBLE || binding.authorText!!.visibility == View.VISIBLE) {
            var labelPadding = 0
            if (binding.thumbnail!!.visibility == View.VISIBLE) {
                labelPadding += Formatter.getInstance().dpToPx(context.getResources(), 20)
            }
            if (binding.authorText!!.visibility == View.VISIBLE) {
                labelPadding += Formatter.getInstance().dpToPx(context.getResources(), 34)
            }
            val sp = SpannableString(episode.title)
            sp.setSpan(LeadingMarginSpan.Standard(labelPadding, 1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.statusText.setText(sp)
        } else {
            binding.statusText.setText(episode.title)
        }

        val episodeSubtitle = episode.subtitle
        // The subtitle line appears only for type "J" with a non-empty subtitle; every other case
        // hides it.
        if (castType == "J" && !TextUtils.isEmpty(episodeSubtitle)) {
            binding.bottomText!!.visibility = View.VISIBLE
            binding.bottomText!!.text = episode.subtitle
            if (highlighted) {
                binding.bottomText.setTextColor(green)
            } else {
                binding.bottomText.setTextColor(ContextCompat.getColor(context, R.color.light666DarkAAA))
            }
        } else {
            binding.bottomText!!.visibility = View.GONE
        }

        // Highlighted rows show the equalizer and a live progress bar whose max is the duration in
        // seconds; exceptions from starting or stopping the equalizer are ignored so the rest of
        // the bind still runs. Other rows hide both here, and the block below may show the bar
        // again.
        if (highlighted) {
            binding.equalizerView!!.visibility = View.VISIBLE
            try {
                if (playing) {
                    binding.equalizerView!!.start()
                } else {
                    binding.equalizerView!!.stop()
                }
            } catch (e: Exception) {
            }
            updatePlayingProgress(episode)
        } else {
            binding.equalizerView!!.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }

        // download status icon
        val item = DownloadManager2.getInstance().getDownloadItem(episode.id)
        // The download marker appears only when the download manager holds an item for this id in
        // the downloaded state.
        if (item != null && item.downloadState == DownloadManager2.STATE_DOWNLOADED) {
            binding.playIcon.visibility = View.VISIBLE
            if (highlighted) {
                binding.playIcon.setImageResource(R.drawable.ic_download_light_1fa1eb_dark_white)
            } else {
                binding.playIcon.setImageResource(R.drawable.ic_download_light_1fa1eb_dark_999)
            }
        } else {
            binding.playIcon.visibility = View.GONE
        }
        // For non-highlighted rows with a saved position, progress is drawn on a 0 to 1000 scale:
        // 50 of 200 seconds gives 25 percent and progress 250. Positions past the duration are
        // capped at 100 percent, and anything under 1 percent leaves the bar hidden.
        if (!highlighted && episode.media != null && !TextUtils.isEmpty(episode.media!!.duration) && episode.media!!.playSeconds > 0 && episode.media != null) {
            val duration = TimeFormatter.parseDuration(episode.media!!.duration).toFloat()
            val playSeconds = episode.media!!.playSeconds
            var percent = playSeconds / duration * 100
            if (percent > 100) {
                percent = 100.0f
            }
            if (percent >= 1) {
                binding.progressBar.visibility = View.VISIBLE
                binding.actionText.visibility = View.GONE
                binding.progressBar.max = 1000
                binding.progressBar.progress = (10 * percent).toInt()
                val str = context.getString(R.string.play_percentage)
                binding.actionText.setText(percent.toInt().toString() + str)
            } else {
                binding.actionText.visibility = View.GONE
            }
        } else {
            binding.actionText.visibility = View.GONE
        }

        // date for "P" cast type.
        val episodePublishedDate = episode.publishedAt
        // Type "P" shows the publish date: the today label for today's episodes, otherwise the
        // formatted date without its first two characters. The highlight colour takes precedence
        // over the today accent colour.
        if (castType == "P" && !TextUtils.isEmpty(episodePublishedDate)) {
            binding.durationText!!.visibility = View.VISIBLE
            val dateString = TimeFormatter.formatDate(episode.publishedAt)
            val isToday = TimeFormatter.isToday(episode.publishedAt)
            if (highlighted) {
                binding.durationText.setTextColor(green)
            } else if (isToday) {
                binding.durationText.setTextColor(ContextCompat.getColor(context, R.color.colorFF2049))
            } else {
                binding.durationText.setTextColor(grey)
            }
            if(isToday) {
                binding.durationText.setText(context.getString(R.string.today));
            } else {
                binding.durationText.setText(dateString!!.substring(2, dateString.length))
            }
        } else {
            binding.durationText!!.visibility = View.GONE
        }
        // Hidden first, so any type other than "P" or a missing media type leaves it hidden; for
        // "P", an unlisted media type also hides it.
        binding.moreIcon.visibility = View.GONE
        if (castType == "P" && episode.media != null && !TextUtils.isEmpty(episode.media!!.type)) {
            var resId: Int? = null
            when (episode.media!!.type) {
                "audio" -> resId = if (highlighted) R.drawable.ic_audio_light_1fa1eb_dark_white else R.drawable.ic_audio_light_999_dark_baba
                "video" -> resId = R.drawable.ic_video_light_999_dark_baba
                "pdf" -> resId = R.drawable.ic_pdf_light_999_dark_baba
            }
            binding.moreIcon.visibility = if (resId != null) View.VISIBLE else View.GONE
            if (resId != null) {
                binding.moreIcon.setImageResource(resId)
            }
        }

        // Duration text display
        val episodeDuration = if (episode.media != null) episode.media!!.duration else null
        // Duration is shown whenever media carries a non-empty duration string, regardless of cast
        // type.
        if (episode.media == null || TextUtils.isEmpty(episodeDuration)) {
            binding.countText.visibility = View.GONE
        } else {
            binding.countText.visibility = View.VISIBLE
            binding.countText.setText(TimeFormatter.formatDuration(context, episode.media!!.duration))
            if (highlighted) {
                binding.countText.setTextColor(green)
            } else {
                binding.countText.setTextColor(grey)
            }
        }

        // No of likes on this episode
        binding.categoryText.setText(Formatter.getInstance().formatCount(context, episode.likeCount))
        if (highlighted) {
            binding.categoryText.setTextColor(green)
            binding.downloadIcon.setImageResource(R.drawable.ic_like_light_1fa1eb_dark_white)
        } else {
            binding.categoryText.setTextColor(grey)
            binding.downloadIcon.setImageResource(R.drawable.ic_like_light_999_dark_baba)
        }
        // With the more button, the action area reports a long press to the listener and the
        // divider is hidden; without it, the divider takes its place.
        if (showMoreButton) {
            binding.actionLayout.setOnClickListener(ViewClickListener{
                listener?.onEpisodeLongPressed(episode)
            })
            binding.actionLayout.setVisibility(View.VISIBLE)
            binding.divider.setVisibility(View.GONE)
        } else {
            binding.actionLayout.setVisibility(View.GONE)
            binding.divider.setVisibility(View.VISIBLE)
        }

        // episodes with a state other than "success" are shown disabled
        if(!TextUtils.isEmpty(episode.episodeState) && episode.episodeState!!.length > 0 && episode.episodeState !=  "success") {
            // A null or empty state counts as normal; only a non-empty value other than "success"
            // disables the row. Either style runs last because it recolours views styled above.
            applyDisabledStyle(episode);
        } else {
            applyNormalStyle(episode);
        }
    }

    /**
     * Disabled Appearance
     * @param episode
     */
    fun applyDisabledStyle(episode: EpisodeEntity) {
        // Shows episodeInfo in the per-theme colour taken from the entity and greys the title. If
        // a colour string cannot be parsed, the exception is logged and the remaining colour calls
        // in the try block are skipped.
        AppLog.logWarning("EpisodeHolder!! setDiableBackGround")
        binding.subtitleText!!.setText(episode.episodeInfo)
        try {
            if (DarkModeManager.isNightModeActive()) {
                binding.subtitleText!!.setTextColor(Color.parseColor(episode.episodeInfoColorDark))
                binding.statusText!!.setTextColor(Color.parseColor("#646464"))
            } else {
                binding.subtitleText!!.setTextColor(Color.parseColor(episode.episodeInfoColorLight))
                binding.statusText!!.setTextColor(Color.parseColor("#8b8b8b"))
            }
        } catch (e: Exception) {
            AppLog.logWithTag("EpisodeHolder ", "e " + e.message)
        }
        binding.subtitleText!!.setVisibility(View.VISIBLE)
        binding.frame!!.setVisibility(View.VISIBLE)

        // In night mode the meta texts turn dark grey and the media and like icons switch to their
        // blocked variants, regardless of the media type chosen in bind; in day mode they keep the
        // colours from bind.
        if (DarkModeManager.isNightModeActive()) {
            binding.durationText!!.setTextColor(Color.parseColor("#515151"))
            binding.countText!!.setTextColor(Color.parseColor("#515151"))
            binding.categoryText!!.setTextColor(Color.parseColor("#515151"))
            binding.moreIcon!!.setImageResource(R.drawable.ic_audio_light_999_dark_baba_block)
            binding.downloadIcon!!.setImageResource(R.drawable.ic_like_light_999_dark_baba_block)
        }

        // A today episode gets a paler accent, applied last so it overrides the night-mode grey.
        if (TimeFormatter.isToday(episode.publishedAt)) {
            binding.durationText.setTextColor(ContextCompat.getColor(context, R.color.colorFB99A7))
        }
    }

    /**
     * Normal Appearance
     * @param episode
     */
    fun applyNormalStyle(episode: EpisodeEntity) {
        // normal is the highlight colour on highlighted rows and grey otherwise; the title uses it
        // only when highlighted and takes the dark title colour in other cases.
        val normal = ContextCompat.getColor(context, if (boundHighlighted) R.color.light1FA1EBDarkFFF else R.color.light999DarkBABABA)
        binding.statusText.setTextColor(if (boundHighlighted) normal else ContextCompat.getColor(context, R.color.light222DarkFFF))
        // Hides the info views that applyDisabledStyle may have shown on this recycled holder.
        binding.subtitleText!!.setVisibility(View.GONE)
        binding.frame!!.setVisibility(View.GONE)

        binding.durationText.setTextColor(normal)
        binding.countText.setTextColor(normal)
        binding.categoryText.setTextColor(normal)

        // The media icon image is set even where bind left the view hidden; a null media or an
        // unlisted type falls back to the audio icon.
        binding.moreIcon.setImageResource(when (episode.media?.type) {
            "video" -> R.drawable.ic_video_light_999_dark_baba
            "pdf" -> R.drawable.ic_pdf_light_999_dark_baba
            else -> if (boundHighlighted) R.drawable.ic_audio_light_1fa1eb_dark_white else R.drawable.ic_audio_light_999_dark_baba
        })
        binding.downloadIcon.setImageResource(if (boundHighlighted) R.drawable.ic_like_light_1fa1eb_dark_white else R.drawable.ic_like_light_999_dark_baba)
        // Unlike bind, the today colour here applies to any cast type, but never to highlighted
        // rows.
        if (!boundHighlighted && TimeFormatter.isToday(episode.publishedAt)) {
            binding.durationText.setTextColor(ContextCompat.getColor(context, R.color.colorFF2049))
        }
    }

    /**
     * The value is read against whatever max the last bind set: the duration in seconds for
     * highlighted rows and 1000 for rows with a saved position, so callers must pass the matching
     * unit.
     */
    fun setPlayProgress(percentage: Int) {
        binding.progressBar.setProgress(percentage)
    }

    /**
     * display purchase icon based on various condition
     */
    private fun updatePurchaseState(entity: EpisodeEntity, available: Boolean, castType: String, highlighted: Boolean) {
        // Default display
        binding.infoLayout.visibility = View.GONE
        binding.dateText.visibility = View.GONE
        binding.progressText.visibility = View.GONE
        binding.authorText.visibility = View.GONE
        binding.checkIcon.visibility = View.GONE

        // Available episodes show the check icon for every type but "J", using the audio icon for
        // free or paid episodes and a lock otherwise. Free episodes also show authorText, which
        // widens the title indent in bind.
        if (available) {
            if (castType != "J") {
                binding!!.badgeImage!!.visibility = View.GONE
                binding.checkIcon.visibility = View.VISIBLE

                if (entity.isFree || entity.isPaid) {
                    if (highlighted) {
                        binding.checkIcon.setImageResource(R.drawable.ic_audio_light_1fa1eb_dark_white)
                    } else {
                        binding.checkIcon.setImageResource(R.drawable.ic_audio_light_999_dark_baba)
                    }
                } else {
                    binding.checkIcon.setImageResource(R.drawable.ic_lock_item);
                }
            }

            if (entity.isFree) {
                // Free content
                binding.authorText.visibility = View.VISIBLE
            }
        } else { // content not available
            // Unavailable episodes that have pricing and are not free show either the purchased
            // marker or the price, the optional free-day text and the badge image loaded with a
            // black_70 colour. Unavailable free episodes, and those without pay, show none of
            // these views.
            if (entity.pay != null && !entity.isFree) {
                if (entity.isPaid) {
                    // Paid Episode but user has purchased it
                    binding.progressText.visibility = View.VISIBLE
                } else {
                    // Paid but not purchased
                    val priceText = Formatter.getInstance().formatCash(entity.pay!!.cash.toInt())
                    binding!!.infoLayout.visibility = View.VISIBLE
                    binding!!.titleText.text = priceText
                    if (!TextUtils.isEmpty(entity.pay!!.dayForFree)) {
                        binding!!.dateText.visibility = View.VISIBLE
                        binding!!.dateText.text = entity.pay!!.dayForFree
                    }
                    ImageLoader.loadRoundedColorImage(context, entity.image, 10, R.color.black_70, binding!!.badgeImage)
                }
            }
        }
    }

    /**
     * Uses the duration in seconds as max and the controller's current position as progress, so
     * 120 of 300 seconds fills 40 percent. The bar is shown only when media has a non-empty
     * duration; otherwise it keeps its previous visibility.
     */
    private fun updatePlayingProgress(episode: EpisodeEntity) {
        if (episode.media != null && !TextUtils.isEmpty(episode.media!!.duration)) {
            val duration = if (episode.media != null) TimeFormatter.parseDuration(episode.media!!.duration) else null
            if (duration != null) {
                binding.progressBar.setMax(duration.toInt())
                binding.progressBar.setProgress(PlaybackController.getCurrentPositionSeconds())
                AppLog.logDebug("setPlayingDuration duration : " + episode.media!!.duration + ", " + "{" +
                        "PlayerServiceViewModel.getCurrentPosition()" + ": " + PlaybackController.getCurrentPositionSeconds() + "}")
            }
            binding.progressBar.setVisibility(View.VISIBLE)
        }
    }
}
