/*
 * A video control overlay that, on click, sets its base-class state to ControlState.Show, except
 * after playback has ended. Its init builds a 500 ms alpha animator for the playback button and
 * hands it to the base class as hideAnimator. Events go out through ViewEvents, and the nested
 * factory is the only way to construct the view.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.View
import ads.video.AdState
import anim.Interpolators
import com.naver.gfpsdk.mediation.nda.R
import ad.controller.AdControllerView
import ui.UiEvent
import ui.ViewEvents

@SuppressLint("ViewConstructor")
internal class FadingControlView private constructor(context: Context, resId: Int) :
    AbstractVideoControlView(context, resId) {

    /**
     * The animator runs alpha from 1 to 0 using the FADE interpolator. Because it is stored in
     * hideAnimator, the base class decides when it starts.
     */
    init {
        val fadeOutAnimation = ObjectAnimator.ofFloat(playbackButton, ALPHA, 1f, 0f).apply {
            duration = 500
            interpolator = Interpolators.FADE
            addListener(object : Animator.AnimatorListener {

                // After the fade finishes, the button is set to GONE, so it stops taking layout
                // space and touches. A cancelled fade leaves the button visible at whatever alpha
                // it had reached.
                override fun onAnimationEnd(animation: Animator) {
                    playbackButton.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        hideAnimator = fadeOutAnimation
    }

    override fun onClick(v: View?) {
        // Once lastState is STATE_ENDED, clicks do nothing, and the state stays as it is.
        if (lastState == AdState.STATE_ENDED) return
        // The Show argument is the current SystemClock.uptimeMillis when playing, and
        // Long.MAX_VALUE in any other non-ended state. For example, when paused the argument is
        // always Long.MAX_VALUE.
        state = (
            AbstractVideoControlView.ControlState.Show(
                if (lastState == AdState.STATE_PLAYING) SystemClock.uptimeMillis() else Long.MAX_VALUE
            )
        )
    }

    override fun dispatchEvent(event: UiEvent) {
        ViewEvents.dispatch(this, event)
    }

    internal class FadingControlViewFactory : AdControllerView.AdOverlayViewFactory {

        private val layoutResId = R.layout.gfp__ad__out_stream_video_control_view

        override fun create(context: Context): AdControllerView {
            return FadingControlView(context, layoutResId)
        }
    }
}
