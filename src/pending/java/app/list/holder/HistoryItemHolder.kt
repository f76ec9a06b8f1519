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

/**
 * Shows one listening-history row. It has play progress, a delete button in normal mode, and
 * selection for deletion in edit mode.
 */
class HistoryItemHolder(binding: MylistHistoryItemBinding) :
    BindingViewHolder<MylistHistoryItemBinding, HistoryEntity>(
        binding
    ) {
    private lateinit var history: HistoryEntity
    private var isDarkTheme = false
    private var isEditMode = false
    private lateinit var itemListener: HistoryItemListener

    /**
     * blockedAdult controls title masking; isEditMode decides which controls show and what a tap
     * does.
     */
    fun bind(
        entity: HistoryEntity,
        isDarkTheme: Boolean,
        isEditMode: Boolean,
        listener: HistoryItemListener,
        blockedAdult: Int
    ) {
        super.bind(entity)

        AppLog.logWithTag("MyListHistoryHolder ", "episode " + entity.getEpisode()?.getEpisodeState())
        this.history = entity
        this.itemListener = listener
        this.isDarkTheme = isDarkTheme
        this.isEditMode = isEditMode


        val episode = history.getEpisode()
        val episodeState = episode?.getEpisodeState()
        // A missing episode, an empty state or "success" is treated as normal: no state subtitle,
        // no thumbnail, default title color.
        if (episode == null || episodeState.isNullOrEmpty() || episodeState == "success") {
            getBinding().durationText
                .setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.light222DarkFFF
                    )
                )
            getBinding().subtitleText.visibility = View.GONE
            getBinding().thumbnailLayout.visibility = View.GONE
        } else {
            getBinding().subtitleText.text = episode.getEpisodeInfo()

            // Color.parseColor throws on a malformed color string. The failure is only logged, and
            // the subtitle keeps its previous color.
            try {
                if (DarkModeManager.isNightModeActive()) {
                    getBinding().subtitleText
                        .setTextColor(
                            Color.parseColor(
                                episode.getEpisodeInfoColorDark()
                            )
                        )
                } else {
                    getBinding().subtitleText
                        .setTextColor(
                            Color.parseColor(
                                episode.getEpisodeInfoColorLight()
                            )
                        )
                }
            } catch (e: Exception) {
                AppLog.logWithTag("EpisodeHolder ", "e " + e.message)
            }

            getBinding().subtitleText.visibility = View.VISIBLE
            getBinding().thumbnailLayout.visibility = View.VISIBLE
            getBinding().durationText
                .setTextColor(
                    context.resources
                        .getColor(
                            R.color.copyRightBlockTitle
                        )
                )
        }

        // Adult titles are cut to their first three characters plus a fixed run of asterisks,
        // unless blockedAdult is 2018061515. For example, "Night talk" becomes "Nig" followed by
        // the asterisks; shorter titles are kept whole.
        if (episode != null && episode.isAdultOnly() && blockedAdult != 2018061515) {
            getBinding().countText.visibility = View.VISIBLE

            val title = episode.getTitle()
            val result = StringBuilder()
            if (title.length >= 3) {
                result.append(title.substring(0, 3)).append("***************************")
            } else {
                result.append(title).append("***************************")
            }
            getBinding().durationText.text = result.toString()
        } else {
            getBinding().countText.visibility = View.GONE
            getBinding().durationText.text = entity.getEpisode()?.getTitle()
        }
        getBinding().titleText.text = entity.getChannel()?.getTitle()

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
     * progress is in seconds. It drives both the bar and the elapsed text, so the bar max must be
     * in seconds too.
     */
    fun setProgressPercent(progress: Int) {
        getBinding().statusText.text = TimeFormatter.formatSeconds(progress)
        getBinding().progressBar.progress = progress
    }

    private fun updateTitleView() {
        val media = history.getEpisode()?.getMedia()
        if (media != null) {
            val playSeconds = media.getPlaySeconds()
            val duration = media.getDuration()


            // The bar max comes from the duration string via TimeFormatter.toSeconds, so it
            // matches the playSeconds units.
            if (!duration.isNullOrEmpty()) {
                getBinding().dateText.text = duration
                getBinding().progressBar.max = TimeFormatter.toSeconds(duration)
                getBinding().dateText.visibility = View.VISIBLE
            } else {
                getBinding().dateText.visibility = View.GONE
            }
            // formatTime takes milliseconds, so 90 play seconds is passed as 90,000.
            getBinding().statusText.text = Formatter.getInstance().formatTime(playSeconds * 1000L)
            getBinding().progressBar.progress = playSeconds
        } else {
            // Without media, the duration, elapsed text and progress bar are all hidden.
            getBinding().dateText.visibility = View.GONE
            getBinding().statusText.visibility = View.GONE
            getBinding().progressBar.visibility = View.GONE
        }
    }

    /**
     * The playing episode gets the equalizer, blue elapsed text and a blue bar. All other rows,
     * and every row in edit mode, get gray.
     */
    private fun updateProgressColor() {
        if (!isEditMode) {
            val episodeId = history.getEpisode()?.getId()
            if (!episodeId.isNullOrEmpty() && episodeId == PlaybackController.getCurrentEpisodeId()) {
                getBinding().equalizeAnim.visibility = View.VISIBLE
                if (PlaybackController.isShuffled()) {
                    getBinding().equalizeAnim.b()
                } else {
                    getBinding().equalizeAnim.c()
                }
                getBinding().statusText.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color1FA1EB_100
                    )
                )
                if (isDarkTheme) {
                    getBinding().progressBar.progressDrawable =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.mylist_progress_blue_dark
                        )
                } else {
                    getBinding().progressBar.progressDrawable =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.mylist_progress_blue
                        )
                }
                return
            }
        }
        getBinding().equalizeAnim.visibility = View.GONE
        getBinding().statusText.setTextColor(
            ContextCompat.getColor(
                context, R.color.color999999
            )
        )
        if (isDarkTheme) {
            getBinding().progressBar.progressDrawable =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.mylist_progress_gray_dark
                )
        } else {
            getBinding().progressBar.progressDrawable =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.mylist_progress_gray
                )
        }
    }

    private fun onDeleteClick(v: View) {
        itemListener.onDelete(history)
    }


    /**
     * The equalizer layout serves as the delete button. It is hidden in edit mode, where rows are
     * marked through selection instead.
     */
    private fun updateDeleteButton() {
        if (isEditMode) {
            getBinding().equalizerLayout.visibility = View.GONE
        } else {
            getBinding().equalizerLayout.visibility = View.VISIBLE
            getBinding().equalizerLayout.setOnClickListener(ViewClickListener { view ->
                onDeleteClick(
                    view
                )
            })
        }
    }

    /**
     * In edit mode a tap flips the delete mark and redraws the overlay before notifying the
     * listener.
     */
    private fun onItemClick() {
        if (isEditMode) {
            history.setSelectedDelete(!history.isSelectedDelete())
            updateCheckOverlay()
            itemListener.onToggleCheck(history)
        } else {
            itemListener.onOpen(history)
        }
    }

    /**
     * The divider tints selected rows, darker in the dark theme. The cover is reloaded because its
     * tint follows the same rule.
     */
    private fun updateCheckOverlay() {
        if (history.isSelectedDelete()) {
            if (isDarkTheme) {
                getBinding().divider.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.black_20
                    )
                )
            } else {
                getBinding().divider.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.white_60
                    )
                )
            }
            getBinding().iconImage.visibility = View.VISIBLE
            getBinding().divider.visibility = View.VISIBLE
        } else {
            getBinding().iconImage.visibility = View.GONE
            getBinding().divider.visibility = View.GONE
        }
        loadCover()
    }

    /**
     * The cover is tinted for selected rows in edit mode, and for the currently playing episode
     * otherwise.
     */
    private fun loadCover() {
        val show = if (isEditMode) {
            history.isSelectedDelete()
        } else {
            val episodeId = history.getEpisode()?.getId()
            val isCurrent = !episodeId.isNullOrEmpty() && episodeId == PlaybackController.getCurrentEpisodeId()
            isCurrent
        }

        val imageUrl = history.getChannel()?.getImage()

        if (show) {
            ImageLoader.loadRoundedColorImage(
                context, imageUrl, 10, R.color.black_40, getBinding().thumbnailImage
            )
        } else {
            ImageLoader.loadRounded20Image(
                context, imageUrl, 10, getBinding().thumbnailImage
            )
        }
    }


    /**
     * onDelete comes from the delete button, onToggleCheck from taps in edit mode, and onOpen from
     * taps otherwise.
     */
    interface HistoryItemListener {
        fun onOpen(entity: HistoryEntity)
        fun onDelete(entity: HistoryEntity)
        fun onToggleCheck(entity: HistoryEntity)
    }
}
