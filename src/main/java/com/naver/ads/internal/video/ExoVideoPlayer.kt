/*
 * Implements AdPlayer on a media3 ExoPlayer that is built lazily by requirePlayer. Settings such
 * as mute, playWhenReady, texture view and back buffer are kept in fields, so they survive release
 * and are applied to each new player. ExoPlayer state and isPlaying changes become PlaybackState
 * callbacks to every registered PlayerListener. Audio focus is requested when playback starts
 * unmuted and given up on mute or release. setVideoPath must be called before play has any media
 * to play.
 */
package com.naver.ads.internal.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import ads.playback.AdPlayer
import ads.playback.PlaybackState
import ads.video.AudioFocusManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [AdPlayer] on a media3 ExoPlayer. The ExoPlayer is built when media is first set and again after
 * release, with the settings (mute, playWhenReady, texture view, bitrate cap, back buffer) kept
 * here meanwhile.
 */
@OptIn(UnstableApi::class)
internal class ExoVideoPlayer(context: Context) : AdPlayer {

    private val appContext = context.applicationContext
    /**
     * One track selector is shared by every player built, so a bitrate cap set earlier still
     * applies after a rebuild.
     */
    private val trackSelector = DefaultTrackSelector(appContext)
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop runs.
     */
    private val listeners = CopyOnWriteArrayList<AdPlayer.PlayerListener>()
    /**
     * This is null before the first setVideoPath and after release.
     */
    private var player: ExoPlayer? = null
    private var textureView: TextureView? = null
    private var videoPath: String? = null
    private var backBufferDurationMillis = 0
    private var muted = false

    /**
     * The handler is on the main looper, so focus changes arrive on the main thread.
     */
    override val audioFocusManager: AudioFocusManager =
        AudioFocusManager.create(appContext, Handler(Looper.getMainLooper()))

    /**
     * The value is stored even with no player and is applied in requirePlayer when one is built.
     */
    override var playWhenReady: Boolean = false
        set(value) {
            field = value
            player?.playWhenReady = value
        }

    override val isMuted: Boolean get() = muted
    override val isPlaying: Boolean get() = player?.isPlaying == true
    override val currentPosition: Long get() = player?.currentPosition ?: 0L
    override val bufferedPosition: Long get() = player?.bufferedPosition ?: 0L
    /**
     * An unknown duration, C.TIME_UNSET, is reported as 0, as is a missing player.
     */
    override val duration: Long get() = player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    private val exoListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> notifyState(PlaybackState.PREPARING)
                Player.STATE_READY -> notifyState(PlaybackState.PREPARED)
                Player.STATE_ENDED -> notifyState(PlaybackState.ENDED)
                Player.STATE_IDLE -> notifyState(PlaybackState.IDLE)
            }
        }

        // Focus is requested only when unmuted. PAUSED is reported only if the player is still
        // READY, so a stop caused by buffering or ending gives no PAUSED.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                if (!muted) audioFocusManager.requestAudioFocus()
                notifyState(PlaybackState.PLAYING)
            } else if (player?.playbackState == Player.STATE_READY) {
                notifyState(PlaybackState.PAUSED)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            listeners.forEach { it.onError(error) }
        }
    }

    private fun notifyState(state: PlaybackState) {
        listeners.forEach { it.onPlaybackStateChanged(state) }
    }

    /**
     * Builds a player only when none exists, using the stored back buffer and, if caching is
     * enabled, the cache data source.
     */
    private fun requirePlayer(): ExoPlayer = player ?: ExoPlayer.Builder(appContext)
        .setTrackSelector(trackSelector)
        .setLoadControl(DefaultLoadControl.Builder().setBackBuffer(backBufferDurationMillis, false).build())
        .apply { if (AdPlayer.cacheEnabled) addCacheDataSource(appContext) }
        .build()
        .also {
            it.addListener(exoListener)
            // Muting is done by setting the volume to 0 rather than through a player mute flag.
            it.volume = if (muted) 0f else 1f
            textureView?.let(it::setVideoTextureView)
            it.playWhenReady = playWhenReady
            player = it
        }

    override fun setVideoTextureView(textureView: TextureView) {
        this.textureView = textureView
        player?.setVideoTextureView(textureView)
    }

    /** The same path on a live player is kept as it is, so its position survives. */
    override fun setVideoPath(path: String) {
        // A different path, or any path after release, builds a player if needed and prepares it
        // again.
        if (path == videoPath && player != null) return
        videoPath = path
        requirePlayer().apply {
            setMediaItem(MediaItem.fromUri(path))
            prepare()
        }
    }

    override fun setMaxBitrateKbps(maxBitrateKbps: Int) {
        // A positive value is converted from kbps to bits per second, so 800 kbps becomes 800000.
        // Zero or a negative value lifts the cap.
        val maxBitrate = if (maxBitrateKbps > 0) maxBitrateKbps * 1000 else Int.MAX_VALUE
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxBitrate))
    }

    /** Takes effect for the next ExoPlayer built. */
    override fun setBackBufferDurationMillis(backBufferDurationMillis: Int) {
        this.backBufferDurationMillis = backBufferDurationMillis
    }

    override fun mute(mute: Boolean) {
        // The change is measured before the field is overwritten, so listeners hear only real
        // changes; setting the same value again still reapplies volume and focus.
        val changed = muted != mute
        muted = mute
        player?.volume = if (mute) 0f else 1f
        // Focus is dropped on mute and requested again on unmute only while playing.
        if (mute) audioFocusManager.abandonAudioFocusIfHeld() else if (isPlaying) audioFocusManager.requestAudioFocus()
        if (changed) listeners.forEach { it.onMuteChanged(mute) }
    }

    override fun seekTo(positionMs: Long) {
        // A negative position is clamped to 0.
        player?.seekTo(positionMs.coerceAtLeast(0L))
    }

    override fun play() {
        playWhenReady = true
    }

    override fun pause() {
        playWhenReady = false
    }

    /**
     * The player is kept, so a later setVideoPath can reuse it.
     */
    override fun stop() {
        player?.stop()
    }

    /**
     * The player is detached before release, so no callbacks come from it afterwards.
     */
    override fun release() {
        player?.let {
            it.removeListener(exoListener)
            it.release()
        }
        player = null
        // The path is cleared so that the same path set again builds and prepares a new player
        // instead of returning early.
        videoPath = null
        audioFocusManager.abandonAudioFocusIfHeld()
    }

    override fun addPlayerListener(listener: AdPlayer.PlayerListener) {
        listeners.add(listener)
    }

    override fun removePlayerListener(listener: AdPlayer.PlayerListener) {
        listeners.remove(listener)
    }
}
