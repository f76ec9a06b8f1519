/*
 * Sizes an image view from the image's original dimensions once both are positive, and falls back
 * to default ImageView measuring otherwise.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * NDA Native Image view.
 *
 */
class NdaNativeImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BaseNdaImageView(context, attrs, defStyleAttr) {

  init {
    scaleType = ImageView.ScaleType.FIT_CENTER
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (originalWidth > 0 && originalHeight > 0) {
      val widthSize = MeasureSpec.getSize(widthMeasureSpec)
      var heightSize = MeasureSpec.getSize(heightMeasureSpec)
      val heightMode = MeasureSpec.getMode(heightMeasureSpec)
      // Read before this pass sets a new size, so it holds the height from the previous
      // measurement.
      val maxHeight = getMeasuredHeight()

      if (heightMode == MeasureSpec.AT_MOST && heightSize > 0 && maxHeight > 0) {
        heightSize = heightSize.coerceAtMost(maxHeight)
      } else if (heightMode == MeasureSpec.UNSPECIFIED) {
        // Derives height from width by the original aspect ratio; for example, width 300 with a
        // 600x400 image gives 300 × 400/600 = 200.
        heightSize = (widthSize * (originalHeight.toFloat() / originalWidth)).toInt()
      }

      setMeasuredDimension(
          MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
      )
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
  }
}
