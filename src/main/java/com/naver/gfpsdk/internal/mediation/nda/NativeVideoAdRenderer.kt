/*
 * Shows a native ad's main video inside the media view given to render() and controls it through
 * an OutStreamVideoAdPlayback and a VideoAdsRenderer that render() creates. Construction checks
 * the asset source, picks the linear SelectedAd and sets the first auto-play flag from the
 * behavior provider. render() builds the view and player and prepares the player with saved
 * progress and sound state. It then creates and initializes the ads renderer, whose events go to
 * handleAdEvent. The lifecycle hooks and the exposed Marker controller save or apply that state,
 * and most of them work through withAdsManager, so they do nothing before render() or after
 * release.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import ad.mediation.AdErrorCode
import ad.mediation.AdSdk
import ad.mediation.FillResult
import ad.mediation.AdMediaType
import ads.ui.UserActivationEvent
import ads.video.AdEvent
import ads.video.AdEventType
import ads.video.AudioFocusManager
import ads.video.VideoAdsRenderer
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import app.ads.ClickTracker
import app.ads.Marker
import app.ads.NetworkModule.MarkerBase
import app.ads.NativeVideoOptions
import app.ads.NativeVideoOptions.AutoPlayBehavior
import app.ads.NativeVideoOptions.LeftApplicationBehavior
import app.logging.AdsLog
import com.naver.ads.video.VideoAdError
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.SelectedAd.AspectRatioUtil.getAspectRatio
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.NativeAsset.MediaType
import com.naver.gfpsdk.internal.VideoAutoPlayConfig
import com.naver.gfpsdk.internal.mediation.nda.AdRenderCallback.AdEventListener
import util.Preconditions
import app.network.NetworkType
import java.util.concurrent.atomic.AtomicBoolean
import network.request.NetworkMonitor

/**
 * Accepts only asset sources whose mediaType is VIDEO; init throws on anything else.
 */
