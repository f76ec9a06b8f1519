package com.naver.ads.video.player

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.ImageView

/** Shows the last frame taken from a video's TextureView, e.g. while the player is paused or gone. */
class SavedFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_XY
    }

    fun save(textureView: TextureView) {
        setImageBitmap(textureView.bitmap)
    }

    fun clear() {
        setImageDrawable(null)
    }
}
