/*
 * Measures a center-cropped ad image so that it fits the measure specs while keeping the
 * proportions of the required size, capping it at the original size. When any required or original
 * dimension is zero or less, it falls back to the default measurement. Originals whose width is at
 * least their height are fitted by height first, and the width is then capped or derived from it.
 * Narrower originals are fitted by width, and an unspecified height mode takes its height from the
 * scaled original height.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.util.AttributeSet

class NdaNativeSimpleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseNdaImageView(context, attrs, defStyleAttr) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (requiredWidth > 0 && requiredHeight > 0 && originalWidth > 0 && originalHeight > 0) {
            var suggestedWidth = MeasureSpec.getSize(widthMeasureSpec)
            var suggestedHeight = MeasureSpec.getSize(heightMeasureSpec)
            var resultWidth = requiredWidth
            var resultHeight = requiredHeight
            var optimalWidth = originalWidth
            var optimalHeight = originalHeight
            if (optimalWidth >= optimalHeight) {
                if (suggestedHeight in 1 until resultHeight) {
                    val ratio = suggestedHeight.toFloat() / resultHeight
                    resultWidth = (resultWidth * ratio).toInt()
                    optimalWidth = (optimalWidth * ratio).toInt()
                } else {
                    suggestedHeight = resultHeight
                }

                if (suggestedWidth >= resultWidth) {
                    if (suggestedWidth > optimalWidth) {
                        suggestedWidth = optimalWidth
                    }
                } else {
                    // With required 300x200 and spec 150 wide by 400 tall, the height becomes 200,
                    // then 150 / (300/200) = 100, giving 150x100.
                    suggestedHeight = (suggestedWidth / (resultWidth.toFloat() / suggestedHeight)).toInt()
                }
            } else {
                val ratio = suggestedWidth.toFloat() / resultWidth
                // A mode of 0 is MeasureSpec.UNSPECIFIED, so this branch handles bounded heights.
                if (MeasureSpec.getMode(heightMeasureSpec) != 0) {
                    // With required 200x300, original 400x600 and spec 100x120, the width is below
                    // 200, so the sizes scale by 0.5 to 100x150 and the original height to 300.
                    if (suggestedHeight >= resultHeight || (suggestedWidth in 1 until resultWidth)) {
                        resultHeight = (resultHeight * ratio).toInt()
                        optimalHeight = (optimalHeight * ratio).toInt()
                        resultWidth = suggestedWidth
                    }

                    if (suggestedHeight >= resultHeight) {
                        if (suggestedHeight > optimalHeight) {
                            suggestedHeight = optimalHeight
                        }
                    } else {
                        // Continuing that case, 120 is below 150, so the width is 120 * (100/150)
                        // = 80, giving 80x120.
                        suggestedWidth = (suggestedHeight * (resultWidth.toFloat() / resultHeight)).toInt()
                    }
                } else {
                    // With required width 200, original height 600 and spec width 100, the ratio
                    // is 0.5 and the height is 300.
                    suggestedHeight = (optimalHeight * ratio).toInt()
                }
            }

            this.setMeasuredDimension(suggestedWidth, suggestedHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
