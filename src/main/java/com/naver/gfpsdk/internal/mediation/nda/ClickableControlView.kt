/*
 * A video control overlay that sends every click as ControlEvent.Click through ViewEvents. The
 * constructor is private, so the nested factory is the only way to build it, and it always
 * inflates the clickable-specific layout.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.naver.gfpsdk.mediation.nda.R
import ad.controller.AdControllerView
import ui.ControlEvent
import ui.UiEvent
import ui.ViewEvents

@SuppressLint("ViewConstructor")
internal class ClickableControlView private constructor(context: Context, resId: Int) :
    AbstractVideoControlView(context, resId) {

    override fun dispatchEvent(event: UiEvent) {
        ViewEvents.dispatch(this, event)
    }

    override fun onClick(v: View?) {
        dispatchEvent(ControlEvent.Click)
    }

    /**
     * The factory is stateless, so a single instance can create any number of overlays; each call
     * to create returns a new view.
     */
    internal class ClickableControlViewFactory : AdControllerView.AdOverlayViewFactory {

        private val layoutResId = R.layout.gfp__ad__out_stream_video_control_view_for_clickable

        override fun create(context: Context): AdControllerView {
            return ClickableControlView(context, layoutResId)
        }
    }
}
