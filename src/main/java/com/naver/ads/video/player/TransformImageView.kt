/*
 * Maps the video's TransformOption to an ImageView scale type so the thumbnail is framed like the
 * video: FIT shows it whole and centred, while CROP fills the view and cuts off the overflow.
 */
package com.naver.ads.video.player

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ads.playback.TransformOption

/** An image (the video's thumbnail) scaled the way the video is. */
class TransformImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    fun setTransform(transformOption: TransformOption) {
        scaleType = when (transformOption) {
            TransformOption.FIT -> ScaleType.FIT_CENTER
            TransformOption.CROP -> ScaleType.CENTER_CROP
        }
    }
}
