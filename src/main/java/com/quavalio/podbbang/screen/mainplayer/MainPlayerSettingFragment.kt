/*
 * Drives the player settings panel: six speed buttons, previous and next skip-interval steppers,
 * an A-B loop toggle, a bookmark button with a count badge, a music volume slider and an optional
 * system equalizer launcher. onViewCreated first subscribes to the bookmark stream and the player
 * event stream, then setupViews installs the click listeners and draws each control's starting
 * state. Speed and skip changes go to PlaybackController and to the PlayerViewModel shared through
 * the parent fragment, and skip intervals are also stored in PrefsManager. Skip, speed, A-B start
 * and bookmark taps are refused with a toast while PlaybackController.isPlayingLive() is true.
 */
package com.quavalio.podbbang.screen.mainplayer

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.bookmark.data.Bookmark
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.mainplayer.bookmark.BookmarkFragment
import com.quavalio.podbbang.screen.mainplayer.bookmark.BookmarkViewModel

import base.ViewClickListener

import app.databinding.PlayerControlBinding
import app.event3.PlainEvent
import app.event3.EventBus as PlayerEvents
import app.playback.event.PositionHolder
import app.prefs.MyInfoManager
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import log.AppLog
import org.greenrobot.eventbus.EventBus
import playback.PlaybackController

/**
 * Reaches its views through PlayerControlBinding from BaseFragment; every binding access happens
 * from onViewCreated onward or inside listeners installed there.
 */
class MainPlayerSettingFragment : BaseFragment<PlayerControlBinding>(R.layout.fragment_mainplayer_setting) {

    // View Model
    private val playerViewModel: PlayerViewModel by lazy {
        // Scoped to the parent fragment rather than this one, so values published here reach the
        // parent's PlayerViewModel; requireParentFragment throws if this fragment is not nested,
        // and the lazy lookup first runs inside a click handler.
        this.requireParentFragment().run {
            ViewModelProvider(this)[PlayerViewModel::class.java]
        }
    }

    /**
     * Its bookmarks stream feeds the badge through observeViewModels.
     */
    private val bookmarkViewModel: BookmarkViewModel by lazy {
        BookmarkViewModel.getViewModel(this)
    }

    /**
     * First fetched in setupVolumeControl, which needs an attached activity at that point.
     */
    private val audioManager: AudioManager by lazy {
        requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Index into both the six speed buttons and PBPlayerService.playbackSpeeds. It must stay
     * within 0..5 and within the size of equalizerGains.
     */
    private var selectedSpeedIndex = 0 // 재생속도 선택 위치

    /**
     * Set only by the idle-state A-B tap and cleared by the very next updateAbLoopButton call once
     * it draws the half-set state, so it lasts for exactly one redraw.
     */
    private var abLoopStartSet  = false  // AB 구간반복 시작 저장

    companion object {
        fun newInstance(): MainPlayerSettingFragment {
            return MainPlayerSettingFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModels()
        setupViews()
    }

    private fun updateSpeedButtons() {
        with(binding) {
            // Array order must match the indices 0..5 assigned in speedClickListener, because each
            // button's position here is compared with selectedSpeedIndex.
            val speedButtons = arrayOf(sleepText, totalTimeText, subtitleText, errorText, bufferText, loadingText)

            // 스타일 변경
            speedButtons.forEachIndexed { index, button ->
                if (index == selectedSpeedIndex) {
                    button.background = ContextCompat.getDrawable(requireActivity(), R.drawable.rect_radius10_46bbff)
                    button.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                } else {
                    // Unselected buttons share one neutral background, and their text colour
                    // depends on isAnimationEnabled.
                    button.background = ContextCompat.getDrawable(requireActivity(), R.drawable.rect_radius10_light_ddd_dark_white_10)
                    if (isAnimationEnabled) {
                        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    } else {
                        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.color222222))
                    }
                }
            }
        }
    }


    private fun observeViewModels() {
        // Each bookmark list emission redraws the badge on the main thread; an error is only
        // printed, and under Rx rules it ends this subscription, so later lists are not shown.
        disposables.add(
            bookmarkViewModel.bookmarks.observeOn(Schedulers.mainThread())
                .subscribe({ bookmarks ->
                    AppLog.logDebug("[${hashCode()}] subscribe Bookmark ${bookmarks.size}")
                    updateBookmarkBadge(bookmarks)
                }, { e ->
                    e.printStackTrace()
                })
        )

        // Only PlainEvent instances from the player event stream redraw the A-B loop button; every
        // other event type is ignored.
        disposables.add(
            PlayerEvents.observeEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe({ event ->
                    when (event) {
                        is PlainEvent -> {
                            AppLog.logDebug("PlayerEventOnAbLoopCancel")
                            updateAbLoopButton()
                        }
                        else -> {/*no-op*/}
                    }
                }, { e ->
                    e.printStackTrace()
                })
        )
    }

