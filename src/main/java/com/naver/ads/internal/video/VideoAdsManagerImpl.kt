/*
 * Wraps an AdsRenderer as the public renderer for one loaded set of ads and also acts as that
 * renderer's listener. The renderer reports errors and events back through onAdError and
 * dispatchAdEvent, which pass them on to the registered listeners. Callers must call initialize
 * before start. initialize hands the rendering options and this listener to the renderer once, and
 * destroy clears the listeners, resets the initialized flag and destroys the renderer. Pause,
 * resume, skip and rewind go straight to the renderer with no state checks.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.VideoAdError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import java.util.concurrent.atomic.AtomicBoolean
import app.logging.AdsLog
import ads.video.AdErrorListener
import ads.video.AdEvent
import ads.video.ErrorCode
import ads.video.VideoAdsRenderingOptions
import ads.video.VideoAdsRenderer
import ads.video.VideoProgressUpdate
import ad.controller.AdControllerView
import ads.playback.AdDisplayContainer
import com.naver.ads.video.player.CompanionAdControllerView

internal class VideoAdsManagerImpl(
    context: Context,
    adsScheduler: AdsScheduler,
    private val adsRequest: VideoAdsRequest,
    adDisplayContainer: AdDisplayContainer
) : VideoAdsRenderer, AdsRenderer.Listener {

    companion object {
        private val LOG_TAG = VideoAdsManagerImpl::class.java.simpleName
    }

    /**
     * Makes renderer.initialize run once per destroy cycle; start refuses to run until it is set.
     */
    private val initialized = AtomicBoolean(false)
    private val renderer = AdsRenderer(context, adsScheduler, adsRequest, adDisplayContainer)
    private val errorListeners = ArrayList<AdErrorListener>()
    private val eventListeners = ArrayList<AdEvent.OnVideoAdEventListener>()

    /**
     * Set by destroy and cleared by initialize. While it is set, adProgress returns UNSET without
     * asking the renderer.
     */
    private var destroyed = false

    override val adProgress: VideoProgressUpdate
        get() {
            return if (destroyed) VideoProgressUpdate.UNSET else renderer.getAdProgress()
        }

    override val currentAdControllerView: AdControllerView?
        get() = renderer.getCurrentAdControllerView()

    override fun initialize(adsRenderingOptions: VideoAdsRenderingOptions) {
        // A playlist needs a content progress provider. Without one, this reports
        // PLAYLIST_NO_CONTENT_TRACKING and leaves the manager uninitialized, so a later start
        // fails as well.
        if (adsRequest.isAdPlaylist && adsRequest.contentProgressProvider == null) {
            onAdError(
                VideoAdLoadError(
                    ErrorCode.PLAYLIST_NO_CONTENT_TRACKING,
                    "ContentProgressProvider was not configured."
                )
            )
            return
        }

        // Cleared before the once-only check. Because destroy also resets initialized, calling
        // this after destroy initializes the renderer again.
        destroyed = false
        if (initialized.compareAndSet(false, true)) {
            renderer.initialize(adsRenderingOptions, this)
            return
        }
        AdsLog.i(LOG_TAG, "initialize() can only be called once.")
    }

    override fun start() {
        if (!initialized.get()) {
            onAdError(
                VideoAdPlayError(
                    ErrorCode.VIDEO_PLAY_ERROR,
                    "Invalid usage of the API. Should call initialize before calling start."
                )
            )
            return
        }
        renderer.start()
    }

    override fun pause() {
        renderer.pause()
    }

    override fun resume() {
        renderer.resume()
    }

    override fun skip() {
        renderer.skip()
    }

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.add(adErrorListener)
    }

    override fun addAdEventListener(adEventListener: AdEvent.OnVideoAdEventListener) {
        eventListeners.add(adEventListener)
    }

    fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.remove(adErrorListener)
    }

    fun removeAdEventListener(adEventListener: AdEvent.OnVideoAdEventListener) {
        eventListeners.remove(adEventListener)
    }

    /**
     * Listeners are cleared before renderer.destroy, so anything the renderer reports while being
     * destroyed reaches no listener.
     */
    override fun destroy() {
        destroyed = true
        initialized.set(false)
        errorListeners.clear()
        eventListeners.clear()
        renderer.destroy()
    }

    override fun onAdError(adError: VideoAdError) {
        errorListeners.forEach { listener ->
            listener.onAdError(adError)
        }
    }

    override fun dispatchAdEvent(adEvent: AdEvent) {
        eventListeners.forEach { listener ->
            listener.onVideoAdEvent(adEvent)
        }
    }

    val currentAd: ResolvedAd?
        get() = renderer.getCurrentAd()

    val currentCompanionAdControllerView: CompanionAdControllerView?
        get() = renderer.getCurrentCompanionAdControllerView()

    fun rewind() {
        renderer.rewind()
    }

    fun trackVerificationNotExecuted(vendor: String, reason: Int) {
        // The reason is sent as a string, so reason 3 becomes REASON to "3", and without a current
        // ad, or with an ad that carries no verifications, nothing is tracked.
        val params = mapOf("REASON" to reason.toString())
        (renderer.getCurrentAd() as? VerificationTrackable)?.trackVerificationNotExecuted(vendor, params)
    }
}
