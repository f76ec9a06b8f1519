package app.ads

import ads.ui.UserActivationEvent
import ads.video.VideoProgressUpdate
import app.ads.NetworkModule.MarkerBase

/**
 * The video controller a rendered ad hands out with its media data; ads without video give none.
 */
interface Marker {
    fun pause()

    fun play()

    fun stop()

    fun seekTo(position: Long)

    fun setMuted(muted: Boolean)

    fun getAdProgress(): VideoProgressUpdate

    fun isPlaying(): Boolean

    fun isPlayWhenReady(): Boolean

    fun dispatchUserActivation(event: UserActivationEvent)

    fun attachCallbacks(callbacks: MarkerBase)
}
