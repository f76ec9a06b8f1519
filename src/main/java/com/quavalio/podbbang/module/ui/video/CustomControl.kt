package com.quavalio.podbbang.module.ui.video

import android.content.Context
import android.util.AttributeSet
import android.widget.MediaController

/** The play/pause/seek bar the video screen places in its layout, driving its CustomVideoView. */
class CustomControl(context: Context, attrs: AttributeSet?) : MediaController(context, attrs)