    /**
     * The previous-interval steppers (volumeFrame down, lockFrame up) and the next-interval
     * steppers (topFrame down, bottomFrame up) move between 5, 10, 15 and 30 seconds, with 30 as
     * the default when nothing is stored.
     */
    private fun setupSkipButtons() {
        updateMoveTimeTexts()

        binding.volumeFrame.setOnClickListener(ViewClickListener {
            if (blockIfAdPlaying()) return@ViewClickListener
            var preMoveTime = PrefsManager.getInstance().getInt(PrefKeys.playerPrevTimeMove, 30)
            // Down step: 30 goes straight to 15, anything above 5 loses 5, and 5 stays put, e.g.
            // 30 → 15 → 10 → 5 → 5.
            if (preMoveTime == 30) {
                preMoveTime -= 15
            } else if (preMoveTime > 5) {
                preMoveTime -= 5
            }
            PrefsManager.getInstance().putInt2(PrefKeys.playerPrevTimeMove, preMoveTime)
            updateMoveTimeTexts()
            // The interval is saved before the labels are redrawn because updateMoveTimeTexts
            // reads it back from PrefsManager; after that it is published to the view model and
            // finishPlayback is called.
            playerViewModel.publishPosition(preMoveTime)
            PlaybackController.finishPlayback()
        })

        binding.lockFrame.setOnClickListener(ViewClickListener {
            if (blockIfAdPlaying()) return@ViewClickListener
            var preMoveTime = PrefsManager.getInstance().getInt(PrefKeys.playerPrevTimeMove, 30)
            // Up step mirrors the down step: 15 jumps to 30, anything below 15 gains 5, and 30
            // stays, e.g. 5 → 10 → 15 → 30 → 30; a stored value such as 20 does not change here.
            if (preMoveTime == 15) {
                preMoveTime += 15
            } else if (preMoveTime < 15) {
                preMoveTime += 5
            }
            PrefsManager.getInstance().putInt2(PrefKeys.playerPrevTimeMove, preMoveTime)
            updateMoveTimeTexts()
            playerViewModel.publishPosition(preMoveTime)
            PlaybackController.finishPlayback()
        })

        binding.topFrame.setOnClickListener(ViewClickListener {
            if (blockIfAdPlaying()) return@ViewClickListener
            var nextMoveTime = PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, 30)
            // Same down rule as the previous interval, applied to the next interval and published
            // through publishSeconds instead of publishPosition.
            if (nextMoveTime == 30) {
                nextMoveTime -= 15
            } else if (nextMoveTime > 5) {
                nextMoveTime -= 5
            }
            PrefsManager.getInstance().putInt2(PrefKeys.playerNextTimeMove, nextMoveTime)
            updateMoveTimeTexts()
            playerViewModel.publishSeconds(nextMoveTime)
            PlaybackController.finishPlayback()
        })

