/*
 * Describes a single video player that draws into a TextureView given through setVideoTextureView
 * and loads media by path. It reports position, buffered position and duration as Long values
 * alongside play state. Registered PlayerListener instances hear of state changes, mute changes
 * and errors. The companion holds a process-wide cache flag and the factory.
 */
package ads.playback

import android.content.Context
import android.view.TextureView
import ads.video.AudioFocusManager
import com.naver.ads.internal.video.ExoVideoPlayer

/** A video player for ad media, drawing into a TextureView. */
interface AdPlayer {
    var playWhenReady: Boolean
    val isMuted: Boolean
    val isPlaying: Boolean
    val currentPosition: Long
    val bufferedPosition: Long
    val duration: Long
    val audioFocusManager: AudioFocusManager

    fun setVideoTextureView(textureView: TextureView)
    fun setVideoPath(path: String)
    fun setMaxBitrateKbps(maxBitrateKbps: Int)
    fun setBackBufferDurationMillis(backBufferDurationMillis: Int)
    fun mute(mute: Boolean)
    fun seekTo(positionMs: Long)
    fun play()
    fun pause()
    fun stop()
    fun release()
    fun addPlayerListener(listener: PlayerListener)
    fun removePlayerListener(listener: PlayerListener)

    interface PlayerListener {
        fun onPlaybackStateChanged(playbackState: PlaybackState)
        fun onMuteChanged(mute: Boolean)
        fun onError(error: Throwable)
    }

    companion object {
        /** Whether players created from now on keep the media they load in the disk cache. */
        @Volatile
        var cacheEnabled: Boolean = false
            private set

        fun setCacheEnabled(enabled: Boolean) {
            cacheEnabled = enabled
        }

        /**
         * Every player built by create is an ExoVideoPlayer bound to the given context.
         */
        fun create(context: Context): AdPlayer = ExoVideoPlayer(context)
    }
}
