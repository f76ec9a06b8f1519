/*
 * Hosts an ad video in a layered view (video texture, saved frame, thumbnail or spinner, dim
 * layer, overlay) and bridges an AdPlayer to the AdPlayback interface that an AdDisplayContainer
 * drives. prepare stores display options and the playback state to restore; AdPlayback.load then
 * gives the player the media, the mute flag, the autoplay flag and the start position.
 * playerListener turns the player's PlaybackState changes into the view's own AdState and reports
 * them to registered listeners, but only while adMediaInfo is set. suspend and applyPlayback save
 * and restore that state around a player release, while releaseAdsManager and reset discard it.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView.ScaleType
import android.widget.ProgressBar

import com.naver.ads.internal.video.ExoVideoPlayer
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAdPodInfo

import ads.vast.ResolvedAdMediaInfo
import ads.video.AdState
import ads.video.AudioFocusManager
import ads.video.ErrorCode
import com.naver.gfpsdk.mediation.nda.R.id as ResourceIds
import com.naver.gfpsdk.mediation.nda.R.layout as ResourceLayouts
import com.naver.gfpsdk.mediation.nda.R.string as ResourceStrings
import ads.video.VideoAdsRenderer
import ads.video.VideoProgressUpdate

import com.naver.gfpsdk.internal.util.MeasureUtils
import ads.util.atLeast

import ads.playback.AdDisplayContainer
import ads.playback.AdDisplayOptions
import ads.playback.AdPlayback
import ads.playback.AdPlayer
import ads.playback.PlaybackState
import ads.playback.TransformOption

/**
 * Common OutStreamVideoAdPlayback that delegate overlay, playback variables[adProgress, playWhenReady, muted] and player.
 */
