/*
 * Image view that keeps its height proportional to its image. A factory builds it for an ad image,
 * and measuring derives the height from the measured width and the content aspect ratio.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ad.mediation.AdImage
import rendering.ImageViewFactory

internal class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RenderableImageView(context, attrs, defStyleAttr) {

    class Factory : ImageViewFactory {
        override fun createImageView(
            context: Context,
            image: AdImage,
            renderListener: ImageViewFactory.ImageRenderListener
        ): ImageView {
            val imageView = AspectRatioImageView(context)
            // The listener is attached before the image, so any callback triggered by assigning
            // the image reaches it.
            imageView.setRenderListener(renderListener)
            imageView.image = image
            return imageView
        }
    }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until both content dimensions are positive, normal ImageView measuring applies.
        if (getContentWidth() <= 0 || getContentHeight() <= 0) return super.onMeasure(
            widthMeasureSpec,
            heightMeasureSpec
        )

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height follows the content ratio unless the spec fixes it. Content 400x300 at width 1080
        // gives 300/400*1080 = 810, which is used as is, even under AT_MOST.
        val height = if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            (getContentHeight().toFloat() / getContentWidth() * width).toInt()
        } else {
            MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(
            width,
            height
        )
    }
}
