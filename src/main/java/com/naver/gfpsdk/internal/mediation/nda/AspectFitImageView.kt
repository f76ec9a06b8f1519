/*
 * Measures an ad image view so that it keeps the image's proportions, using two width/height pairs
 * from the RenderableImageView base class and the parent's measure specs. If any of those sizes is
 * missing, it falls back to the base measurement. Wide or square images are fitted to the
 * available height, with width kept between the two pairs. Tall images are scaled by the available
 * width, with height clamped the same way. The nested factory builds the view with its listener
 * and image already set.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ad.mediation.AdImage

internal class AspectFitImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RenderableImageView(context, attrs, defStyleAttr) {

    init {
        // CENTER_CROP fills the measured box and crops any overflow.
        scaleType = ScaleType.CENTER_CROP
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentWidth = getScaledWidth()
        val contentHeight = getScaledHeight()
        val drawableWidth = getContentWidth()
        val drawableHeight = getContentHeight()

        // A non-positive size leaves nothing to fit, so the standard ImageView measurement is
        // used.
        if (contentWidth <= 0 || contentHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var targetWidth = MeasureSpec.getSize(widthMeasureSpec)
        var targetHeight = MeasureSpec.getSize(heightMeasureSpec)

        var newWidth = contentWidth
        var newHeight = contentHeight
        var newDrawableWidth = drawableWidth
        var newDrawableHeight = drawableHeight

        // Keep the aspect ratio while staying between the scaled and the maximum size.
        if (newDrawableWidth >= newDrawableHeight) {
            // Wide or square case: a positive parent height below the first height shrinks both
            // widths by the same ratio. For example, first pair 300x200, second width 600 and
            // parent height 100 give a multiplier of 0.5 and widths of 150 and 300.
            if (targetHeight in 1..<newHeight) {
                val multiplier = targetHeight / newHeight.toFloat()
                newWidth = (newWidth * multiplier).toInt()
                newDrawableWidth = (newDrawableWidth * multiplier).toInt()
            } else {
                // A zero (unbounded) or larger parent height is replaced by the first height.
                targetHeight = newHeight
            }

            if (targetWidth >= newWidth) {
                targetWidth =
                    if (targetWidth <= newDrawableWidth) targetWidth else newDrawableWidth
            } else {
                // A parent narrower than the width makes height follow the width/height ratio,
                // e.g. 300x200 in a 150-wide parent gives height 100.
                targetHeight = (targetWidth / (newWidth / targetHeight.toFloat())).toInt()
            }
        } else {
            val multiplier = targetWidth / newWidth.toFloat()
            // Tall case: with no height limit, height is the second height scaled by parent width
            // over first width.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                targetHeight = (newDrawableHeight * multiplier).toInt()
            } else {
                if (targetHeight >= newHeight || targetWidth in 1..<newWidth) {
                    newHeight = (newHeight * multiplier).toInt()
                    newDrawableHeight = (newDrawableHeight * multiplier).toInt()
                    newWidth = targetWidth
                }

                // Height is clamped to at most the second height; otherwise width is derived from
                // the limited height.
                if (targetHeight >= newHeight) {
                    targetHeight =
                        if (targetHeight <= newDrawableHeight) targetHeight else newDrawableHeight
                } else {
                    targetWidth = (targetHeight * (newWidth / newHeight.toFloat())).toInt()
                }
            }
        }

        setMeasuredDimension(targetWidth, targetHeight)
    }

    /**
     * Lets the rendering code create this view type with its listener and image already attached.
     */
    class ImageViewFactory : rendering.ImageViewFactory {
        override fun createImageView(
            context: Context,
            image: AdImage,
            renderListener: rendering.ImageViewFactory.ImageRenderListener
        ): ImageView {
            return AspectFitImageView(context).apply {
                setRenderListener(renderListener)
                this.image = image
            }
        }
    }
}
