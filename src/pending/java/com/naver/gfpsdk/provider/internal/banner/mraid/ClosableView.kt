/*
 * Frames one content view with a close button and forwards button clicks to listener. addContent
 * replaces any existing content. isCloseRegionVisible checks whether the button, placed by its
 * layout gravity and size within the given bounds, would lie fully inside them.
 */
package com.naver.gfpsdk.provider.internal.banner.mraid

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import resources.R

import app.ads.ViewExtensions

internal class ClosableView(context: Context) : FrameLayout(context), ViewExtensions {

    internal var listener: OnCloseClickListener? = null

    private val contentContainer: FrameLayout
    private val closeButton: ImageView

    init {
        inflate(context, R.layout.gfp__ad__mraid_closable, this)
        contentContainer = findViewById(R.id.gfp__ad__mraid_content_container)
        closeButton = findViewById(R.id.gfp__ad__mraid_close_btn)
        closeButton.setOnClickListener { listener?.onCloseClick() }
    }

    internal fun addContent(view: View) {
        // Clearing first keeps at most one content view in the container.
        removeContent()
        contentContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    internal fun isCloseRegionVisible(bounds: Rect): Boolean {
        return bounds.contains(getRectForNewSize(bounds))
    }

    internal fun removeContent() {
        contentContainer.removeAllViews()
    }

    /**
     * Gravity.apply places a box of the button's layout width and height inside rect; for example,
     * a 50x50 TOP|RIGHT button in 0,0,300,250 lands at 250,0,300,50.
     */
    private fun getRectForNewSize(rect: Rect): Rect {
        val resultRect = Rect()
        val layoutParams = closeButton.layoutParams as LayoutParams
        Gravity.apply(layoutParams.gravity, layoutParams.width, layoutParams.height, rect, resultRect)
        return resultRect
    }

    internal interface OnCloseClickListener {
        fun onCloseClick()
    }
}
