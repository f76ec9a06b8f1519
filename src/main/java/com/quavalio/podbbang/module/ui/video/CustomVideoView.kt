/*
 * Wraps VideoView so one callback hears prepare, start, completion and errors; the prepared
 * MediaPlayer is kept so start() can pass it on.
 */
package com.quavalio.podbbang.module.ui.video

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView
import video.VideoViewCallbackHost

/** The platform VideoView, telling its callback when the video is prepared, started, completed or fails. */
class CustomVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs), VideoViewCallbackHost {
    private var callback: VideoViewCallbackHost.VideoViewCallback? = null
    private var player: MediaPlayer? = null

    override fun setVideoViewCallback(callback: VideoViewCallbackHost.VideoViewCallback) {
        this.callback = callback
        // player stays null until prepared, so start() before then reports nothing.
        setOnPreparedListener { player = it; callback.onVideoPrepared(it) }
        setOnCompletionListener { callback.onVideoCompleted(it) }
        // Returning false leaves the error to VideoView's own handling.
        setOnErrorListener { mp, _, _ -> callback.onVideoError(mp); false }
    }

    override fun start() {
        super.start()
        player?.let { callback?.onVideoStarted(it) }
    }
}