class OutStreamVideoAdPlayback @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * When true, the current texture frame is copied into frameView on pause and on end; setting
     * it to false clears any frame already saved.
     */
    var saveLastFrame: Boolean = false
        set(value) {
            field = value
            if (value.not()) {
                clearSavedFrame()
            }
        }

    /**
     * Kotlin runs property initializers and init blocks in source order, so the layout must be
     * inflated here, before the findViewById initializers below look up its children.
     */
    init {
        LayoutInflater.from(context).inflate(ResourceLayouts.naver__ads__outstream_video_ad_playback, this)
        setBackgroundColor(Color.BLACK)
        contentDescription = resources.getString(ResourceStrings.naver__ads__player_video_ad_description)
    }

    private val textureView: ResizableTextureView = findViewById(ResourceIds.texture_view)
    private val bufferingView: ProgressBar = findViewById(ResourceIds.buffering_view)
    private val frameView: SavedFrameView = findViewById(ResourceIds.frame_view)
    private val thumbnailView: TransformImageView = findViewById(ResourceIds.thumbnail_view)
    private val player: AdPlayer = AdPlayer.create(context).apply {
        setVideoTextureView(textureView)
    }
    private val dimmedView: View = findViewById(ResourceIds.dimmed_view)
    private val adOverlayView: ViewGroup = findViewById(ResourceIds.ad_overlay_view)
    /**
     * The AdPlayback given to every AdDisplayContainer; its calls go to the shared player and read
     * or reset the same state fields as the outer view.
     */
    private val adPlayback: AdPlayback = object : AdPlayback {
        override fun addListener(listener: AdPlayback.AdPlaybackListener) {
            listeners.add(listener)
        }

        override fun removeListener(listener: AdPlayback.AdPlaybackListener) {
            listeners.remove(listener)
        }

        // Storing adMediaInfo enables playerListener callbacks and live progress reads; the start
        // position comes from adProgress as restored by prepare or suspend.
        override fun load(adMediaInfo: ResolvedAdMediaInfo, adPodInfo: ResolvedAdPodInfo) {
            this@OutStreamVideoAdPlayback.adMediaInfo = adMediaInfo
            player.mute(muted)
            player.setVideoPath(adMediaInfo.mediaUrl)
            player.setMaxBitrateKbps(adMediaInfo.maxBitrateKbps)
            player.playWhenReady = playWhenReady
            player.seekTo(adProgress.currentTimeMillis)
        }

        override fun pauseAd(adMediaInfo: ResolvedAdMediaInfo) {
            player.pause()
        }

        override fun playAd(adMediaInfo: ResolvedAdMediaInfo) {
            player.play()
        }

        // Resetting playerState to NONE makes the next PLAYING report onPlay rather than onResume.
        override fun stopAd(adMediaInfo: ResolvedAdMediaInfo) {
            playerState = AdState.STATE_NONE
            adProgress = VideoProgressUpdate.UNSET
            player.stop()
        }

        override fun isMuted(): Boolean {
            return player.isMuted
        }

        override fun seekTo(adMediaInfo: ResolvedAdMediaInfo, seekTimeMs: Long) {
            player.seekTo(seekTimeMs)
        }

        override fun mute(mute: Boolean) {
            player.mute(mute)
        }

        override fun isEnded(): Boolean {
            return this@OutStreamVideoAdPlayback.isEnded
        }

        // Goes through the outer method, so each read also refreshes the cached adProgress.
        override fun getAdProgress(): VideoProgressUpdate {
            return this@OutStreamVideoAdPlayback.getAdProgress()
        }

        override fun release() {
            playerState = AdState.STATE_NONE
            adProgress = VideoProgressUpdate.UNSET
            player.release()
        }
    }

    /**
     * Each read builds a new container with no display options.
     */
    val adDisplayContainer: AdDisplayContainer
        get() = createAdDisplayContainer()

    val isEnded: Boolean get() = playerState == AdState.STATE_ENDED

    /**
     * Cached mute flag, applied on load and kept in step with the player by onMuteChanged.
     */
    private var muted: Boolean = false

    fun mute(mute: Boolean) {
        muted = mute
        player.mute(mute)
    }

    fun updateMuted(): Boolean {
        muted = player.isMuted
        return muted
    }

    val isPlaying: Boolean get() = player.isPlaying

    val audioFocusManager: AudioFocusManager get() = player.audioFocusManager

    /**
     * With media loaded, reads position, buffered position and duration from the player and caches
     * them; before load it returns the cached value, such as the one prepare restored.
     */
    fun getAdProgress(): VideoProgressUpdate =
        if (adMediaInfo != null) {
            adProgress = VideoProgressUpdate(player.currentPosition, player.bufferedPosition, player.duration)
            adProgress
        } else {
            adProgress
        }

    /**
     * Must run before load: it sets the thumbnail or spinner mode, the dim layer, and the
     * autoplay, mute, progress and state that load and applyPlayback later apply.
     */
    fun prepare(
        adsRequest: VideoAdsRequest,
        adProgress: VideoProgressUpdate = VideoProgressUpdate.UNSET,
        backBufferDurationMillis: Int = 0,
        bufferingOrThumbnailVisibleOption: BufferingOrThumbnailVisibleOption = BufferingOrThumbnailVisibleOption.Hidden,
        backgroundColor: Int? = null,
        isEnded: Boolean = false
    ) {
        this.bufferingOrThumbnailVisibleOption = bufferingOrThumbnailVisibleOption
        // Cleared first, so a Visible option with a null drawable or a Hidden option never shows
        // the previous ad's image.
        thumbnailView.setImageDrawable(null)
        when (bufferingOrThumbnailVisibleOption) {
            is BufferingOrThumbnailVisibleOption.Visible -> {
                bufferingOrThumbnailVisibleOption.drawable?.let {
                    thumbnailView.setImageDrawable(it)
                }
                thumbnailView.scaleType = bufferingOrThumbnailVisibleOption.scaleType
            }

            BufferingOrThumbnailVisibleOption.Hidden -> { /* no-op */ }
        }
        // Shows the thumbnail or spinner while loading; with Hidden this does nothing.
        updateBufferingVisibility(visible = true, manually = false)

        // The dim layer is shown only when a background color is given.
        dimmedView.visibility = GONE
        if (backgroundColor != null) {
            dimmedView.visibility = VISIBLE
            dimmedView.setBackgroundColor(backgroundColor)
        }
        showOverlay()

        playWhenReady = adsRequest.autoPlay
        muted = adsRequest.muted
        // The buffered position is set to UNSET because a restored buffer does not exist in the
        // new player.
        this.adProgress = adProgress.copy(bufferedTimeMillis = UNSET)
        // Example: isEnded false and currentTimeMillis 5000 gives PAUSED, so the first PLAYING
        // reports onResume; a position of 0 gives NONE and reports onPlay.
        playerState = when {
            isEnded -> AdState.STATE_ENDED
            adProgress.currentTimeMillis > 0 -> AdState.STATE_PAUSED
            else -> AdState.STATE_NONE
        }
        player.removePlayerListener(playerListener)
        player.mute(muted)
        player.setBackBufferDurationMillis(backBufferDurationMillis)
        player.playWhenReady = playWhenReady
        player.addPlayerListener(playerListener)

    }

    /**
     * Reads the player's flag and caches it before returning it.
     */
    fun getPlayWhenReady(): Boolean {
        playWhenReady = player.playWhenReady
        return playWhenReady
    }

    /**
     * Gives the player the media again after suspend released it, then drives adsManager; a passed
     * playWhenReady overrides the cached one. An ended ad only shows its thumbnail without a
     * spinner, and adsManager is not told to resume or pause.
     */
    fun applyPlayback(adsManager: VideoAdsRenderer, playWhenReady: Boolean? = null) {
        adMediaInfo?.run {
            player.mute(muted)
            player.setVideoPath(mediaUrl)
            player.setMaxBitrateKbps(maxBitrateKbps)
            player.seekTo(adProgress.currentTimeMillis)
        }
        val readyToPlay = playWhenReady ?: this@OutStreamVideoAdPlayback.playWhenReady
        player.playWhenReady = readyToPlay

        when {
            playerState == AdState.STATE_ENDED -> {
                updateBufferingVisibility(true, true)
            }

            readyToPlay -> adsManager.resume()
            else -> adsManager.pause()
        }
    }

    /**
     * Returns false and does nothing until load has set the media.
     */
    fun seekToPosition(positionMs: Long): Boolean {
        return if (adMediaInfo != null) {
            player.seekTo(positionMs)
            true
        } else {
            false
        }
    }

    /**
     * Visibility is done through alpha, so the overlay keeps its layout and is still measured.
     */
    fun showOverlay() {
        adOverlayView.alpha = 1f
    }

    fun hideOverlay() {
        adOverlayView.alpha = 0f
    }

    private fun saveFrame() {
        if (saveLastFrame) {
            frameView.save(textureView)
        }
    }

    /**
     * Unlike suspend, this discards the position and autoplay flag and keeps only the mute state.
     */
    fun releaseAdsManager(adsManager: VideoAdsRenderer) {
        playWhenReady = false
        muted = player.isMuted
        adProgress = VideoProgressUpdate.UNSET
        playerState = AdState.STATE_NONE
        player.release()
        adsManager.pause()
    }

    private fun clearSavedFrame() {
        frameView.clear()
    }

    /**
     * With Hidden, nothing changes. With a thumbnail, the spinner is always gone and the thumbnail
     * follows visible; when the thumbnail is shown, the texture is set INVISIBLE unless the player
     * is an ExoVideoPlayer. Without a thumbnail, the spinner follows visible, except that manually
     * forces it off, as at ad end.
     */
    private fun updateBufferingVisibility(visible: Boolean, manually: Boolean) {
        val currentOption = bufferingOrThumbnailVisibleOption
        if (currentOption is BufferingOrThumbnailVisibleOption.Visible) {
            val thumbnail = currentOption.drawable
            val visibility = if (visible) VISIBLE else GONE
            if (thumbnail != null) {
                bufferingView.visibility = GONE
                thumbnailView.visibility = visibility
                when {
                    visible.not() -> {
                        textureView.visibility = VISIBLE
                    }

                    // While the thumbnail is shown, hide textureView unless the player is an ExoVideoPlayer.
                    player !is ExoVideoPlayer -> {
                        textureView.visibility = INVISIBLE
                    }
                }
            } else {
                if (manually) {
                    bufferingView.visibility = GONE
                } else {
                    bufferingView.visibility = visibility
                }
                thumbnailView.visibility = GONE
            }
        }
    }

    fun setResizeType(resizeType: Int) {
        textureView.setResizeType(resizeType)
    }

    fun setAspectRatio(aspectRatio: Float) {
        textureView.setAspectRatio(aspectRatio)
    }

    /**
     * Applied to both views so the thumbnail lines up with the video frame.
     */
    fun setTransformOptions(transformOption: TransformOption) {
        textureView.setTransformOption(transformOption)
        thumbnailView.setTransform(transformOption)
    }

    /**
     * Non-null from load until reset; while null, listener callbacks are dropped and progress is
     * not read from the player.
     */
    private var adMediaInfo: ResolvedAdMediaInfo? = null
    private var playWhenReady = false
    private var adProgress = VideoProgressUpdate.UNSET
    private val listeners = mutableListOf<AdPlayback.AdPlaybackListener>()
    /**
     * Ad-level state kept apart from the player's PlaybackState; it decides which listener event a
     * transition produces.
     */
    private var playerState = AdState.STATE_NONE
    private var bufferingOrThumbnailVisibleOption: BufferingOrThumbnailVisibleOption = BufferingOrThumbnailVisibleOption.Hidden

    private val playerListener = object : AdPlayer.PlayerListener {
        override fun onPlaybackStateChanged(playbackState: PlaybackState) {
            adMediaInfo?.run {
                when (playbackState) {
                    PlaybackState.PLAYING -> {
                        updateBufferingVisibility(visible = false, manually = false)
                        clearSavedFrame()
                        // The previous state is kept because the event to report depends on where
                        // playback came from.
                        val prevPlayerState = playerState
                        playerState = AdState.STATE_PLAYING
                        // Starting from none or ended reports onPlay; only leaving a pause
                        // reports onResume. PLAYING again while playing (after rebuffering) is ignored.
                        when (prevPlayerState) {
                            AdState.STATE_NONE,
                            AdState.STATE_ENDED -> {
                                listeners.forEach { it.onPlay(this) }
                            }

                            AdState.STATE_PAUSED -> {
                                listeners.forEach { it.onResume(this) }
                            }

                            else -> { /* no-op */
                            }
                        }
                    }

                    // Reports only when leaving PLAYING, so a PAUSED seen while already paused or
                    // before playing sends no onPause.
                    PlaybackState.PAUSED -> {
                        if (playerState == AdState.STATE_PLAYING) {
                            saveFrame()
                            playerState = AdState.STATE_PAUSED
                            listeners.forEach { it.onPause(this) }
                        }
                    }

                    // Progress is reset after the listeners run, so a later load starts from the
                    // beginning.
                    PlaybackState.ENDED -> {
                        saveFrame()
                        playerState = AdState.STATE_ENDED
                        updateBufferingVisibility(visible = true, manually = true)
                        listeners.forEach { it.onEnded(this) }
                        adProgress = VideoProgressUpdate.UNSET
                    }

                    // Shows the thumbnail or spinner again while the player rebuffers.
                    PlaybackState.PREPARING -> {
                        updateBufferingVisibility(visible = true, manually = false)
                        listeners.forEach { it.onBuffering(this) }
                    }

                    // Example: with an ended state restored, a 20000 ms duration and a position of
                    // 18500 (at or below 19000), the state returns to NONE so playing again
                    // reports onPlay; at 19500 it stays ended and the thumbnail stays up.
                    PlaybackState.PREPARED -> {
                        val adProgress = getAdProgress()
                        if (isEnded && adProgress.currentTimeMillis <= adProgress.durationTimeMillis - 1000) {
                            playerState = AdState.STATE_NONE
                        }
                        if (isEnded.not()) {
                            updateBufferingVisibility(visible = false, manually = false)
                        }
                        listeners.forEach { it.onPrepared(this) }
                    }

                    else -> {
                        // no - op on ad.
                    }
                }
            }
        }

        // Updates the cache even before load, but listeners hear about it only once media is
        // loaded.
        override fun onMuteChanged(mute: Boolean) {
            muted = mute
            adMediaInfo?.let {
                listeners.forEach { listener ->
                    listener.onMuteChanged(it, mute)
                }
            }
        }

        // Every player error is reported as VIDEO_PLAY_ERROR with the throwable attached.
        override fun onError(error: Throwable) {
            adMediaInfo?.let {
                listeners.forEach { listener ->
                    listener.onError(it, VideoAdPlayError(ErrorCode.VIDEO_PLAY_ERROR, error))
                }
            }
        }
    }

    /**
     * The thumbnail is hidden while the old option is still set, so the texture is made visible
     * again; the player is detached but not released, so prepare must run before reuse.
     */
    fun reset() {
        updateBufferingVisibility(visible = false, manually = false)
        bufferingOrThumbnailVisibleOption = BufferingOrThumbnailVisibleOption.Hidden
        thumbnailView.setImageDrawable(null)
        hideOverlay()
        playWhenReady = false
        muted = false
        adProgress = VideoProgressUpdate.UNSET
        adMediaInfo = null
        playerState = AdState.STATE_NONE
        player.removePlayerListener(playerListener)
    }

    /**
     * Takes a snapshot of autoplay, mute and position (without the buffer) before releasing the
     * player; applyPlayback restores it later.
     */
    fun suspend(adsManager: VideoAdsRenderer) {
        playWhenReady = player.playWhenReady
        muted = player.isMuted
        adProgress = getAdProgress().copy(bufferedTimeMillis = UNSET)
        adsManager.pause()
        player.release()
    }

    fun createAdDisplayContainer(adDisplayOptions: AdDisplayOptions? = null): AdDisplayContainer {
        return AdDisplayContainer(adOverlayView, adPlayback, adDisplayOptions)
    }

    /**
     * The texture decides the size, with the width at least the suggested minimum; the full-cover
     * layers are forced to exactly that size, while the spinner is measured against the parent's
     * specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(textureView, widthMeasureSpec, heightMeasureSpec)
        val textureMeasuredWidth = textureView.measuredWidth
        val textureMeasuredHeight = textureView.measuredHeight

        val measuredWidth = resolveSize(
            atLeast(
                suggestedMinimumWidth,
                textureMeasuredWidth
            ), widthMeasureSpec
        )
        val measuredHeight = resolveSize(textureMeasuredHeight, heightMeasureSpec)

        MeasureUtils.measureExactly(frameView, measuredWidth, measuredHeight)
        MeasureUtils.measureExactly(thumbnailView, measuredWidth, measuredHeight)
        MeasureUtils.measureExactly(dimmedView, measuredWidth, measuredHeight)
        MeasureUtils.measureExactly(adOverlayView, measuredWidth, measuredHeight)
        measureChild(bufferingView, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    // Strategy pattern for "thumbnail" or "buffering progressbar"
    sealed interface BufferingOrThumbnailVisibleOption {
        /**
         * A null drawable means the buffering spinner is used instead of a thumbnail.
         */
        class Visible(val drawable: Drawable?, val scaleType: ScaleType = ScaleType.FIT_CENTER) :
            BufferingOrThumbnailVisibleOption

        /**
         * Shows neither a thumbnail nor a spinner.
         */
        object Hidden : BufferingOrThumbnailVisibleOption
    }

    companion object {
        /**
         * Marks a buffered position as unknown when progress is restored.
         */
        private const val UNSET = -1L
    }
}
