/*
 * Adjusts the size the TextureView measures to fit the video's aspect ratio. Each setter stores
 * its value and requests a new layout only when the value changes. onMeasure starts from the
 * normal measured size, then derives one side from the other.
 */
package com.naver.ads.video.player

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import ads.playback.TransformOption

/**
 * A TextureView sized to the video's aspect ratio: the resize type says which side follows the
 * parent (FIT both within, FIXED_WIDTH, FIXED_HEIGHT); CROP makes it cover the space instead.
 */
class ResizableTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs) {

    private var resizeType = RESIZE_TYPE_FIT
    private var aspectRatio = 0f
    private var transformOption = TransformOption.FIT

    fun setResizeType(resizeType: Int) {
        if (this.resizeType != resizeType) {
            this.resizeType = resizeType
            requestLayout()
        }
    }

    fun setAspectRatio(aspectRatio: Float) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio
            requestLayout()
        }
    }

    fun setTransformOption(transformOption: TransformOption) {
        if (this.transformOption != transformOption) {
            this.transformOption = transformOption
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A zero or negative ratio, including the initial 0, keeps the plain measured size.
        if (aspectRatio <= 0f) return
        var width = measuredWidth
        var height = measuredHeight
        val viewRatio = if (height > 0) width.toFloat() / height else 0f
        // FIXED_WIDTH or a zero height derive the height, for example width 1600 with ratio 2
        // gives 800; FIXED_HEIGHT or a zero width derive the width. Otherwise FIT shrinks a side
        // and CROP grows one: for a 1000 by 1000 view with ratio 2, FIT gives 1000 by 500 and CROP
        // gives 2000 by 1000.
        when {
            resizeType == RESIZE_TYPE_FIXED_WIDTH || height == 0 -> height = (width / aspectRatio).toInt()
            resizeType == RESIZE_TYPE_FIXED_HEIGHT || width == 0 -> width = (height * aspectRatio).toInt()
            (aspectRatio > viewRatio) == (transformOption == TransformOption.FIT) -> height = (width / aspectRatio).toInt()
            else -> width = (height * aspectRatio).toInt()
        }
        setMeasuredDimension(width, height)
    }

    companion object {
        const val RESIZE_TYPE_FIT = 0
        const val RESIZE_TYPE_FIXED_WIDTH = 1
        const val RESIZE_TYPE_FIXED_HEIGHT = 2
    }
}
