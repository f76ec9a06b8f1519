package video

import android.media.MediaPlayer

/** A video view that reports its player's events to the screen showing it. */
interface VideoViewCallbackHost {
    interface VideoViewCallback {
        fun onFullscreenChanged(isFullscreen: Boolean)
        fun onVideoPrepared(mp: MediaPlayer)
        fun onVideoStarted(mp: MediaPlayer)
        fun onVideoCompleted(mp: MediaPlayer)
        fun onVideoError(mp: MediaPlayer)
    }

    fun setVideoViewCallback(callback: VideoViewCallback)
}
