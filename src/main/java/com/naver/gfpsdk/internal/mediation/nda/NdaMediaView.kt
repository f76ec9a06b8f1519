/*
 * Frame layout for ad media that keeps a private container, a blur image under a tint overlay, as
 * a permanent child and sizes itself to its other children. Blur calls fill or empty that
 * container. Measuring takes the largest media child, then stretches the container and tagged
 * follower views to match. The removal overrides keep the container attached.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.gfpsdk.internal.util.MeasureUtils

class NdaMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), BlurTarget {

    /**
     * Added first in init, so it draws beneath media views added later.
     */
    private val container = FrameLayout(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private val blurImageView = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val tintOverlay = View(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    init {
        container.addView(blurImageView)
        container.addView(tintOverlay)
        addView(container)
    }

    override fun setBlurDrawable(blurDrawable: Drawable) {
        blurImageView.setImageDrawable(blurDrawable)
        // The tint is applied only together with a blur image, and clearBlur resets it to
        // transparent.
        tintOverlay.setBackgroundColor(0x7F000000)
    }

    override fun clearBlur() {
        blurImageView.setImageDrawable(null)
        tintOverlay.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the container is present, so plain FrameLayout measuring applies.
        if (childCount == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var width = 0
        var height = 0
        // Each media child is resolved against the specs and the largest wins: children of 300x200
        // and 250x250 under AT_MOST 400 give 300x250. If every other child is tagged, the size
        // stays 0x0.
        for (i in 0 until childCount) {
            val subView = getChildAt(i)
            if (subView == container || subView.tag == FOLLOW_MEDIA_VIEW_SIZE_TAG) {
                continue
            }

            measureChild(subView, widthMeasureSpec, heightMeasureSpec)
            val subWidth = subView.measuredWidth
            val subHeight = subView.measuredHeight
            width = Math.max(
                resolveSize(Math.max(suggestedMinimumWidth, subWidth), widthMeasureSpec),
                width
            )
            height = Math.max(resolveSize(subHeight, heightMeasureSpec), height)
        }

        for (i in 0 until childCount) {
            val subView = getChildAt(i)
            if (subView.tag == FOLLOW_MEDIA_VIEW_SIZE_TAG) {
                MeasureUtils.measureExactly(subView, width, height)
            }
        }

        MeasureUtils.measureExactly(container, width, height)
        setMeasuredDimension(width, height)
    }

    override fun removeAllViews() {
        // Re-adding the container keeps blur support after the media is cleared.
        super.removeAllViews()
        super.addView(container)
    }

    override fun removeView(view: View) {
        if (container != view) {
            super.removeView(view)
        }
    }

    companion object {
        const val FOLLOW_MEDIA_VIEW_SIZE_TAG: String = "follow_media_view_size"
    }
}
