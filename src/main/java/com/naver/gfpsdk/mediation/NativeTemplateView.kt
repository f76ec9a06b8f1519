/*
 * FrameLayout that forces its measured size to an aspect ratio, then lets subclasses measure
 * children against the result. onMeasure first measures normally. If the ratio is off by more than
 * the tolerance, it corrects one side according to resizeMode and measures again with exact specs.
 * It always ends by calling measureAllChildrenWithRatio. Subclasses supply the ratio and the base
 * size in dp.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ads.ViewMetrics
import kotlin.math.abs

abstract class NativeTemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), ViewMetrics {

    /**
     * Defaults to FIXED_WIDTH. It is read on every measure pass, so a change takes effect at the
     * next layout.
     */
    var resizeMode = ResizeMode.FIXED_WIDTH

    abstract val aspectRatio: Float
    abstract val baseWidthInDp: Float
    abstract val baseHeightInDp: Float

    val measuredWidthInDp
        get() = pxToDp(this, measuredWidth.toFloat())

    val measuredHeightInDp
        get() = pxToDp(this, measuredHeight.toFloat())

    open val baseWidthInPixels
        get() = dpToPx(this, baseWidthInDp)

    open val baseHeightInPixels
        get() = dpToPx(this, baseHeightInDp)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A zero or negative ratio skips both the correction and child measuring.
        if (aspectRatio <= 0) {
            return
        }

        var desiredWidth = measuredWidth
        var desiredHeight = measuredHeight
        val currentRatio = desiredWidth / desiredHeight.toFloat()
        // Relative gap between the wanted and the current ratio. A positive value means the view
        // is too tall for the ratio: a ratio of 2 on a 300x200 measure gives a current ratio of
        // 1.5 and a gap of about 0.33.
        val ratioDiff = aspectRatio / currentRatio - 1
        if (abs(ratioDiff) > RATIO_TOLERANCE) {
            when (resizeMode) {
                ResizeMode.FIT -> {
                    // FIT shrinks the oversized side. In the example above, height becomes 300 / 2
                    // = 150, giving 300x150.
                    if (ratioDiff > 0) {
                        desiredHeight = (desiredWidth / aspectRatio).toInt()
                    } else {
                        desiredWidth = (desiredHeight * aspectRatio).toInt()
                    }
                }
                // Width stays and height is derived from it, so height may grow beyond its first
                // measure.
                ResizeMode.FIXED_WIDTH -> desiredHeight = (desiredWidth / aspectRatio).toInt()
                ResizeMode.FIXED_HEIGHT -> desiredWidth = (desiredHeight * aspectRatio).toInt()
                else -> Unit
            }
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY)
            )
        }
        // Children are measured against the final size, whether it was corrected or not.
        measureAllChildrenWithRatio(measuredWidth, measuredHeight)
    }

    abstract fun measureAllChildrenWithRatio(width: Int, height: Int)

    enum class ResizeMode {
        FIT,
        FIXED_WIDTH,
        FIXED_HEIGHT
    }

    companion object {
        private const val RATIO_TOLERANCE = 0.01f //1%
    }
}
