/*
 * Fragment for the bottom player controls: the main seek bar, a read-only range slider, bookmark
 * markers, play/pause and skip buttons, and an alternate player bar shown by
 * onDiloDurationChanged. It reads playback state synchronously from PlaybackController and reacts
 * to Rx streams subscribed in bindViewModels, all delivered on the main thread. The initialized
 * flag gates the one-time seek bar setup. refreshUi clears it, updateSeekBar sets it once a
 * duration is known and the player is prepared, and updatePlaybackPosition keeps retrying that
 * setup until then. currentEpisodeId stops repeat bookmark requests for the same episode, and
 * login events clear it to force a reload.
 */
package com.quavalio.podbbang.screen.mainplayer

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.bookmark.data.Bookmark
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.mainplayer.bookmark.BookmarkViewModel
import app.databinding.PlayerBookmarkBinding
import app.ad.model.AdHolder
import app.ad.model.AdItem
import app.ad.model.AdItemImpl
import app.ad.model.EmptyAdItem
import log.AppLog
import app.event.AppEvent
import app.event.EventStream
import app.prefs.MyInfoManager
import playback.PlaybackController
import app.playback.event.InfoEvent
import app.playback.event.PlaybackEvent
import app.playback.event.PlaybackEventBus
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollErrorEvent
import app.playback.event.PrerollLoadedEvent
import app.playback.event.PrerollStartedEvent
import app.playback.event.SeekEvent
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import event.PendingPositionEvent
import app.event3.PlainEvent
import event.DurationChangedEvent
import app.event3.Event2 as StatusEvent
import app.event3.EventBus as StatusEventBus
import app.util2.AppUtils
import app.util2.TimeFormatter
import app.util2.runSafely

/**
 * Tag passed to AppLog.logWithTag by the lifecycle and event logs below.
 */
private const val TAG = "MainPlayerBottomFragment"

/**
 * Inflates R.layout.fragment_mainplayer_player through BaseFragment, which supplies binding and
 * the disposables container used in bindViewModels.
 */
