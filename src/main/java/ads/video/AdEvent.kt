package ads.video

import com.naver.ads.video.vast.SelectedAd

/** Something that happened while a video ad played, with the ad it happened to when known. */
interface AdEvent {
    val type: AdEventType
    val ad: SelectedAd?

    fun interface OnVideoAdEventListener {
        fun onVideoAdEvent(adEvent: AdEvent)
    }
}

/** The kinds of [AdEvent]. */
enum class AdEventType {
    LOADED,
    STARTED,
    AD_PROGRESS,
    PAUSED,
    RESUMED,
    COMPLETED,
    PAUSE_CLICKED,
    RESUME_CLICKED,
    REWIND_CLICKED,
    MUTED,
    UNMUTED,
    AD_CLICKED,
    AD_CLICKED_BUT_NOT_WORK,
}