internal class NativeVideoAdRenderer(
    resolvedAd: AdAssetSource,
    private val videoOptions: NativeVideoOptions,
    private val autoPlayConfig: VideoAutoPlayConfig
) : MediaRenderer(resolvedAd, videoOptions.autoPlayBehaviorProvider, autoPlayConfig) {
    /**
     * Construction fails here if the source has no "main_video" request, before init runs its own
     * checks.
     */
    private val videoAdsRequest = Preconditions.checkNotNull(resolvedAd.getVideoAdsRequest("main_video"))
    private val mainVideo = Preconditions.checkNotNull(resolvedAd.getButtonAsset("main_video"))
    /**
     * Both thumbnails are optional: the plain one is shown while buffering, and the blurred one is
     * the placeholder.
     */
    private val thumbnail = resolvedAd.getImageAsset("main_video_thumbnail_image")
    private val blurThumbnail = resolvedAd.getImageAsset("main_blur_video_thumbnail_image")
    private val backBufferDurationMillis = videoOptions.backBufferDurationMillis
    /**
     * Falls back to a FadingControlView factory when the options supply none; the same factory is
     * later passed as adOverlayViewFactory.
     */
    private val audioFocusConfig = videoOptions.adOverlayViewFactory ?: FadingControlView.FadingControlViewFactory()
    /**
     * True only when the factory's exact runtime class is ClickableControlViewFactory, so a
     * subclass does not match; the value is handed to OutStreamVideoAdView.
     */
    private val isDefaultAudioConfig = audioFocusConfig::class == ClickableControlView.ClickableControlViewFactory::class
    /**
     * Int.MAX_VALUE keeps the AD_PROGRESS pause from firing until updateAutoPlayThreshold sets a
     * real threshold.
     */
    private var visibilityThreshold = Int.MAX_VALUE
    /**
     * Flipped by compareAndSet in AD_PROGRESS so the threshold pause happens at most once;
     * RESUME_CLICKED also sets it, which keeps the threshold at Int.MAX_VALUE afterwards.
     */
    private val pausedByUser = AtomicBoolean(false)
    /**
     * Replaced in init by isAutoPlayOn, so the request's own autoPlay value does not survive
     * construction.
     */
    private var autoPlayEnabled = videoAdsRequest.autoPlay
    /**
     * Progress saved at pause, suspend and pause-click points and passed to prepare() on the next
     * render; COMPLETED resets it to UNSET so replay starts at zero.
     */
    private var adProgress = VideoProgressUpdate.UNSET
    /**
     * Copy of player.isPlaying taken at save points; it becomes the request's soundEnabled and the
     * isPlaying answer when no player exists.
     */
    private var soundEnabled = false
    /**
     * Holds player.isEnded from the last save point and is passed as the last argument of
     * prepare().
     */
    private var initialMuted = false
    /**
     * Set by stop(); the next pause() or play() clears it and re-applies playback instead of
     * calling pause or resume.
     */
    private val suspendedFlag = AtomicBoolean(false)

    private var renderView: OutStreamVideoAdView? = null
    private var playback: OutStreamVideoAdPlayback? = null
    private var adsManager: VideoAdsRenderer? = null
    var qoeTracker: QoeEventTracker? = null
    private var callbacks: MarkerBase? = null
    /**
     * Assigned in init and replaced by the ad delivered with LOADED.
     */
    private var linearAd: SelectedAd
    /**
     * Controller returned by playbackOptions; seek, transport and activation calls run only under
     * NeverBehavior and are otherwise logged as warnings.
     */
    private val adController = object : Marker {
        // After stop(), pause re-applies playback with playing off; otherwise it records the ended
        // state and pauses the renderer.
        override fun pause() = runIfAutoPlayNone("pause") {
            withAdsManager { adsManager, player ->
                if (suspendedFlag.compareAndSet(true, false)) {
                    player.applyPlayback(adsManager, false)
                } else {
                    initialMuted = player.isEnded
                    adsManager.pause()
                }
            }
        }

        // Three cases: after stop(), apply playback playing when not active; at the end, seek to 0
        // and resume; otherwise resume only if not already active.
        override fun play() = runIfAutoPlayNone("play") {
            withAdsManager { adsManager, player ->
                if (suspendedFlag.compareAndSet(true, false)) {
                    player.applyPlayback(adsManager, !isActive)
                } else if (player.isEnded) {
                    player.seekToPosition(0L)
                    adsManager.resume()
                } else if (!isActive) {
                    adsManager.resume()
                }
            }
        }

        // Marks the controller suspended so the next pause/play restores through applyPlayback,
        // then releases the renderer from the player.
        override fun stop() = runIfAutoPlayNone("stop") {
            withAdsManager { adsManager, player ->
                suspendedFlag.set(true)
                initialMuted = player.isEnded
                player.releaseAdsManager(adsManager)
            }
        }

        override fun seekTo(position: Long) = runIfAutoPlayNone("seekTo") {
            playback?.seekToPosition(position)
        }

        // Not gated by auto-play behavior, unlike the transport methods.
        override fun setMuted(muted: Boolean) = Unit.also { playback?.mute(muted) }

        override fun getAdProgress(): VideoProgressUpdate {
            return playback?.getAdProgress() ?: VideoProgressUpdate.UNSET
        }

        override fun isPlaying(): Boolean {
            // Without a player this reports the last saved isPlaying value, not false.
            return playback?.isPlaying ?: soundEnabled
        }

        override fun isPlayWhenReady(): Boolean {
            return playback?.getPlayWhenReady() ?: false
        }

        override fun dispatchUserActivation(event: UserActivationEvent) {
            runIfAutoPlayNone("dispatchUserActivationPlayerEvent") {
                withAdsManager { adsManager, _ ->
                    adsManager.currentAdControllerView?.dispatchEvent(event)
                }
            }
        }

        override fun attachCallbacks(callbacks: MarkerBase) {
            this@NativeVideoAdRenderer.attachCallbacks(callbacks)
        }

        private fun runIfAutoPlayNone(functionName: String, block: () -> Unit) {
            if (autoPlayBehavior == AutoPlayBehavior.NeverBehavior) {
                block.invoke()
            } else {
                AdsLog.warn(
                    "GfpNativeVideoController",
                    "GfpNativeVideoController.$functionName() can only be processed when " +
                        "GfpNativeVideoOptions.autoPlayBehavior is set to AutoPlayBehavior.None"
                )
            }
        }
    }

    override val mediaKind = AdMediaType.VIDEO

    /**
     * The blurred thumbnail, or null when that asset or its drawable is missing.
     */
    override val placeholder: Drawable? get() {
        return blurThumbnail?.imageValue?.drawable
    }

    override val playbackOptions: Marker get() = adController

    override val volumeLevel: Float get() {
        return linearAd.getAspectRatio()
    }

    override val audioFocusHandler: AudioFocusManager? get() {
        return playback?.audioFocusManager
    }

    /**
     * Acts only for LeftApplicationAware behaviors; a null autoPlayState falls back to the current
     * autoPlayEnabled.
     */
    override fun onRestoreState(autoPlayState: Boolean?) {
        withAutoPlayBySdk { autoPlayBySdk ->
            val autoPlay = autoPlayState ?: autoPlayEnabled

            when (autoPlayBySdk.leftApplicationBehavior) {
                LeftApplicationBehavior.USE_PAUSE_RESUME -> {
                    if (autoPlay) {
                        pausedByObservation.set(false)
                        onAutoResume()
                    }
                }

                LeftApplicationBehavior.USE_SUSPEND_RESTORE -> {
                    withAdsManager { adsManager, player ->
                        if (autoPlay.not() && autoPlayEnabled) {
                            pausedByObservation.set(true)
                        }
                        player.applyPlayback(adsManager, autoPlay)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Resumes only while auto-play is enabled, so a user or completion pause is not undone.
     */
    override fun onAutoResume() {
        withAdsManager { adsManager, _ ->
            if (autoPlayEnabled) {
                adsManager.resume()
            }
        }
    }

    /**
     * USE_PAUSE_RESUME saves state and pauses through onAutoPlayEnabled(true), which also records
     * playWhenReady; USE_SUSPEND_RESTORE saves the same state and suspends the player.
     */
    override fun onAutoPause() {
        withAutoPlayBySdk { autoPlayBySdk ->
            when (autoPlayBySdk.leftApplicationBehavior) {
                LeftApplicationBehavior.USE_PAUSE_RESUME -> {
                    pausedByObservation.set(true)
                    onAutoPlayEnabled(true)
                }

                LeftApplicationBehavior.USE_SUSPEND_RESTORE -> {
                    withAdsManager { adsManager, player ->
                        adProgress = player.getAdProgress()
                        soundEnabled = player.isPlaying
                        initialMuted = player.isEnded
                        player.suspend(adsManager)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Saves progress, playing and ended state, then pauses; with updatePlayWhenReady true,
     * autoPlayEnabled becomes the player's playWhenReady.
     */
    override fun onAutoPlayEnabled(updatePlayWhenReady: Boolean) {
        withAdsManager { adsManager, player ->
            if (updatePlayWhenReady) {
                autoPlayEnabled = player.getPlayWhenReady()
            }
            adProgress = player.getAdProgress()
            soundEnabled = player.isPlaying
            initialMuted = player.isEnded
            adsManager.pause()
        }
    }

    /**
     * Switching to AlwaysBehavior enables auto-play but marks the pause as observed; any other
     * behavior clears that mark and saves/pauses, reading playWhenReady only when auto-play was
     * off.
     */
    override fun onBehaviorUpdated(oldBehavior: AutoPlayBehavior, newBehavior: AutoPlayBehavior) {
        updateAutoPlayThreshold()
        if (isAutoPlayOn(autoPlayBehavior)) {
            autoPlayEnabled = true
            pausedByObservation.compareAndSet(false, true)
        } else {
            pausedByObservation.set(false)
            onAutoPlayEnabled(!autoPlayEnabled)
        }
    }

    /**
     * super.render runs first; after that the view and player are replaced, and the renderer is
     * created last, so withAdsManager is a no-op until the end.
     */
    override fun render(
        context: Context,
        options: MediaRenderingOptions,
        eventListener: AdEventListener
    ) {
        super.render(context, options, eventListener)
        val container = options.mediaView
        val renderView = OutStreamVideoAdView(context, isDefaultAudioConfig).also { view ->
            view.aspectRatio = linearAd.getAspectRatio()
        }
        val player = renderView.playback.also { playback ->
            playback.setBackgroundColor(0)
        }

        // On a repeat render the previous view is removed from the container before the new one is
        // added.
        this.renderView?.also(container::removeView)
        container.addView(renderView)
        NdaOptionsResolver.applyOutStreamCacheSize()

        // For example, autoPlayEnabled true with pausedByObservation true gives autoPlay false, so
        // the player prepares paused.
        val autoPlay = autoPlayEnabled && !pausedByObservation.get()
        val adsRequest = videoAdsRequest.copy(
            autoPlay = autoPlay,
            soundEnabled = soundEnabled
        )

        renderView.showAutoPlayNotice(visibilityThreshold, adProgress.currentTimeMillis, adsRequest.autoPlay)
        // Dim overlay color only when the options ask for it; otherwise null is passed.
        val dimColor = if (options.enableMediaOverlayDim) Color.parseColor(BACKGROUND_COLOR) else null
        val thumbnailDrawable = thumbnail?.imageValue?.drawable
        player.prepare(
            adsRequest,
            adProgress,
            backBufferDurationMillis,
            OutStreamVideoAdPlayback.BufferingOrThumbnailVisibleOption.Visible(thumbnailDrawable),
            dimColor,
            initialMuted
        )
        // Stored after player.prepare(). withAdsManager needs adsManager too, so it does nothing until
        // adsManager is assigned below.
        this.renderView = renderView
        playback = player

        // Set ad aspect ratio
        player.setAspectRatio(linearAd.getAspectRatio())

        // QoE tracking
        videoOptions.qoeTrackingInfo?.also { info ->
            val duration = kotlin.runCatching {
                // first() throws when no ResolvedLinear creative exists; runCatching turns that
                // into a duration of 0.
                linearAd.creatives.filterIsInstance<ResolvedLinear>().first().duration
            }.getOrDefault(0L)
            qoeTracker = QoeEventTracker(info, duration)
        }

        // AdsManager create
        val adsManager = VideoAdsRenderer.create(context, adsRequest, mainVideo.response, player.adDisplayContainer)
        this.adsManager = adsManager
        adsManager.addAdErrorListener(::handleAdError)
        adsManager.addAdEventListener { event -> handleAdEvent(adsManager, context, event) }
        val clickHandler = clickHandler
        // autoPrepareNextAd is off, and clicks go through the base class's click handler.
        val outstreamSettings = VideoAdsRenderingOptions(
            adOverlayViewFactory = audioFocusConfig,
            clickHandler = clickHandler,
            autoPrepareNextAd = false
        )
        adsManager.initialize(outstreamSettings)
        requestAudioFocus()
    }

    /**
     * Tears down the player and renderer before reporting, then reports NATIVE_RENDERING_ERROR
     * with the error code name, using a fixed message when the error has none.
     */
    private fun handleAdError(adError: VideoAdError) {
        AdsLog.warn(LOG_TAG, "adError. $adError")
        releaseAdsLoader()

        val errorMessage = adError.message ?: "Failed to render Out stream video ad."
        onAdError(GfpError(AdErrorCode.NATIVE_RENDERING_ERROR, adError.errorCode.name, errorMessage, FillResult.ERROR))
    }

    private fun handleAdEvent(adsManager: VideoAdsRenderer, context: Context, event: AdEvent) {
        val (ad, type) = event.ad to event.type
        when (type) {
            // A loaded ad replaces linearAd and resets the aspect ratio; start() goes through the
            // field, so nothing starts if the renderer was already released.
            AdEventType.LOADED -> {
                ad?.also {
                    linearAd = ad
                    playback?.setAspectRatio(linearAd.getAspectRatio())
                }
                this.adsManager?.start()
            }

            AdEventType.STARTED,
            AdEventType.RESUMED -> {
                qoeTracker?.startTracking()
            }

            // Example: with a 3000 ms threshold, progress of 3500 and pausedByUser false, the ad
            // pauses once and pausedByUser becomes true.
            AdEventType.AD_PROGRESS -> {
                updateAutoPlayThreshold()
                val progressUpdate = adsManager.adProgress

                withAdsManager { adsManager, player ->
                    val currentTimeMillis = progressUpdate.currentTimeMillis
                    renderView!!.showAutoPlayNotice(
                        visibilityThreshold,
                        currentTimeMillis,
                        player.getPlayWhenReady()
                    )
                    if (currentTimeMillis > visibilityThreshold && pausedByUser.compareAndSet(false, true)) {
                        adsManager.pause()
                    }
                }
                qoeTracker?.onVideoProgress(progressUpdate)
            }

            AdEventType.PAUSED -> {
                qoeTracker?.sendTrackingPauseEvent()
            }

            // Resets so a later render starts from the beginning without auto-play.
            AdEventType.COMPLETED -> {
                autoPlayEnabled = false
                adProgress = VideoProgressUpdate.UNSET
                qoeTracker?.sendTrackingCompleteEvent()
            }

            // Saves state and turns auto-play off so re-rendering does not restart a video the
            // user paused.
            AdEventType.PAUSE_CLICKED -> {
                withAdsManager { _, player ->
                    adProgress = player.getAdProgress()
                    soundEnabled = player.isPlaying
                    autoPlayEnabled = false
                    initialMuted = player.isEnded
                }
            }

            // Setting pausedByUser before the recompute keeps the threshold at Int.MAX_VALUE, so
            // the threshold pause cannot fire again.
            AdEventType.RESUME_CLICKED -> {
                autoPlayEnabled = true
                pausedByUser.set(true)
                updateAutoPlayThreshold()
            }

            AdEventType.REWIND_CLICKED -> {
                autoPlayEnabled = true
            }

            AdEventType.MUTED,
            AdEventType.UNMUTED -> Unit

            AdEventType.AD_CLICKED_BUT_NOT_WORK -> handleAdClickButFailed(context)
            AdEventType.AD_CLICKED -> onAdClicked()
            else -> Unit
        }
    }

    /**
     * Tries curl then furl, dropping nulls; trackers fire and the click is reported only if the
     * handler reports success.
     */
    private fun handleAdClickButFailed(context: Context) {
        resolvedAd.getExtraAsset("main_video")?.adRequest?.also { requestSettings ->
            val urls = listOfNotNull(requestSettings.curl, requestSettings.furl)
            if (clickHandler.handleClick(context, *urls.toTypedArray())) {
                ClickTracker.track(requestSettings.trackers)
                onAdClicked()
            }
        }
    }

    /**
     * Drops the view, tears down player and renderer, then destroys the QoE tracker; afterwards
     * withAdsManager does nothing.
     */
    override fun release() {
        super.release()
        renderView = null
        releaseAdsLoader()
        playback = null
        qoeTracker?.destroy()
        qoeTracker = null
    }

    /**
     * Resets the player before destroying the renderer and clears both fields.
     */
    private fun releaseAdsLoader() {
        playback?.reset()
        playback = null
        adsManager?.destroy()
        adsManager = null
    }

    /**
     * Read from the provider on each access, so behavior changes take effect immediately.
     */
    private val autoPlayBehavior
        get() = videoOptions.autoPlayBehaviorProvider.behavior()

    /**
     * A finite threshold applies only under AlwaysBehavior, before any user pause, and off Wi-Fi;
     * every other case restores Int.MAX_VALUE.
     */
    private fun updateAutoPlayThreshold() {
        visibilityThreshold = Int.MAX_VALUE
        if (autoPlayBehavior is AutoPlayBehavior.AlwaysBehavior && pausedByUser.get().not()) {
            // 와이파이 상태가 아닌 경우에만 자동 재생 임계값 적용
            if (NetworkMonitor.getNetworkType() != NetworkType.NETWORK_TYPE_WIFI) {
                visibilityThreshold = autoPlayConfig.getVisibilityThreshold()
            }
        }
    }

    private fun isAutoPlayOn(autoPlayBehavior: AutoPlayBehavior): Boolean {
        return when (autoPlayBehavior) {
            is AutoPlayBehavior.AlwaysBehavior -> true
            else -> false
        }
    }

    /**
     * Copies both fields into locals so the block gets a non-null renderer and player together.
     */
    private fun withAdsManager(block: (VideoAdsRenderer, OutStreamVideoAdPlayback) -> Unit) {
        val adsManager = adsManager
        val playback = playback
        if (adsManager != null && playback != null) {
            block(adsManager, playback)
        }
    }

    private fun withAutoPlayBySdk(block: (AutoPlayBehavior.LeftApplicationAware) -> Unit) {
        val autoPlayBehavior = autoPlayBehavior
        if (autoPlayBehavior is AutoPlayBehavior.LeftApplicationAware) {
            block(autoPlayBehavior)
        }
    }

    private fun attachCallbacks(callbacks: MarkerBase) {
        this.callbacks = callbacks
    }

    companion object {
        private val LOG_TAG = NativeVideoAdRenderer::class.java.simpleName
        private const val BACKGROUND_COLOR = "#14000000"
    }

    /**
     * Runs after the property initializers, so their checks come first; resolvedAds must be
     * non-empty and contain a linear SelectedAd.
     */
    init {
        Preconditions.checkArgument(resolvedAd.mediaType == MediaType.VIDEO, "Invalid media type. ${resolvedAd.mediaType}")
        updateAutoPlayThreshold()
        // Auto-play starts on only for AlwaysBehavior.
        autoPlayEnabled = isAutoPlayOn(autoPlayBehavior)

        val resolvedAds = mainVideo.response.resolvedAds
        Preconditions.checkNotEmpty(resolvedAds, "resolvedAds")
        linearAd = Preconditions.checkNotNull(resolvedAds.filterIsInstance<SelectedAd>().find { it.isLinear() })
    }
}
