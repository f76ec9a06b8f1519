package ads.video

import android.content.Context
import com.naver.ads.internal.video.AdsScheduler
import com.naver.ads.internal.video.VideoAdsManagerImpl
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedVast
import ad.controller.AdControllerView
import ads.playback.AdDisplayContainer

/**
 * Handles video ad playback.
 */
interface VideoAdsRenderer : AdController {

    /**
     * Initializes video ad playback with the given rendering options.
     *
     * @param input All parameters required to initialize the ad.
     */
    fun initialize(input: VideoAdsRenderingOptions)

    /**
     * Starts ad playback.
     */
    fun start()

    /**
     * Pauses ad playback.
     */
    fun pause()

    /**
     * Resumes ad playback.
     */
    fun resume()

    /**
     * Skips the currently playing ad.
     */
    fun skip()

    /**
     * Destroys video ad playback.
     */
    fun destroy()

    /**
     * Adds a listener that gets notified when an error related to a specific ad occurs.
     *
     * @param errorListener The listener to be notified of this change.
     */
    fun addAdErrorListener(errorListener: AdErrorListener)

    /**
     * Adds a listener that gets notified whenever an event occurs during ad playback.
     *
     * @param eventListener The listener to be notified of this change.
     */
    fun addAdEventListener(eventListener: AdEvent.OnVideoAdEventListener)

    /**
     * This is nullable, so callers must handle having no controller view.
     */
    val currentAdControllerView: AdControllerView?

    companion object {
        /**
         * Returns a new [VideoAdsRenderer].
         *
         * @param context The Android Context.
         * @param adsRequest The ad request configuration object.
         * @param resolvedVast The resolved ad.
         * @param adDisplayContainer The [AdDisplayContainer] to use for displaying rendered media content.
         */
        fun create(
            context: Context,
            adsRequest: VideoAdsRequest,
            resolvedVast: ResolvedVast,
            adDisplayContainer: AdDisplayContainer
        ): VideoAdsRenderer = VideoAdsManagerImpl(
            context,
            AdsScheduler(adsRequest, resolvedVast.resolvedAds),
            adsRequest,
            adDisplayContainer
        )
    }
}