        binding.bottomFrame.setOnClickListener(ViewClickListener {
            if (blockIfAdPlaying()) return@ViewClickListener
            var nextMoveTime = PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, 30)
            // Same up rule as lockFrame, e.g. 10 → 15 → 30.
            if (nextMoveTime == 15) {
                nextMoveTime += 15
            } else if (nextMoveTime < 15) {
                nextMoveTime += 5
            }
            PrefsManager.getInstance().putInt2(PrefKeys.playerNextTimeMove, nextMoveTime)
            updateMoveTimeTexts()
            playerViewModel.publishSeconds(nextMoveTime)
            PlaybackController.finishPlayback()
        })
    }

    /**
     * Shows a short toast and returns true when PlaybackController.isPlayingLive() is true, so
     * callers return at once; otherwise returns false with no side effect.
     */
    private fun blockIfAdPlaying(): Boolean {
        if (PlaybackController.isPlayingLive()) {
            Toast.makeText(
                context,
                R.string.player_now_playing_ad_disable_msg,
                Toast.LENGTH_SHORT
            ).show()
            return true
        }
        return false
    }

    /**
     * Wires the six speed views to the shared listener, then highlights the button whose speed
     * matches the controller's current speed.
     */
    private fun initSpeed() {
        // 재생속도 초기 버튼 매치
        val curSpeed = PlaybackController.playbackSpeed
        AppLog.logDebug("setInitCurSpeed() curSpeed: $curSpeed")

        binding.sleepText.setOnClickListener(ViewClickListener(speedClickListener))
        binding.totalTimeText.setOnClickListener(ViewClickListener(speedClickListener))
        binding.subtitleText.setOnClickListener(ViewClickListener(speedClickListener))
        binding.errorText.setOnClickListener(ViewClickListener(speedClickListener))
        binding.bufferText.setOnClickListener(ViewClickListener(speedClickListener))
        binding.loadingText.setOnClickListener(ViewClickListener(speedClickListener))

        val equalizerGainList = PBPlayerService.playbackSpeeds
        // If the current speed equals no entry exactly, the previous index is kept, which is 0 on
        // a new fragment, so the first button is highlighted.
        var curSpeedPos = selectedSpeedIndex

        for (i in equalizerGainList.indices) {
            // Stops at the first equal entry, so a duplicated speed resolves to the lower index.
            if (curSpeed == equalizerGainList[i]) {
                curSpeedPos = i
                break
            }
        }

        selectedSpeedIndex = curSpeedPos

        AppLog.logDebug("setInitCurSpeed() curSpeedPos: $curSpeedPos")

        updateSpeedButtons()
    }

    /**
     * Runs after observeViewModels; each setup call installs its listeners and draws its control's
     * starting state from PlaybackController, PrefsManager or AudioManager.
     */
    private fun setupViews() {
        // 백스택이 있으면 이전 화면으로 돌아간다.
        binding.controlsLayout.setOnClickListener(ViewClickListener {
            // Pops one back-stack entry only when the activity's fragment manager has one; with an
            // empty stack or no activity the tap does nothing.
            if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
                activity?.supportFragmentManager?.popBackStack()
            }
        })

        setupSkipButtons()
        setupVolumeControl()
        initSpeed()
        updateAbLoopButton()
        setupBookmarkButton()
    }

    /**
     * Built at construction, before any view exists, which works because binding is read only when
     * a click arrives; the label lets the ad check leave just this lambda.
     */
    private val speedClickListener = View.OnClickListener ViewClickListener@ { view ->
        if (blockIfAdPlaying()) return@ViewClickListener

        // Maps each view id to its fixed index; a view whose id matches none of the six changes
        // nothing.
        when (view.id) {
            binding.sleepText.id -> {
                selectedSpeedIndex = 0
                applySpeed()
            }
            binding.totalTimeText.id -> {
                selectedSpeedIndex = 1
                applySpeed()
            }
            binding.subtitleText.id -> {
                selectedSpeedIndex = 2
                applySpeed()
            }
            binding.errorText.id -> {
                selectedSpeedIndex = 3
                applySpeed()
            }
            binding.bufferText.id -> {
                selectedSpeedIndex = 4
                applySpeed()
            }
            binding.loadingText.id -> {
                selectedSpeedIndex = 5
                applySpeed()
            }
        }
    }

    /**
     * Draws one of three A-B loop states and replaces rootLayout's click listener each time, so
     * the next tap always matches what is shown.
     */
    private fun updateAbLoopButton() {
        // Cancel state while PlaybackController.isBuffering() is true: a tap calls clearQueue and
        // redraws, which falls through to one of the other states once that check turns false.
        if (PlaybackController.isBuffering()) {
            binding.rootLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_46bbff)
            binding.playButton.setImageResource(R.drawable.ic_ab_loop)
            binding.currentTimeText.text = getString(R.string.player_ab_loop_cancel)
            binding.currentTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.rootLayout.setOnClickListener(ViewClickListener {
                PlaybackController.clearQueue()
                updateAbLoopButton()
            })

        } else if (abLoopStartSet) {
            // Half-set state, reached right after the start tap; because the flag is cleared here,
            // any later redraw that does not see isBuffering() true, such as one from a
            // PlainEvent, shows the idle state again.
            abLoopStartSet = false
            binding.rootLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_46bbff)
            binding.playButton.setImageResource(R.drawable.ic_ab_loop_half)
            binding.currentTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.currentTimeText.text = getString(R.string.player_ab_loop)
            binding.rootLayout.setOnClickListener(ViewClickListener {
                // End tap: the current position in seconds goes to setRepeatMode, then the redraw
                // lets the controller's state choose the next look.
                val endSeconds = PlaybackController.getCurrentPositionSeconds()
                AppLog.logDebug("endSeconds: $endSeconds")
                PlaybackController.setRepeatMode(endSeconds)
                updateAbLoopButton()
            })

        } else {
            // Idle state with neutral styling; a tap is refused during isPlayingLive() or when no
            // media is prepared, and otherwise records the start position.
            binding.rootLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_light_ddd_dark_white_10)
            binding.currentTimeText.text = getString(R.string.player_ab_loop)
            binding.currentTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainTitleTextColor))
            binding.playButton.setImageResource(R.drawable.ic_ab_loop_gray)
            binding.rootLayout.setOnClickListener(ViewClickListener {
                if (blockIfAdPlaying()) return@ViewClickListener

                if (!PlaybackController.isPrepared()) {
                    Toast.makeText(requireContext(), getString(R.string.player_ab_loop_disable_no_media), Toast.LENGTH_SHORT).show()
                    return@ViewClickListener
                }
                // Set before the redraw so the updateAbLoopButton call below takes the half-set
                // branch, unless isBuffering() is already true.
                abLoopStartSet = true

                val startSeconds = PlaybackController.getCurrentPositionSeconds()
                AppLog.logDebug("startSeconds: $startSeconds")
                // The start position in seconds is passed to setSleepTimer before the redraw.
                PlaybackController.setSleepTimer(startSeconds)
                updateAbLoopButton()
            })
        }
    }

    /**
     * Logged-in users get BookmarkFragment as a dialog; logged-out users get the login dialog even
     * during isPlayingLive(), because the ad check runs only in the logged-in branch.
     */
    private fun setupBookmarkButton() {
        binding.progressLayout.setOnClickListener(ViewClickListener {
            if (MyInfoManager.getInstance().isLoggedIn) {

                if (blockIfAdPlaying()) return@ViewClickListener

                val bookmarkFragment = BookmarkFragment.newInstance()
                activity?.supportFragmentManager?.let {
                    // Does nothing when the fragment is detached and activity is null.
                    bookmarkFragment.show(it, bookmarkFragment.getTag())
                }
            } else {
                DialogManager.showLoginRequired(activity)
            }
        })

    }

    /**
     * A non-empty list shows its size in durationText with highlighted colours, e.g. 3 bookmarks
     * show "3"; null or empty clears the text and restores the neutral colours.
     */
    private fun updateBookmarkBadge(bookmarks: List<Bookmark>?) {
        if (!bookmarks.isNullOrEmpty()) {
            binding.durationText.text = bookmarks.size.toString()
            binding.progressLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_46bbff)
            binding.nextButton.setImageResource(R.drawable.ic_bookmark_list_white)

            binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.durationText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        } else {
            binding.durationText.text = ""
            binding.progressLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_light_ddd_dark_white_10)
            binding.nextButton.setImageResource(R.drawable.ic_bookmark_list_gray)

            binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainTitleTextColor))
            binding.durationText.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainTitleTextColor))
        }
    }

    /**
     * Reads both intervals back with default 30: speedText shows the next interval and artistText
     * the previous one, and only the next interval is posted as a PositionHolder on the default
     * greenrobot EventBus.
     */
    private fun updateMoveTimeTexts() {
        val nextMoveTime = PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, 30)
        val preMoveTime = PrefsManager.getInstance().getInt(PrefKeys.playerPrevTimeMove, 30)
        binding.speedText.text = nextMoveTime.toString()
        binding.artistText.text = preMoveTime.toString()

        AppLog.logWarning("nextTimeMove $nextMoveTime")

        // Posted on every call, including the first one during setup, not only after a tap.
        EventBus.getDefault().post(PositionHolder(nextMoveTime))
    }

    /**
     * Applies playbackSpeeds[selectedSpeedIndex] in a fixed order: controller first, then the
     * button redraw, then the view model.
     */
    private fun applySpeed() {
        val equalizerGains = PBPlayerService.playbackSpeeds
        PlaybackController.setPlaybackSpeed(equalizerGains[selectedSpeedIndex])

        updateSpeedButtons()

        // 변경된 속도를 뷰모델에 전달
        playerViewModel.publishSpeed(equalizerGains[selectedSpeedIndex])
    }


    /**
     * Shows the equalizer launcher only when some activity can handle the system audio-effect
     * control panel intent; any failure to start it is swallowed.
     */
    private fun setupVolumeControl() {

        if (AppUtils.isIntentResolvable(
                PbApplication.instance,
                AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL
            )
        ) {
            binding.endText.visibility = View.VISIBLE
            binding.endText.setOnClickListener(ViewClickListener {
                try {
                    val intent = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                    activity?.startActivity(intent)
                } catch (e: Throwable) {
                }
            })
        } else {
            binding.endText.visibility = View.GONE
        }

        // The slider runs from 0 to the music stream's maximum and starts at its current volume;
        // progress is set before the listener is attached, so this starting value is not written
        // back.
        binding.progressBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.progressBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        binding.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Every progress change sets the music stream volume with flags 0, so no system volume
            // UI appears; fromUser is not checked, so changes made in code also apply.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

    }
}
