/*
 * Binds one listening-history row. bind picks the subtitle style from the episode state, masks
 * adult titles, and shows the channel title, playback position, equalizer and delete button.
 * Playback position comes from the episode's media, and the progress bar counts seconds so that
 * setProgressPercent can later push a new position. A root click either toggles isSelectedDelete
 * in edit mode or asks the listener to open the entry; outside edit mode, the equalizer area works
 * as a delete button. bind must run first, because history and itemListener are lateinit and set
 * there, and isDarkTheme and isEditMode drive every later refresh.
 */
package app.list.holder

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.MylistHistoryItemBinding
import app.json.Formatter
import app.util2.DarkModeManager
import app.util2.ImageLoader
import app.util2.TimeFormatter
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.history.data.HistoryEntity
import log.AppLog
import playback.PlaybackController

class HistoryItemHolder(binding: MylistHistoryItemBinding) :
    BindingViewHolder<MylistHistoryItemBinding, HistoryEntity>(
        binding
    ) {
    private lateinit var history: HistoryEntity
    private var isDarkTheme = false
    private var isEditMode = false
    private lateinit var itemListener: HistoryItemListener

    fun bind(
        entity: HistoryEntity,
        isDarkTheme: Boolean,
        isEditMode: Boolean,
        listener: HistoryItemListener,
        blockedAdult: Int
    ) {
        super.bind(entity)

        AppLog.logWithTag("MyListHistoryHolder ", "episode " + entity.episode?.episodeState)
        this.history = entity
        this.itemListener = listener
        this.isDarkTheme = isDarkTheme
        this.isEditMode = isEditMode


        val episode = history.episode
        val episodeState = episode?.episodeState
        // A missing episode, an empty state or the state "success" gets the plain style: the
        // subtitle and thumbnail area are hidden, and the duration text uses the regular text
        // color.
        if (episode == null || episodeState.isNullOrEmpty() || episodeState == "success") {
            binding.durationText
                .setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.light222DarkFFF
                    )
                )
            binding.subtitleText.visibility = View.GONE
            binding.thumbnailLayout.visibility = View.GONE
        } else {
            // Any other state shows the episode's info text in its own color, taking the dark or
            // light value according to the current night mode.
            binding.subtitleText.text = episode.episodeInfo

            // A missing or unparsable color string throws; it is logged, and the subtitle keeps
            // whatever color it already had.
            try {
                if (DarkModeManager.isNightModeActive()) {
                    binding.subtitleText
                        .setTextColor(
                            Color.parseColor(
                                episode.episodeInfoColorDark
                            )
                        )
                } else {
                    binding.subtitleText
                        .setTextColor(
                            Color.parseColor(
                                episode.episodeInfoColorLight
                            )
                        )
                }
            } catch (e: Exception) {
                AppLog.logWithTag("EpisodeHolder ", "e " + e.message)
            }

            binding.subtitleText.visibility = View.VISIBLE
            binding.thumbnailLayout.visibility = View.VISIBLE
            binding.durationText
                .setTextColor(
                    context.resources
                        .getColor(
                            R.color.copyRightBlockTitle
                        )
                )
        }

        // Masks the title when the episode is adult-only and blockedAdult is any value other than
        // 2018061515; countText appears only in that case.
        if (episode != null && episode.isAdultOnly && blockedAdult != 2018061515) {
            binding.countText.visibility = View.VISIBLE

            val title = episode.title
            val result = StringBuilder()
            // Keeps at most three characters before the fixed asterisks, e.g. "Morning news"
            // becomes "Mor" followed by them, while "Hi" keeps both letters.
            if (title.length >= 3) {
                result.append(title.substring(0, 3)).append("***************************")
            } else {
                result.append(title).append("***************************")
            }
            binding.durationText.text = result.toString()
        } else {
            binding.countText.visibility = View.GONE
            binding.durationText.text = entity.episode?.title
        }
        binding.titleText.text = entity.channel?.title

        // These refreshes read the fields set above, so they must come after them;
        // updateCheckOverlay also reloads the cover.
        updateTitleView()
        updateProgressColor()
        updateDeleteButton()
        updateCheckOverlay()

        binding.root.setOnClickListener(ViewClickListener { view -> onRootClick(view) })
    }

    private fun onRootClick(v: View) {
        onItemClick()
    }

    /**
     * Treats progress as seconds, not a percentage: it becomes the time text and the bar position,
     * matching the bar max set from the duration in seconds.
     */
    fun setProgressPercent(progress: Int) {
        binding.statusText.text = TimeFormatter.formatSeconds(progress)
        binding.progressBar.progress = progress
    }

    private fun updateTitleView() {
        val media = history.episode?.media
        // Without media, the duration, time text and progress bar are all hidden.
        if (media != null) {
            val playSeconds = media.playSeconds
            val duration = media.duration


            // The duration string is shown as it is and converted to seconds for the bar's max, so
            // progress and max share the same unit.
            if (!duration.isNullOrEmpty()) {
                binding.dateText.text = duration
                binding.progressBar.max = TimeFormatter.toSeconds(duration)
                binding.dateText.visibility = View.VISIBLE
            } else {
                binding.dateText.visibility = View.GONE
            }
            // playSeconds is turned into milliseconds for formatTime, e.g. 90 seconds is passed as
            // 90000.
            binding.statusText.text = Formatter.getInstance().formatTime(playSeconds * 1000L)
            binding.progressBar.progress = playSeconds
            binding.statusText.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.dateText.visibility = View.GONE
            binding.statusText.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Only the currently playing episode, and only outside edit mode, gets the equalizer, blue
     * time text and blue progress drawable, each with a dark-theme variant; every other row falls
     * through to gray.
     */
    private fun updateProgressColor() {
        if (!isEditMode) {
            val episodeId = history.episode?.id
            if (!episodeId.isNullOrEmpty() && episodeId == PlaybackController.getCurrentEpisodeId()) {
                binding.equalizeAnim.visibility = View.VISIBLE
                // Animates while isShuffled() is true; otherwise the equalizer is shown stopped.
                if (PlaybackController.isShuffled()) {
                    binding.equalizeAnim.start()
                } else {
                    binding.equalizeAnim.stop()
                }
                binding.statusText.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color1FA1EB_100
                    )
                )
                if (isDarkTheme) {
                    binding.progressBar.progressDrawable =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.mylist_progress_blue_dark
                        )
                } else {
                    binding.progressBar.progressDrawable =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.mylist_progress_blue
                        )
                }
                // Returning here skips the gray styling below.
                return
            }
        }
        binding.equalizeAnim.visibility = View.GONE
        binding.statusText.setTextColor(
            ContextCompat.getColor(
                context, R.color.color999999
            )
        )
        if (isDarkTheme) {
            binding.progressBar.progressDrawable =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.mylist_progress_gray_dark
                )
        } else {
            binding.progressBar.progressDrawable =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.mylist_progress_gray
                )
        }
    }

    /**
     * Hands the bound entry to the listener; the holder itself removes nothing.
     */
    private fun onDeleteClick(v: View) {
        itemListener.onDelete(history)
    }


    /**
     * In edit mode the equalizer area is hidden, so only row selection is possible; otherwise it
     * gets a click listener that calls onDeleteClick.
     */
    private fun updateDeleteButton() {
        if (isEditMode) {
            binding.equalizerLayout.visibility = View.GONE
        } else {
            binding.equalizerLayout.visibility = View.VISIBLE
            binding.equalizerLayout.setOnClickListener(ViewClickListener { view ->
                onDeleteClick(
                    view
                )
            })
        }
    }

    private fun onItemClick() {
        if (isEditMode) {
            // The new selection is drawn before the listener is told, and the listener sees the
            // flipped flag.
            history.isSelectedDelete = !history.isSelectedDelete
            updateCheckOverlay()
            itemListener.onToggleCheck(history)
        } else {
            itemListener.onOpen(history)
        }
    }

    /**
     * A row marked for deletion gets a tinted divider, black_20 on the dark theme and white_60 on
     * the light one, plus the icon image. The cover is reloaded every time because its tint
     * follows the same flag.
     */
    private fun updateCheckOverlay() {
        if (history.isSelectedDelete) {
            if (isDarkTheme) {
                binding.divider.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.black_20
                    )
                )
            } else {
                binding.divider.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.white_60
                    )
                )
            }
            binding.iconImage.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
        } else {
            binding.iconImage.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }
        loadCover()
    }

    private fun loadCover() {
        // Edit mode tints selected rows; otherwise the tint marks the episode PlaybackController
        // reports as current.
        val show = if (isEditMode) {
            history.isSelectedDelete
        } else {
            val episodeId = history.episode?.id
            val isCurrent = !episodeId.isNullOrEmpty() && episodeId == PlaybackController.getCurrentEpisodeId()
            isCurrent
        }

        // The cover is the channel image, which is null when there is no channel.
        val imageUrl = history.channel?.image

        if (show) {
            ImageLoader.loadRoundedColorImage(
                context, imageUrl, 10, R.color.black_40, binding.thumbnailImage
            )
        } else {
            ImageLoader.loadRounded20Image(
                context, imageUrl, 10, binding.thumbnailImage
            )
        }
    }


    /**
     * Implemented by the list owner: onOpen on a normal click, onDelete from the equalizer area,
     * and onToggleCheck after a selection flips in edit mode.
     */
    interface HistoryItemListener {
        fun onOpen(entity: HistoryEntity)
        fun onDelete(entity: HistoryEntity)
        fun onToggleCheck(entity: HistoryEntity)
    }
}
