package ad.controller

import android.content.Context
import android.widget.FrameLayout
import ads.video.AdState
import ads.video.VastConfig
import ads.video.VideoProgressUpdate
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import ui.UiEvent

/**
 * A view laid over a video ad to control it.
 */
abstract class AdControllerView(context: Context) : FrameLayout(context) {

    /** The playback state of the last update; STATE_NONE before the first. */
    var lastState: AdState = AdState.STATE_NONE
        private set

    /** Redraws the view for the ad's state and progress; lastState is the previous state meanwhile. */
    fun update(state: AdState, adProgress: VideoProgressUpdate, isMuted: Boolean) {
        internalUpdate(state, adProgress, isMuted)
        lastState = state
    }

    protected abstract fun internalUpdate(state: AdState, adProgress: VideoProgressUpdate, isMuted: Boolean)

    /** Binds the view to the ad it controls and the request's starting flags. */
    abstract fun initialize(trackingProvider: ResolvedAd, adsRequest: VideoAdsRequest, adsRenderingOptions: VastConfig)

    /** Reports a press on the view to whoever plays the ad. */
    abstract fun dispatchEvent(event: UiEvent)

    /** Makes the view an app lays over its native video ads. */
    fun interface AdOverlayViewFactory {
        fun create(context: Context): AdControllerView
    }
}
