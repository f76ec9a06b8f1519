/*
 * Plays one inline video from the URL in the fragment arguments, in a 16:9 frame across the screen
 * width with an optional thumbnail over it. setupViews sizes the views and loads the thumbnail. It
 * then builds an ExoPlayer through initPlayer, which mutes it and prepares a progressive source
 * without starting playback, and wires taps to mute, control-overlay, external-player and
 * play/pause handlers. Both the player listener and updateOverlayVisibility end in
 * updatePlayState, which keeps the play icon, top container and thumbnail in step with whether the
 * player is playing and whether the user paused. Nothing in this class calls releasePlayer, so the
 * owner must call it.
 */
package com.quavalio.podbbang.screen.magazine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.databinding.VideoPlayerBinding
import app.intent.EpisodeOpener
import app.util2.AppUtils
import app.util2.ImageLoader
import base.ViewClickListener
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import log.AppLog

class VideoFragment : BaseFragment<VideoPlayerBinding>(R.layout.holder_magazine_video) {

    private lateinit var mediaUrl: String
    private var thumbnailUrl: String? = null

    private var player: ExoPlayer? = null
    /**
     * Starts false, so the overlays begin hidden; each tap on the player container flips it.
     */
    private var controlsVisible = false
    /**
     * Only togglePlayPause sets this; while it is true, a stopped player leaves the thumbnail
     * hidden.
     */
    private var userPaused: Boolean = false

    /**
     * Shared with applyVolume, whose second argument to setAudioAttributes decides whether the
     * player handles audio focus.
     */
    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
        .setUsage(C.USAGE_MEDIA)
        .build()

    /**
     * The video starts silent; savedVolume keeps the level from before muting so unmuting can
     * restore it.
     */
    private var muted:Boolean = true
    private var savedVolume:Float = 1f

    fun pausePlayback() {
        player?.pause()
    }

    fun resumePlayback() {
        // A null player gives null, not true, so nothing happens after release.
        if (player?.isPlaying?.not() == true) {
            player?.play()
        }
    }