class MainPlayerBottomFragment :
    BaseFragment<PlayerBookmarkBinding>(
        R.layout.fragment_mainplayer_player
    ) {

    /**
     * Resolved lazily against the parent fragment's ViewModelProvider, so it is the same
     * PlayerViewModel instance the parent gets. First access happens in bindViewModels, and
     * requireParentFragment throws if this fragment has no parent.
     */
    private val mainPlayerViewModel: PlayerViewModel by lazy {
        createMainPlayerViewModel(this)
    }

    /**
     * True once the seek bar listener is attached with a nonzero duration. refreshUi resets it to
     * false so the next updateSeekBar call redoes the setup.
     */
    private var initialized = false
    /**
     * Id of the episode whose bookmarks were last requested. loadEpisode skips the request while
     * it matches, and handleLoginEvent sets it to null to force a new request.
     */
    private var currentEpisodeId: String? = null

    private val bookmarkViewModel: BookmarkViewModel by lazy {
        createBookmarkViewModel(this)
    }

    companion object {
        fun newInstance(): MainPlayerBottomFragment {
            return MainPlayerBottomFragment()
        }
    }

    /**
     * With firstTime set, max, progress and both time labels are always painted from the
     * controller, even when duration is 0. The one-time part (listener, range slider, bookmark
     * load) runs only when duration is nonzero, the player is prepared and initialized is false.
     * Example: refreshUi before preparation paints 0 and returns at the isPrepared check. The next
     * position event calls this again, until preparation succeeds.
     */
    private fun updateSeekBar(firstTime: Boolean) {
        val duration: Int = PlaybackController.getDurationSeconds()
        val position: Int = PlaybackController.getCurrentPositionSeconds()

        AppLog.logDebug("init: " + initialized + ", duration: " + duration + ", position: " + position)

        if (firstTime) {
            binding.controlBinding.seekBar.max = duration
            binding.controlBinding.seekBar.progress = position
            binding.controlBinding.titleText.text = TimeFormatter.convertSecondsToHMS(duration)
            binding.controlBinding.timeText.text = TimeFormatter.convertSecondsToHMS(position)
        }

        // Stops when no duration is known yet or the setup already ran.
        if (duration == 0 || initialized) return

        if (!PlaybackController.isPrepared()) return
        // Set before the listener is attached, so later position updates take
        // updatePlaybackPosition's direct path.
        initialized = true

        binding.controlBinding.seekBar.max = duration
        binding.controlBinding.seekBar.progress = position
        binding.controlBinding.titleText.text = TimeFormatter.convertSecondsToHMS(duration)
        binding.controlBinding.timeText.text = TimeFormatter.convertSecondsToHMS(position)
        binding.controlBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // The lower bound comes from getMaxIndex and the upper bound from
                    // getRepeatMode; a null on either side means no bound there. Example: lower
                    // bound 30 and a drag to 10 snap the bar back to 30, and the parent footer
                    // shows 30 seconds formatted.
                    val minIndex = PlaybackController.getMaxIndex()
                    val maxIndex = PlaybackController.getRepeatMode()
                    var target = progress
                    // Keep the user's seek inside the allowed range
                    if (minIndex != null && minIndex > target) {
                        seekBar.progress = minIndex
                        target = minIndex
                    } else if (maxIndex != null && maxIndex < target) {
                        seekBar.progress = maxIndex
                        target = maxIndex
                    }
                    // Shows the dragged time in the parent footer during the drag;
                    // onStopTrackingTouch hides it again.
                    updateParentTitle(true, TimeFormatter.convertSecondsToHMS(target))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The seek is sent only when the drag ends, using the possibly clamped progress, so
            // one gesture gives one seekTo call.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AppLog.logDebug("progress: " + seekBar.progress)
                PlaybackController.seekTo(seekBar.progress)
                updateParentTitle(false, "")
            }
        })

        // If the player is already buffering at setup, the range slider is shown now rather than
        // waiting for a status event.
        if (PlaybackController.isBuffering()) {
            updateRangeSlider(true)
        }

        // Bookmarks load only after a duration is known, because updateBookmarkMarkers sizes the
        // bookmark bar to it.
        loadEpisode()
    }

    private fun setupClickListeners() {
        // Shows the configured skip seconds, 30 when the preference is unset. positionSubject and
        // secondsSubject later overwrite these same labels.
        binding.bottomText.text = PrefsManager.getInstance().getInt(PrefKeys.playerPrevTimeMove, 30).toString()
        binding.leftText.text = PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, 30).toString()

        // bottomLayout, leftLayout, rightIcon, bottomFrame and leftFrame each map to one of the
        // extension handlers at the end of the file.
        binding.bottomLayout.setOnClickListener(ViewClickListener { onNextClick(it) })

        binding.leftLayout.setOnClickListener(ViewClickListener { onPrevClick(it) })

        binding.rightIcon.setOnClickListener(ViewClickListener { onPlayPauseClick(it) })

        binding.bottomFrame.setOnClickListener(ViewClickListener { onForwardClick(it) })

        binding.leftFrame.setOnClickListener(ViewClickListener { onRewindClick(it) })

        // Draws the initial icon, enable state and seek bar after the listeners exist.
        refreshUi()
    }

    /**
     * Until initialized is set, each update retries the full setup and drops the given position,
     * which updateSeekBar reads again from the controller.
     */
    private fun updatePlaybackPosition(position: Int) {
        if (!initialized) {
            this.updateSeekBar(true)
            return
        }
        binding.controlBinding.seekBar.progress = position
        binding.controlBinding.timeText.text = TimeFormatter.convertSecondsToHMS(position)
    }

    /**
     * Converts the bounds in seconds into 0–100 percentages for rangeSeekBar, which is disabled
     * and only displays them. Example: lower bound 90 with duration 600 gives 90*100/600 = 15.
     * Integer division truncates, so 599 of 600 gives 99. Results out of range fall back to 0 for
     * the lower thumb and 100 for the upper thumb.
     */
    private fun updateRangeSlider(visible: Boolean) {
        if (visible) {
            binding.rangeFrame.visibility = View.VISIBLE
            binding.rangeSeekBar.isEnabled = false
            val minIndex = PlaybackController.getMaxIndex()
            val duration = PlaybackController.getDurationSeconds()
            if (minIndex != null && duration > 0) {
                var percentage = minIndex * 100 / duration
                if (percentage < 0 || percentage > 100) percentage = 0
                binding.rangeSeekBar.minThumbValue = percentage
            }
            val maxIndex: Int? = PlaybackController.getRepeatMode()
            if (maxIndex != null && duration > 0) {
                var percentage: Int = maxIndex * 100 / duration
                if (percentage < 0 || percentage > 100) percentage = 100
                binding.rangeSeekBar.maxThumbValue = percentage
                // With no upper bound the upper thumb is hidden by zero alpha, not removed. A null
                // lower bound leaves the lower thumb at its previous value.
                binding.rangeSeekBar.maxThumbDrawable.alpha = 255
            } else {
                binding.rangeSeekBar.maxThumbDrawable.alpha = 0
            }
        } else {
            binding.rangeFrame.visibility = View.GONE
        }
    }

    /**
     * markDrawables is keyed by bookmark seconds, so bookmarks at the same second share one
     * marker. The bar max is reset to the current duration on every call. If the drawable fails to
     * load, the bar is shown with no markers.
     */
    private fun updateBookmarkMarkers(bookmarkList: List<Bookmark>?) {
        if (bookmarkList.isNullOrEmpty()) {
            AppLog.logDebug("bookmark is empty")
            binding.bookmarkBar.visibility = View.GONE
        } else {
            binding.bookmarkBar.visibility = View.VISIBLE
            val duration: Int = PlaybackController.getDurationSeconds()
            AppLog.logDebug("duration : $duration")
            binding.bookmarkBar.max = duration
            AppLog.logDebug("bookmark size: " + bookmarkList.size + ", max: " + binding.bookmarkBar.max)
            binding.bookmarkBar.markDrawables.clear()
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_bookmark_small)
            if (drawable != null) {
                for (bookmark in bookmarkList) {
                    binding.bookmarkBar.markDrawables.put(bookmark.seconds, drawable)
                }
            }
            // The marker map was changed in place, so the bar is asked to redraw and re-measure.
            binding.bookmarkBar.invalidate()
            binding.bookmarkBar.requestLayout()
        }
    }

    /**
     * While a preroll exists, play/pause stays enabled, but the seek bar, skip icons and frames
     * are disabled and their labels greyed. Otherwise all of them follow isEnabled. isEnabled is
     * false when there is no current episode, when the episode is adult-only and userStatusCode
     * differs from the fixed code compared here, or when the episode has a pay value and is not
     * paid.
     */
    private fun updatePlayerButtons() {
        var isEnabled = true
        if (PlaybackController.getPreroll() != null) {
            AppLog.logDebug("setEnablePlayerBtn : ${true}")
        } else {
            val episode = PlaybackController.getCurrentEpisode()
            if (episode != null) {
                if (episode.isAdultOnly && AppUtils.getInstance().userStatusCode != 2018061515) {
                    isEnabled = false
                }
                if (episode.pay != null && !episode.isPaid) {
                    isEnabled = false
                }
            } else {
                isEnabled = false
            }
        }

        AppLog.logDebug("setEnablePlayerBtn : $isEnabled")
        binding.rightIcon.isEnabled = isEnabled

        if (PlaybackController.getPreroll() != null) {
            binding.controlBinding.seekBar.isEnabled = false
            binding.bottomIcon.isEnabled = false
            binding.leftIcon.isEnabled = false
            binding.bottomFrame.isEnabled = false
            binding.leftFrame.isEnabled = false
            binding.bottomText.setTextColor(ContextCompat.getColor(requireContext(), R.color.subTitleTextColor))
            binding.leftText.setTextColor(ContextCompat.getColor(requireContext(), R.color.subTitleTextColor))
        } else {
            binding.controlBinding.seekBar.isEnabled = isEnabled
            binding.bottomIcon.isEnabled = isEnabled
            binding.leftIcon.isEnabled = isEnabled
            binding.bottomFrame.isEnabled = isEnabled
            binding.leftFrame.isEnabled = isEnabled
            if (isEnabled) {
                binding.bottomText.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainTitleTextColor))
                binding.leftText.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainTitleTextColor))
            } else {
                binding.bottomText.setTextColor(ContextCompat.getColor(requireContext(), R.color.subTitleTextColor))
                binding.leftText.setTextColor(ContextCompat.getColor(requireContext(), R.color.subTitleTextColor))
            }
        }

    }

    /**
     * Hiding the main seek bar also clears the bookmark markers, which are sized to that bar's
     * duration.
     */
    private fun setSeekBarVisible(visible: Boolean) {
        AppLog.logWithTag(TAG, "visibility " + visible)
        if (visible) {
            binding.controlBinding.root.visibility = View.VISIBLE
        } else {
            binding.controlBinding.root.visibility = View.GONE
            updateBookmarkMarkers(null)
        }
    }

    /**
     * Writes into the parent MainPlayerFragment's footer and does nothing under any other parent.
     * The text is set even when hiding, so an empty string clears it.
     */
    private fun updateParentTitle(visible: Boolean, folloingTime: String) {
        AppLog.logDebug("( getParentFragment() instanceof MainPlayerFragment ) " + (parentFragment is MainPlayerFragment))
        if (parentFragment is MainPlayerFragment) {
            val playerFragment: MainPlayerFragment? = parentFragment as? MainPlayerFragment
            if (playerFragment != null) {
                if (visible) {
                    playerFragment.binding.footerLeft.visibility = View.VISIBLE
                } else {
                    playerFragment.binding.footerLeft.visibility = View.GONE
                }
                playerFragment.binding.sealText.text = folloingTime
            }
        }
    }

    /**
     * Bookmarks are requested only when the user is logged in, no preroll exists, and the current
     * episode differs from currentEpisodeId. Logged-out or preroll states clear the markers
     * instead. Results arrive through bookmarkViewModel.bookmarks, subscribed in bindViewModels.
     */
    private fun loadEpisode() {
        if (MyInfoManager.getInstance().isLoggedIn) {
            if (!PlaybackController.hasPreroll()) {
                val episode: EpisodeEntity? = PlaybackController.getCurrentEpisode()
                if (episode != null && episode.id != currentEpisodeId) {
                    currentEpisodeId = episode.id
                    bookmarkViewModel.loadBookmarks(episode.id)
                }
            } else {
                updateBookmarkMarkers(null)
            }
        } else {
            updateBookmarkMarkers(null)
        }
    }

    /**
     * Each subscription is kept in disposables and observed on the main thread, so the handlers
     * can touch views. This must run after the view exists, because the handlers read binding.
     */
    private fun bindViewModels() {
        // Position values replace bottomText, and the secondsSubject values below replace
        // leftText.
        disposables.add(mainPlayerViewModel.positionSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({
                updateCurrentCount(this, it)
            }, {
                it.printStackTrace()
            })
        )

        disposables.add(mainPlayerViewModel.secondsSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({
                updateCountText(this, it)
            }, {
                it.printStackTrace()
            })
        )

        // Preroll and seek events go to handlePlayerEvent.
        disposables.add(PlaybackEventBus.observePlaybackEvents()
            .observeOn(Schedulers.mainThread())
            .subscribe({
                handlePlayerEvent(this, it)
            }, {
                it.printStackTrace()
            })
        )

        disposables.add(StatusEventBus.observeEvents()
            .observeOn(Schedulers.mainThread())
            .subscribe({
                handleStatusEvent(this, it)
            }, {
                it.printStackTrace()
            })
        )

        disposables.add(PlaybackEventBus.observeInfoEvents()
            .observeOn(Schedulers.mainThread())
            .subscribe({
                handleProgressEvent(this, it)
            }, {
                it.printStackTrace()
            })
        )

        disposables.add(bookmarkViewModel.bookmarks
            .observeOn(Schedulers.mainThread())
            .subscribe({
                handleBookmarkList(this, it)
            }, {
                it.printStackTrace()
            })
        )

        // Every AppEvent on this stream is treated as a login change.
        disposables.add(EventStream.observeEvents()
            .observeOn(Schedulers.mainThread())
            .subscribe { iLoginEvent: AppEvent ->
                handleLoginEvent(this, iLoginEvent)
            }
        )

        // Ad items are only logged.
        disposables.add(AdHolder.observeAd()
            .observeOn(Schedulers.mainThread())
            .subscribe({ iDiloEvent: AdItem ->
                handleDiloEvent(iDiloEvent)
            }, { throwable: Throwable ->
                throwable.printStackTrace()
            })
        )

    }

    /**
     * Clears initialized so the seek bar setup runs again. It picks the pause icon when isShuffled
     * reports true and the play icon otherwise, then refreshes the enable state and repaints the
     * seek bar.
     */
    fun refreshUi() {
        AppLog.logWithTag(TAG, "")

        initialized = false
        if (PlaybackController.isShuffled()) {
            binding.rightIcon.setImageResource(R.drawable.btn_player_pause_selector)
        } else {
            binding.rightIcon.setImageResource(R.drawable.btn_player_play_selector)
        }
        updatePlayerButtons()
        updateSeekBar(true)
    }

    /**
     * Returns early when the fragment is not added. Otherwise it updates the alternate
     * playerBarBinding bar, not the main control seek bar, and then refreshes the play/pause icon.
     */
    fun updateDiloSeekBar(progress: Int) {
        AppLog.logWarning("progress " + progress)
        if (!isAdded) {
            return
        }

        AppLog.logDebug("progressDiloSeekbar() isAdded : " + isAdded)
        binding.playerBarBinding.seekBar.progress = progress
        val progressStr = TimeFormatter.convertSecondsToHMS(progress)
        AppLog.logDebug("progressDiloSeekbar() progressStr : $progressStr")
        binding.playerBarBinding.subtitleText.text = progressStr
        resetPlayPauseButton()
    }

    /**
     * Pause icon when isEpisodeLoaded is true, play icon otherwise.
     */
    fun resetPlayPauseButton() {
        AppLog.logWithTag(TAG, "")
        if (PlaybackController.isEpisodeLoaded()) {
            AppLog.logDebug("resetPlayPauseBtn() - btn_player_pause_selector")
            binding.rightIcon.setImageResource(R.drawable.btn_player_pause_selector)
        } else {
            AppLog.logDebug("resetPlayPauseBtn() - btn_player_play_selector")
            binding.rightIcon.setImageResource(R.drawable.btn_player_play_selector)
        }
    }

    /**
     * Swaps the main seek bar for the disabled playerBarBinding bar sized to the given duration;
     * hideDiloSeekBar reverses the swap. The isAdded check returns only from the runSafely lambda.
     */
    fun onDiloDurationChanged(duration: Int) {
        AppLog.logWithTag(TAG, "[DILO] duration $duration")

        runSafely {
            if (!isAdded) {
                return@runSafely
            }
            setSeekBarVisible(false)
            binding.playerBarBinding.root.visibility = View.VISIBLE
            binding.playerBarBinding.seekBar.isEnabled = false
            binding.playerBarBinding.seekBar.max = duration

            val durationStr = TimeFormatter.convertSecondsToHMS(duration)
            binding.playerBarBinding.titleText.text = durationStr

            updatePlayerButtons()
            resetPlayPauseButton()
        }
    }

    fun hideDiloSeekBar() {
        AppLog.logWithTag(TAG, "")
        if (!isAdded) {
            return
        }

        setSeekBarVisible(true)
        binding.playerBarBinding.root.visibility = View.GONE
    }

    /**
     * Height of rightLayout, which reads 0 before the view has been laid out.
     */
    val contentHeight: Int
        get() = binding.rightLayout.height

    /**
     * ViewModelProvider keyed on the parent returns one PlayerViewModel per parent, shared with
     * anything else that uses the same owner.
     */
    private fun createMainPlayerViewModel(fragment: MainPlayerBottomFragment): PlayerViewModel {
        return ViewModelProvider((fragment.requireParentFragment())).get(PlayerViewModel::class.java)
    }

    private fun createBookmarkViewModel(fragment: MainPlayerBottomFragment): BookmarkViewModel {
        return BookmarkViewModel.getViewModel(fragment)
    }

    private fun updateCurrentCount(fragment: MainPlayerBottomFragment, count: Int) {
        fragment.binding.bottomText.text = count.toString()
    }

    private fun updateCountText(fragment: MainPlayerBottomFragment, count: Int) {
        fragment.binding.leftText.text = count.toString()
    }

    /**
     * Subscriptions are made before the click setup, so the refreshUi call inside
     * setupClickListeners runs with the streams already active.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModels()
        setupClickListeners()
        PlaybackController.isEpisodeLoaded()
    }

    /**
     * Preroll loaded only refreshes the enable state. Preroll started and preroll error also show
     * the play icon, and preroll ended repaints the seek bar and shows pause. Seek events at
     * position 0 or below are ignored, so a seek to the start does not move the bar through this
     * path.
     */
    private fun handlePlayerEvent(fragment: MainPlayerBottomFragment,
            event: PlaybackEvent) {
        if (event is PrerollLoadedEvent) {
                AppLog.logWithTag(TAG, "PlayerEventOnLoad")
                fragment.updatePlayerButtons()
        } else if (event is PrerollStartedEvent) {
                AppLog.logWithTag(TAG, "PlayerEventOnPause")
                fragment.updatePlayerButtons()
                fragment.binding.rightIcon.setImageResource(R.drawable.btn_player_play_selector)
        } else if (event is PrerollEndedEvent) {
                AppLog.logWithTag(TAG, "PlayerEventOnPlay")
                fragment.updateSeekBar(true)
                fragment.updatePlayerButtons()
                fragment.binding.rightIcon.setImageResource(R.drawable.btn_player_pause_selector)
        } else if (event is PrerollErrorEvent) {
                AppLog.logWithTag(TAG, "PlayerEventOnStop")
                fragment.updatePlayerButtons()
                fragment.binding.rightIcon.setImageResource(R.drawable.btn_player_play_selector)
        } else if (event is SeekEvent) {
            val seekCompleteEvent: SeekEvent = event
            if (seekCompleteEvent.position > 0) {
                fragment.updatePlaybackPosition(seekCompleteEvent.position)
            }
        }
    }

    /**
     * Duration or pending-position events show and recompute the range slider, a PlainEvent hides
     * it, and other status events are ignored.
     */
    private fun handleStatusEvent(fragment: MainPlayerBottomFragment,
            event: StatusEvent) {
        if (event is DurationChangedEvent || event is PendingPositionEvent) {
            fragment.updateRangeSlider(true)
        } else if (event is PlainEvent) {
            fragment.updateRangeSlider(false)
        }
    }

    private fun handleProgressEvent(fragment: MainPlayerBottomFragment,
            event: InfoEvent) {
        // Negative values are dropped. Zero and above either move the bar or trigger the
        // first-time setup.
        if (event.value >= 0) {
                fragment.updatePlaybackPosition(event.value)
        }
    }

    private fun handleBookmarkList(fragment: MainPlayerBottomFragment,
            bookmarks: List<Bookmark>) {
        fragment.updateBookmarkMarkers(bookmarks)
    }

    /**
     * Clearing currentEpisodeId makes loadEpisode request bookmarks again for the same episode, or
     * clear the markers if the user is now logged out.
     */
    private fun handleLoginEvent(fragment: MainPlayerBottomFragment,
            iLoginEvent: AppEvent) {
        AppLog.logDebug("LoginEventBus Event is $iLoginEvent")

        fragment.currentEpisodeId = null
        fragment.loadEpisode()
    }

    /**
     * Logs only; the concrete ad item type picks the message.
     */
    private fun handleDiloEvent(iDiloEvent: AdItem) {
        if (iDiloEvent is AdItemImpl) {
                AppLog.logWithTag(TAG, "[PDILO] DiloEventOnLoad")
        } else if (iDiloEvent is EmptyAdItem) {
                AppLog.logWithTag(TAG, "[PDILO] DiloEventOnProgress")
        }
    }

}

// Click handlers for the player control buttons

private fun MainPlayerBottomFragment.onNextClick(view: View) {
    // Runs for taps on bottomLayout.
    PlaybackController.stopPlayer()
}

private fun MainPlayerBottomFragment.onPrevClick(view: View) {
    // Runs for taps on leftLayout.
    PlaybackController.skipToPrevious()
}

private fun MainPlayerBottomFragment.onPlayPauseClick(view: View) {
    // Runs for taps on rightIcon; the icon itself is updated by refreshUi, the event handlers and
    // resetPlayPauseButton.
    PlaybackController.togglePlayPause()
}

private fun MainPlayerBottomFragment.onForwardClick(view: View) {
    // Runs for taps on bottomFrame.
    PlaybackController.skipBackward()
}

private fun MainPlayerBottomFragment.onRewindClick(view: View) {
    // Runs for taps on leftFrame.
    PlaybackController.skipForward()
}
