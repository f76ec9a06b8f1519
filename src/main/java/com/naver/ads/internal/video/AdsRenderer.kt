/*
 * Plays a resolved VAST response's linear ads in order. AdsScheduler keeps the linear SelectedAds
 * and walks an index over them repeatCount times. AdsRenderer loads the ad at that index into the
 * container's AdPlayback, replacing the overlay view and building a companion view for each ad. It
 * then turns playback callbacks into AdEvents, sent to its Listener after the overlay is updated.
 * initialize must come first, since it registers the renderer with the playback and loads the
 * first ad; start then plays it. An ad that ends, or a skip, moves the scheduler on, and the next
 * ad is loaded and started until none remain.
 */
package com.naver.ads.internal.video

import ad.controller.AdControllerView
import ads.playback.AdDisplayContainer
import ads.playback.AdPlayback
import ads.vast.ResolvedAdMediaInfo
import ads.video.AdEvent
import ads.video.AdEventType
import ads.video.AdState
import ads.video.ErrorCode
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoProgressUpdate
import android.content.Context
import com.naver.ads.video.VideoAdError
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedAdPodInfo
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.player.CompanionAdControllerView

/** The order the linear ads of a resolved VAST play in; the list is played adsRequest.repeatCount times. */
internal class AdsScheduler(adsRequest: VideoAdsRequest, resolvedAds: List<ResolvedAd>) {
    /**
     * Ads that are not SelectedAds, or are not linear, are dropped and never played.
     */
    private val ads = resolvedAds.filterIsInstance<SelectedAd>().filter { it.isLinear() }
    /**
     * A repeatCount below 1 counts as 1; for example, 3 ads with repeatCount 2 give a total of 6
     * plays.
     */
    private val total = ads.size * adsRequest.repeatCount.coerceAtLeast(1)
    private var index = 0

    /**
     * Position is 1-based within one pass; for example, index 4 over 3 ads gives position 2 of 3.
     */
    val podInfo: ResolvedAdPodInfo get() = ResolvedAdPodInfo(index % ads.size + 1, ads.size)

    /**
     * This is null once index reaches total; with no linear ads, total is 0, so it is always null.
     */
    val currentAd: SelectedAd? get() = if (index < total) ads[index % ads.size] else null

    /**
     * The index goes on rising past the end; every call after that returns null.
     */
    fun moveToNext(): SelectedAd? {
        index++
        return currentAd
    }
}

/**
 * Plays the ads its scheduler hands out, one after another, through the container's playback, with
 * the overlay view from the rendering options laid over them; tells its listener what happens.
 */
