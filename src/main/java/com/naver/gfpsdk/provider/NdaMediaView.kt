/*
 * Hosts at most one main image as its only child: assigning mainImageView removes every existing
 * child, then adds the new view stretched to fill this layout, and assigning null just leaves the
 * layout empty.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * NDA Native media view.
 *
 */
class NdaMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mainImageView: ImageView? = null
        set(value) {
            removeAllViews()
            value?.apply {
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                addView(value)
            }
            field = value
        }
}
