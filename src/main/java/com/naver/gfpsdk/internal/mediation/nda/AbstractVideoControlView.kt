/*
 * Drives a video ad's control overlay: it inflates a layout and keeps the play/pause, rewind and
 * mute buttons and the position text in step with the player. Each internalUpdate call passes the
 * player state, progress and mute flag. A change of state is mapped to a ControlState whose setter
 * shows, hides or fades the playback button. Every update then checks whether the controls have
 * been shown long enough to fade. initialize must run before the buttons react to clicks, because
 * it wires the listeners that toggle their selected flag and dispatch ControlEvents. bindViews
 * runs during construction, so the views exist before any of this.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.animation.Animator
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.VideoTimeBar
import com.naver.ads.video.vast.ResolvedAd
import com.naver.gfpsdk.mediation.nda.R
import ad.controller.AdControllerView
import ui.ControlEvent
import ads.video.AdState
import ads.video.AdState.STATE_ENDED
import ads.video.AdState.STATE_NONE
import ads.video.AdState.STATE_PAUSED
import ads.video.AdState.STATE_PLAYING
import com.naver.gfpsdk.mediation.nda.R.string as ResourceStrings
import app.json.Formatter
import ads.video.VastConfig
import ads.video.VideoProgressUpdate

abstract class AbstractVideoControlView @JvmOverloads constructor(
    context: Context,
    private val layoutResId: Int,
) : AdControllerView(context), View.OnClickListener {

    /**
     * Every assignment first cancels a running fade, so the animator cannot keep changing the
     * alpha that the new state sets. The initial Hidden value goes straight to the backing field
     * without running this setter, so no lateinit view is touched before bindViews.
     */
    var state: ControlState = ControlState.Hidden
        set(value) {
            cancelHideAnimation()
            when (value) {
                is ControlState.Hidden -> {
                    playbackButton.visibility = View.GONE
                    playbackButton.alpha = 0f
                }
                is ControlState.Show -> {
                    playbackButton.visibility = View.VISIBLE
                    playbackButton.alpha = 1f
                }
                is ControlState.Fading -> {
                    playbackButton.visibility = View.VISIBLE
                    // Fading only makes the button visible and starts hideAnimator; if
                    // hideAnimator is null, the button stays visible while state reads Fading.
                    hideAnimator?.start()
                }
            }
            field = value
        }
    /**
     * These views are assigned in bindViews; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playbackButton: ImageButton
    lateinit var rewindButton: ImageView
    lateinit var muteButton: ImageButton
    lateinit var timeBar: VideoTimeBar
    lateinit var progressText: TextView
    /**
     * When this stays null, autoHideIfIdle returns at once and the controls never fade on their
     * own.
     */
    var hideAnimator: Animator? = null

    init {
        bindViews()
    }

    @Suppress("NestedBlockDepth")
    override fun internalUpdate(state: AdState, adProgress: VideoProgressUpdate, isMuted: Boolean) {
        // The ControlState is rebuilt only when the player state differs from the inherited
        // lastState, so repeated progress updates in one state keep the Show timestamp that the
        // auto-hide delay is measured from.
        if (lastState != state) {
            var newState: ControlState
            if (state === STATE_ENDED) {
                rewindButton.visibility = View.VISIBLE
                cancelHideAnimation()
                newState = ControlState.Hidden
            } else {
                rewindButton.visibility = View.GONE
                newState = when (state) {
                    STATE_PLAYING -> {
                        // Selected means playing, so the button later describes itself as pause.
                        playbackButton.isSelected = true
                        ControlState.Show(
                            SystemClock.uptimeMillis()
                        )
                    }
                    STATE_PAUSED -> {
                        playbackButton.isSelected = false
                        // Long.MAX_VALUE makes uptime minus timestamp negative, so it never
                        // reaches the 3000 ms delay and paused controls stay up.
                        ControlState.Show(Long.MAX_VALUE)
                    }
                    else -> {
                        // Any other player state, such as STATE_NONE, hides the controls.
                        ControlState.Hidden
                    }
                }
            }
            this.state = newState
            updatePlaybackDescription()
        }
        muteButton.isSelected = isMuted
        updateMuteDescription()
        // The formatted time has each ':' replaced by the character given in the literal.
        progressText.text = Formatter.formatTime(adProgress.currentTimeMillis).replace(":", "\uee01")
        autoHideIfIdle()
    }

    private fun autoHideIfIdle() {
        // Fading out needs an animator.
        if (hideAnimator == null) return
        // Currently shown, fade out?
        val shown = state as? ControlState.Show
        // Example: Show(10000) checked at uptime 13000 gives 3000, which is at least
        // AUTO_HIDE_DELAY_MILLIS, so the state becomes Fading; at 12999 nothing changes.
        if (shown != null &&
            SystemClock.uptimeMillis() - shown.lastUpdateTimeMillis >= AUTO_HIDE_DELAY_MILLIS
        ) {
            state = ControlState.Fading
        }
    }

    fun bindViews() {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(layoutResId, this)
        playbackButton = findViewById(R.id.playback_control_button)
        rewindButton = findViewById(R.id.rewind_button)
        muteButton = findViewById(R.id.mute_control_button)
        timeBar = findViewById(R.id.time_bar)
        progressText = findViewById(R.id.position)
    }

    /**
     * Update playback button's content description.
     */
    protected fun updatePlaybackDescription() {
        playbackButton.contentDescription = if (playbackButton.isSelected) {
            context.resources.getString(ResourceStrings.naver__ads__player_pause_description)
        } else {
            context.resources.getString(ResourceStrings.naver__ads__player_play_description)
        }
    }

    /**
     * Update mute button's content description.
     */
    protected fun updateMuteDescription() {
        muteButton.contentDescription = if (muteButton.isSelected) {
            context.resources.getString(ResourceStrings.naver__ads__player_unmute_description)
        } else {
            context.resources.getString(ResourceStrings.naver__ads__player_mute_description)
        }
    }

    protected fun cancelHideAnimation() {
        // Cancelling only a started animator avoids calling cancel on one that is idle.
        if (hideAnimator?.isStarted == true) {
            hideAnimator?.cancel()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Once any state other than STATE_NONE has been seen, touches are not intercepted and
        // reach the child buttons.
        if (lastState != STATE_NONE) {
            return false
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun initialize(
        trackingProvider: ResolvedAd,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VastConfig,
    ) {
        // autoPlay sets whether the playback button starts selected (playing), and muted sets
        // whether the mute button starts selected.
        val (isPlaybackShown, isMuteShown) = adsRequest.autoPlay to adsRequest.muted

        playbackButton.let {
            it.isSelected = isPlaybackShown
            it.setOnClickListener { view ->
                val playbackSelected = view.isSelected
                view.isSelected = !view.isSelected
                dispatchEvent(if (playbackSelected) ControlEvent.Pause else ControlEvent.Play)
                updatePlaybackDescription()
            }
            updatePlaybackDescription()
        }
        rewindButton.setOnClickListener {
            dispatchEvent(ControlEvent.Rewind)
        }
        muteButton.let {
            it.isSelected = isMuteShown
            it.setOnClickListener { view ->
                val muteSelected = view.isSelected
                view.isSelected = !view.isSelected
                dispatchEvent(if (muteSelected) ControlEvent.Unmute else ControlEvent.Mute)
                updateMuteDescription()
            }
            updateMuteDescription()
        }
        // The class does not define onClick itself, so a concrete subclass supplies the handling
        // for clicks on the whole view.
        setOnClickListener(this)
    }

    /**
     * Hidden, Show carrying the uptime that auto-hide counts from, and Fading while hideAnimator
     * runs.
     */
    interface ControlState {
        object Hidden : ControlState
        data class Show(
            val lastUpdateTimeMillis: Long,
        ) : ControlState

        object Fading : ControlState
    }

    companion object {
        /**
         * Controller visible auto-hiding threshold in millis.
         */
        const val AUTO_HIDE_DELAY_MILLIS = 3000L
    }
}
