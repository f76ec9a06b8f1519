package com.naver.gfpsdk.internal.mediation.nda

import android.graphics.drawable.Drawable

/** A media container that can show a blurred image behind its media, and drop it again. */
interface BlurTarget {
    fun setBlurDrawable(blurDrawable: Drawable)

    fun clearBlur()
}
