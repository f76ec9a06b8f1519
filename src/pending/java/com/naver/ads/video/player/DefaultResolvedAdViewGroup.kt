/*
 * Draws the default control overlay for a playing video ad. It inflates play/pause, mute, close,
 * time bar and CTA views, shows each according to RenderingOptions, and turns taps into
 * PlaybackEvents. initialize attaches the listeners and seeds the button selections from the
 * request's autoPlay and muted flags. internalUpdate then syncs the buttons with each playback
 * state and moves the play/pause button between Hidden, Show and Fading. A Show state records its
 * start time, and three seconds later an update starts a 500 ms fade that ends with the button
 * gone. Tapping the overlay shows the button again.
 */
package com.naver.ads.video.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.naver.ads.ui.CtaTextView
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import ads.video.VideoProgressUpdate as AdProgress
import ads.video.VideoAdsRenderingOptions as AdsRenderingOptions
import ads.video.AdState as PlaybackState
import com.naver.gfpsdk.mediation.nda.R
import gm.Easings
import com.naver.gfpsdk.internal.mediation.nda.AbstractVideoControlView.ControlState
import gn.PlaybackEvent

@SuppressLint("ViewConstructor")
open class DefaultResolvedAdViewGroup(
    context: Context,
    private val renderingOptions: RenderingOptions,
) : ResolvedAdViewGroup(context), View.OnClickListener {

    /**
     * Determines which UI elements are displayed in [DefaultResolvedAdViewGroup]
     */
    data class RenderingOptions(
        val showPlaybackControlButton: Boolean = true,
        val showMuteControlButton: Boolean = true,
        val showCloseButton: Boolean = true,
        val showTimeBar: Boolean = true,
        val showCtaButton: Boolean = true,
    )

    class DefaultViewGroupFactory(
        private val renderingOptions: RenderingOptions = RenderingOptions(),
    ) : ResolvedAdViewGroup.ViewGroupFactory {
        override fun create(context: Context): ResolvedAdViewGroup {
            return DefaultResolvedAdViewGroup(context = context, renderingOptions)
        }
    }

    companion object

    /**
     * Tracks only the play/pause button and changes only when showPlaybackControlButton is true;
     * otherwise it stays Hidden, so the fade check never fires.
     */
    private var controlState: ControlState = ControlState.Hidden
    private val playbackControlButton: ImageButton
    private val muteControlButton: ImageButton
    private val closeButton: ImageView
    private val timeBar: VideoTimeBar
    private val ctaButton: CtaTextView
    private val fadeOutAnimator: Animator

    init {
        LayoutInflater.from(context).inflate(R.layout.naver__ads__default_resolved_ad_view, this)
        playbackControlButton = findViewById(R.id.playback_control_button)
        // The play/pause button starts gone and transparent whatever the options say; only
        // updateControlState reveals it.
        playbackControlButton.visibility = View.GONE
        playbackControlButton.alpha = 0F
        muteControlButton = findViewById(R.id.mute_control_button)
        muteControlButton.visibility =
            if (renderingOptions.showMuteControlButton) View.VISIBLE else View.GONE
        closeButton = findViewById(R.id.close_button)
        closeButton.visibility = if (renderingOptions.showCloseButton) View.VISIBLE else View.GONE
        timeBar = findViewById(R.id.time_bar)
        timeBar.visibility = if (renderingOptions.showTimeBar) View.VISIBLE else View.GONE
        ctaButton = findViewById(R.id.cta_button)
        ctaButton.visibility = if (renderingOptions.showCtaButton) View.VISIBLE else View.GONE

        // Always animates from alpha 1 to 0, and the end listener hides the button. Android also
        // calls onAnimationEnd after a cancel, so cancelling hides it too.
        fadeOutAnimator = ObjectAnimator.ofFloat(playbackControlButton, ALPHA, 1F, 0F).apply {
            duration = 500L
            interpolator = Easings.standard
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    playbackControlButton.visibility = GONE
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Selected means playing: tapping a selected button sends Pause, otherwise Play. The selection
     * flips at once, before any state update arrives.
     */
    private fun onPlaybackClicked(view: View) {
        val selected = view.isSelected
        view.isSelected = !view.isSelected
        dispatchEvent(if (selected) PlaybackEvent.Pause else PlaybackEvent.Play)
        updatePlayPauseDescription()
    }

    /**
     * Selected means muted: tapping a selected button sends Unmute, otherwise Mute.
     */
    private fun onMuteClicked(view: View) {
        val selected = view.isSelected
        view.isSelected = !view.isSelected
        dispatchEvent(if (selected) PlaybackEvent.Unmute else PlaybackEvent.Mute)
        updateMuteDescription()
    }

    private fun onCloseClicked(view: View) {
        dispatchEvent(PlaybackEvent.Close)
    }

    private fun onCtaClicked(view: View) {
        dispatchEvent(PlaybackEvent.CtaClick)
    }

    /**
     * isStarted also covers a started animator still in its delay.
     */
    private fun cancelFadeOut() {
        if (fadeOutAnimator.isStarted) {
            fadeOutAnimator.cancel()
        }
    }

    private fun updateMuteDescription() {
        muteControlButton.contentDescription = if (muteControlButton.isSelected) {
            context.resources.getString(R.string.naver__ads__player_unmute_description)
        } else {
            context.resources.getString(R.string.naver__ads__player_mute_description)
        }
    }

    private fun updatePlayPauseDescription() {
        playbackControlButton.contentDescription = if (playbackControlButton.isSelected) {
            context.resources.getString(R.string.naver__ads__player_pause_description)
        } else {
            context.resources.getString(R.string.naver__ads__player_play_description)
        }
    }

    private fun updateControlState(controlState: ControlState) {
        if (renderingOptions.showPlaybackControlButton) {
            // The fade is cancelled first because the cancellation makes the button GONE; the
            // branches below then set the wanted visibility after it.
            cancelFadeOut()
            when (controlState) {
                is ControlState.Hidden -> {
                    playbackControlButton.visibility = GONE
                    playbackControlButton.alpha = 0F
                }

                is ControlState.Show -> {
                    playbackControlButton.visibility = VISIBLE
                    playbackControlButton.alpha = 1F
                }

                is ControlState.Fading -> {
                    playbackControlButton.visibility = VISIBLE
                    fadeOutAnimator.start()
                }
            }
            this.controlState = controlState
        }
    }

    override fun internalUpdate(state: PlaybackState, adProgress: AdProgress, muted: Boolean) {
        // Selection and control state are recomputed only when the state differs from lastState,
        // so repeated updates with the same state keep the current Show timestamp.
        if (lastState != state) {
            val newControlState = when (state) {
                PlaybackState.STATE_PLAYING -> {
                    playbackControlButton.isSelected = true
                    // The timestamp starts the three-second countdown checked below.
                    ControlState.Show(SystemClock.uptimeMillis())
                }

                PlaybackState.STATE_PAUSED -> {
                    playbackControlButton.isSelected = false
                    // With Long.MAX_VALUE the elapsed time is negative, so a paused button never
                    // fades.
                    ControlState.Show(Long.MAX_VALUE)
                }

                else -> {
                    ControlState.Hidden
                }
            }
            updateControlState(newControlState)
            updatePlayPauseDescription()
        }
        // Mute selection follows the player on every update, overriding any local toggle.
        muteControlButton.isSelected = muted
        updateMuteDescription()
        val lastControlState = controlState
        // For example, Show at uptime 10,000 stays at 12,999 (elapsed 2,999) and turns to Fading
        // at 13,000. Fading is not Show, so the fade starts once, and only when an update happens
        // to arrive.
        if (lastControlState is ControlState.Show) {
            val elapsedTime = SystemClock.uptimeMillis() - lastControlState.lastUpdateTimeMillis
            val fadeout = 3 * DateUtils.SECOND_IN_MILLIS
            if (elapsedTime >= fadeout) {
                updateControlState(ControlState.Fading)
            }
        }
    }

    override fun onClick(v: View?) {
        // While playing, the re-shown button fades three seconds after the tap; in any other state
        // it stays.
        val autoHideTime =
            if (lastState == PlaybackState.STATE_PLAYING) SystemClock.uptimeMillis() else Long.MAX_VALUE
        val controlState = ControlState.Show(autoHideTime)
        updateControlState(controlState)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Outside STATE_NONE touches are never intercepted, so the buttons receive them; in
        // STATE_NONE the default ViewGroup decision applies.
        return if (lastState == PlaybackState.STATE_NONE) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    /**
     * Taps produce events only after this runs, because every click listener is attached here.
     */
    override fun initialize(trackingProvider: ResolvedAd, adsRequest: VideoAdsRequest, adsRenderingOptions: AdsRenderingOptions) {
        val (autoPlay, muted) = adsRequest.autoPlay to adsRequest.muted
        playbackControlButton.isSelected = autoPlay
        playbackControlButton.setOnClickListener {
            onPlaybackClicked(it)
        }
        updatePlayPauseDescription()
        muteControlButton.isSelected = muted
        muteControlButton.setOnClickListener {
            onMuteClicked(it)
        }
        updateMuteDescription()
        closeButton.setOnClickListener {
            onCloseClicked(it)
        }
        ctaButton.setOnClickListener {
            onCtaClicked(it)
        }
        // Taps not consumed by a button reach onClick and show the play/pause button.
        setOnClickListener(this)
    }
}
