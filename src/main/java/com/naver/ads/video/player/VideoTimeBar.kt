package com.naver.ads.video.player

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The horizontal bar showing how far a video ad has played. */
class VideoTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
