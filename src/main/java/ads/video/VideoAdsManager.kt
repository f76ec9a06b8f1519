package ads.video

import android.content.Context
import com.naver.ads.internal.video.VideoAdsLoaderImpl
import com.naver.ads.video.VideoAdsRequest
import ads.playback.AdDisplayContainer

/**
 * This is the loading side. requestAds results arrive as a VideoAdsRenderer through
 * AdsLoadedListener, or as errors through AdErrorListener.
 */
interface VideoAdsManager {

    /**
     * Adds a listener that gets notified when the video ads has been received.
     *
     * @param listener The listener to be notified of this change.
     */
    fun addAdsLoadedListener(listener: AdsLoadedListener)

    /**
     * Adds a listener that gets notified when an error related to a specific ad occurs.
     *
     * @param errorListener The listener to be notified of this change.
     */
    fun addAdErrorListener(errorListener: AdErrorListener)

    /**
     * Submit a request to retrieve video ads.
     *
     * @param request The request to submit.
     */
    fun requestAds(request: VideoAdsRequest)

    /**
     * This is the counterpart to create, to be called once the manager is no longer needed.
     */
    fun release()

    /**
     * Listener notified when video ads have been loaded.
     */
    fun interface AdsLoadedListener {
        /**
         * A method that notifies when [VideoAdsRenderer] has been received.
         *
         * @param adsRenderer Renderer object for video ads.
         */
        fun onAdsLoaded(adsRenderer: VideoAdsRenderer)
    }

    /**
     * Each call returns a new VideoAdsLoaderImpl, and the context and container are passed on unchanged.
     */
    companion object {
        /**
         * Returns a new [VideoAdsManager].
         *
         * @param context The Android Context.
         * @param adDisplayContainer The [AdDisplayContainer] to use for displaying rendered media content.
         */
        fun create(context: Context, adDisplayContainer: AdDisplayContainer): VideoAdsManager =
            VideoAdsLoaderImpl(context, adDisplayContainer)
    }
}