internal class AdsRenderer(
    private val context: Context,
    private val scheduler: AdsScheduler,
    private val adsRequest: VideoAdsRequest,
    private val adDisplayContainer: AdDisplayContainer,
) : AdPlayback.AdPlaybackListener {

    interface Listener {
        fun onAdError(adError: VideoAdError)

        fun dispatchAdEvent(adEvent: AdEvent)
    }

    private data class Event(override val type: AdEventType, override val ad: SelectedAd?) : AdEvent

    private val playback: AdPlayback get() = adDisplayContainer.adPlayback
    private var options: VideoAdsRenderingOptions? = null
    private var listener: Listener? = null
    private var controllerView: AdControllerView? = null
    private var companionView: CompanionAdControllerView? = null
    private var state = AdState.STATE_NONE

    /**
     * Options and listener are kept for every later ad. The first ad is only loaded here; nothing
     * plays until start.
     */
    fun initialize(options: VideoAdsRenderingOptions, listener: Listener) {
        this.options = options
        this.listener = listener
        playback.addListener(this)
        playback.mute(adsRequest.muted)
        load()
    }

    private fun load() {
        // When the scheduler is exhausted, nothing is loaded.
        val ad = scheduler.currentAd ?: return
        val mediaInfo = ad.mediaFileInfo
        // An ad without media info is reported as an error and not loaded; the scheduler does not
        // move past it here.
        if (mediaInfo == null) {
            listener?.onAdError(VideoAdPlayError(ErrorCode.VIDEO_PLAY_ERROR, "No media file to play."))
            return
        }
        // The previous ad's overlay is removed first, so the container holds one overlay at a
        // time.
        controllerView?.let { adDisplayContainer.adContainer.removeView(it) }
        controllerView = options?.let { options ->
            options.adOverlayViewFactory.create(context).also {
                it.initialize(ad, adsRequest, options)
                adDisplayContainer.adContainer.addView(it)
            }
        }
        // The companion view is created and initialized but not added to any container here;
        // callers get it through getCurrentCompanionAdControllerView.
        companionView = options?.companionAdViewFactory?.create(context)?.also { it.initialize(ad) }
        playback.load(mediaInfo, scheduler.podInfo)
    }

    /**
     * This is null once the scheduler is exhausted, so start, pause, skip and rewind then do
     * nothing to the playback.
     */
    private fun currentMedia(): ResolvedAdMediaInfo? = scheduler.currentAd?.mediaFileInfo

    fun start() {
        currentMedia()?.let { playback.playAd(it) }
    }

    fun pause() {
        currentMedia()?.let { playback.pauseAd(it) }
    }

    fun resume() = start()

    /**
     * On the last ad this stops it, and playNext finds nothing further to load.
     */
    fun skip() {
        currentMedia()?.let { playback.stopAd(it) }
        playNext()
    }

    fun rewind() {
        currentMedia()?.let {
            playback.seekTo(it, 0L)
            playback.playAd(it)
        }
    }

    /**
     * The listener is detached from the playback and cleared, so this renderer sends no more
     * events. The scheduler's position is left as it is.
     */
    fun destroy() {
        playback.removeListener(this)
        currentMedia()?.let { playback.stopAd(it) }
        controllerView?.let { adDisplayContainer.adContainer.removeView(it) }
        controllerView = null
        companionView = null
        listener = null
    }

    fun getAdProgress(): VideoProgressUpdate = playback.getAdProgress()

    fun getCurrentAdControllerView(): AdControllerView? = controllerView

    fun getCurrentCompanionAdControllerView(): CompanionAdControllerView? = companionView

    fun getCurrentAd(): SelectedAd? = scheduler.currentAd

    /**
     * The next ad is loaded and played at once; when none remains, nothing further happens.
     */
    private fun playNext() {
        if (scheduler.moveToNext() != null) {
            load()
            start()
        }
    }

    /**
     * When no state is given, the current state stays; LOADED and the mute events, for example,
     * leave it unchanged.
     */
    private fun dispatch(type: AdEventType, newState: AdState = state) {
        state = newState
        controllerView?.update(state, playback.getAdProgress(), playback.isMuted())
        // The event carries the scheduler's current ad at this moment.
        listener?.dispatchAdEvent(Event(type, scheduler.currentAd))
    }

    override fun onPrepared(adMediaInfo: ResolvedAdMediaInfo) = dispatch(AdEventType.LOADED)

    override fun onPlay(adMediaInfo: ResolvedAdMediaInfo) = dispatch(AdEventType.STARTED, AdState.STATE_PLAYING)

    override fun onResume(adMediaInfo: ResolvedAdMediaInfo) = dispatch(AdEventType.RESUMED, AdState.STATE_PLAYING)

    override fun onPause(adMediaInfo: ResolvedAdMediaInfo) = dispatch(AdEventType.PAUSED, AdState.STATE_PAUSED)

    override fun onEnded(adMediaInfo: ResolvedAdMediaInfo) {
        // COMPLETED is sent before playNext, so it carries the ad that just ended.
        dispatch(AdEventType.COMPLETED, AdState.STATE_ENDED)
        playNext()
    }

    /**
     * Buffering produces no event and no state change.
     */
    override fun onBuffering(adMediaInfo: ResolvedAdMediaInfo) = Unit

    override fun onMuteChanged(adMediaInfo: ResolvedAdMediaInfo, mute: Boolean) =
        dispatch(if (mute) AdEventType.MUTED else AdEventType.UNMUTED)

    /**
     * Errors go straight to the listener, with no state change and no move to the next ad.
     */
    override fun onError(adMediaInfo: ResolvedAdMediaInfo, error: VideoAdPlayError) {
        listener?.onAdError(error)
    }
}