    fun isUserPaused(): Boolean {
        return userPaused
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The `!!` throws if the URL key is missing, so arguments must come from newInstance.
            mediaUrl = it.getString(KEY_MEDIA_URL)!!
            thumbnailUrl = it.getString(KEY_THUMBNAIL)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    /**
     * Clearing the field makes a second call, and later pause or resume calls, do nothing.
     */
    fun releasePlayer() {
        player?.let {
            AppLog.instance.logDebug("releasePlayer()")
            it.release()
            player = null
        }
    }

    private fun setupViews() {
        // 1.화면 전폭 기준
        val sw = AppUtils.getInstance().screenSize[0]
        // 2.16:9 비율로 높이 계산
        val imageHeight = sw * 9 / 16
        // For a width of 1080, the height is 1080*9/16 = 607 after integer division; a width of 0
        // skips resizing.
        if (imageHeight > 0) {
            var params = binding.overlayImage.layoutParams
            params.height = imageHeight
            binding.overlayImage.layoutParams = params

            params = binding.playerView.layoutParams
            params.height = imageHeight
            binding.playerView.layoutParams = params
        }

        val originalSizeFallback = Size(640, 360)
        if (!thumbnailUrl.isNullOrEmpty()) {
            binding.overlayImage.visibility = View.VISIBLE
            val size = ImageLoader.resolveImageSize(thumbnailUrl!!, 640, 360)
            val frameW = size.width
            // The height comes from the resolved width, not the resolved height, so the request
            // stays 16:9, for example 640 wide gives 360.
            val frameH = size.width * 9 / 16

            ImageLoader.loadRoundedImage(
                this.requireContext(), thumbnailUrl, frameW, frameH, R.drawable.default_wide_image, 0,
                binding.overlayImage
            )
        } else {
            binding.overlayImage.visibility = View.GONE
        }

        // 플레이어 초기화
        initPlayer()

        // Must run after initPlayer because updatePlayState reads the player; with controls hidden
        // it still shows the play icon, since the player is not playing yet.
        updateOverlayVisibility()

        binding.bottomContainer.setOnClickListener(ViewClickListener {
            toggleMute()
        })

        binding.playerContainer.setOnClickListener(ViewClickListener {
            toggleControls()
        })

        binding.bodyContainer.setOnClickListener(ViewClickListener {
            openExternalPlayer()
        })

        binding.posterImage.setOnClickListener(ViewClickListener {
            togglePlayPause()
        })
    }

    private fun togglePlayPause() {
        player?.let {
            if (it.isPlaying) {
                // Set before pausing so the updatePlayState triggered by the listener already sees
                // it and keeps the thumbnail off the paused frame.
                userPaused = true
                pausePlayback()
            } else {
                userPaused = false
                resumePlayback()
            }
        }
    }

    private fun initPlayer() {
        // 재생기 설정
        player = ExoPlayer.Builder(PbApplication.appContext)
            .setAudioAttributes(audioAttributes, false)
            .setHandleAudioBecomingNoisy(true)
            .build()
            .apply {
                addListener(playerListener)
            }

        binding.playerView.player = player
        // The built-in controller is off; the overlay containers and posterImage take its place.
        binding.playerView.useController = false

        // 초기 상태: 볼륨 0 (볼륨 OFF 상태)
        applyVolume()

        // 재생할 미디어 설정
        initMediaSource()
    }

    private fun initMediaSource() {
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("Podbbang")
            .setAllowCrossProtocolRedirects(true)
        // DefaultDataSource sends http(s) URIs through httpFactory, with its user agent and
        // http/https redirects, and handles other schemes itself.
        val dataFactory = DefaultDataSource.Factory(PbApplication.appContext, httpFactory)
        val mediaSource = ProgressiveMediaSource.Factory(dataFactory)
            .createMediaSource(MediaItem.fromUri(mediaUrl))

        player?.setMediaSource(mediaSource)
        player?.prepare()
        // prepare starts buffering, but with playWhenReady false playback begins only when
        // resumePlayback calls play.
        player?.playWhenReady = false
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> { }
                Player.STATE_READY -> { }
                // Pausing clears playWhenReady, so the seek back to 0 leaves the video stopped at
                // its start, ready to replay.
                Player.STATE_ENDED -> {
                    if(player != null) {
                        player?.pause()
                        player?.seekTo(0)
                    }
                }
                Player.STATE_IDLE -> {}
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                // Playing hides every control overlay, whatever controlsVisible says.
                binding.posterImage.visibility = View.GONE
                binding.bottomContainer.visibility = View.GONE
                binding.bodyContainer.visibility = View.GONE
            }

            updatePlayState()
        }
    }

    private fun applyVolume() {
        val p = player ?: return
        if (muted) {
            p.setAudioAttributes(audioAttributes, false)
            // The level is read before zeroing it, so the first mute at init stores the player's
            // default volume.
            savedVolume = p.volume
            p.volume = 0f

            binding.thumbImage.setImageResource(R.drawable.ic_sound_off)
        } else {
            // Passing true makes the player handle audio focus only while sound is audible.
            p.setAudioAttributes(audioAttributes, true)
            p.volume = savedVolume

            binding.thumbImage.setImageResource(R.drawable.ic_sound_on)
        }
    }

    private fun toggleMute() {
        // With no player the flag is left alone, so it cannot drift from the icon.
        if (player == null) return
        muted = !muted
        applyVolume()
    }

    private fun toggleControls() {
        controlsVisible = !controlsVisible
        updateOverlayVisibility()
    }

    private fun updateOverlayVisibility() {
        if (controlsVisible) {
            binding.bottomContainer.visibility = View.VISIBLE
            binding.bodyContainer.visibility = View.VISIBLE
            binding.posterImage.visibility = View.VISIBLE
        } else {
            binding.bottomContainer.visibility = View.GONE
            binding.bodyContainer.visibility = View.GONE
            binding.posterImage.visibility = View.GONE
        }

        updatePlayState()
    }

    private fun updatePlayState() {
        // A null player counts as not playing.
        if (player?.isPlaying == true) {
            binding.posterImage.setImageResource(R.drawable.ic_video_pause)
            binding.topContainer.visibility = View.GONE
            binding.overlayImage.visibility = View.GONE
        } else {
            binding.posterImage.setImageResource(R.drawable.ic_video_play)
            // The play icon shows whenever playback stops, even if the controls were toggled off.
            binding.posterImage.visibility = View.VISIBLE
            binding.topContainer.visibility = View.VISIBLE

            // After a user pause the thumbnail stays hidden, so the paused frame remains visible.
            // userPaused is cleared when the user resumes with the play button.
            if (!userPaused) {
                // 사용자가 일시정지하지 않았으면 썸네일 보여주기
                if ((thumbnailUrl != null) && thumbnailUrl!!.isNotEmpty()) {
                    // Before first play or after the video ends, the thumbnail covers the frame
                    // again.
                    binding.overlayImage.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun openExternalPlayer() {
        pausePlayback()

        try {
            val uri = Uri.parse(mediaUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // ACTION_VIEW with a video MIME type lets the system pick a video app; if none exists,
            // the exception is caught below.
            intent.setDataAndType(uri, EpisodeOpener.videoMimeType)
            activity?.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val KEY_MEDIA_URL = "KEY_MEDIA_URL"
        private const val KEY_THUMBNAIL = "KEY_THUMBNAIL"

        /**
         * A null thumbnailUrl is allowed, and then the overlay image stays hidden.
         */
        fun newInstance(url: String, thumbnailUrl: String?): VideoFragment {
            return VideoFragment().also {
                it.arguments = Bundle().also { arg ->
                    arg.putString(KEY_MEDIA_URL, url)
                    arg.putString(KEY_THUMBNAIL, thumbnailUrl)
                }
            }
        }
    }

}
