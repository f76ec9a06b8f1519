package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The media area of a native ad view: the ad's trackers put the provider's media (image, video)
 * into it and empty it when they stop tracking.
 */
class GfpMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
