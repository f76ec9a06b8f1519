/*
 * A FrameLayout slot for the ad choices marker; its icon lookup returns null whatever background
 * is asked for.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class GfpAdChoicesView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null,
    defStyleAttr : Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun getAdChoicesIcon(whiteBackground : Boolean) : Int? = null
}
