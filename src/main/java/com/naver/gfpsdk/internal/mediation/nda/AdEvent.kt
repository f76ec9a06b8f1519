package com.naver.gfpsdk.internal.mediation.nda

/**
 * An event a rendered NDA ad reports to its adapter: what happened, with any extra values.
 */
interface AdEvent {
    val type: AdEventType
    val extra: Map<String, String>

    enum class AdEventType {
        AD_CLICKED,
        AD_MUTED,
        LAZY_RENDER_MEDIA_FAILED,
        MARKUP_AD_LOADED,
        MARKUP_AD_UNLOADED,
        MARKUP_AD_RESIZED,
        MARKUP_AD_META_CHANGED,
        FULL_SCREEN_AD_START,
        FULL_SCREEN_AD_IMPRESSION,
        FULL_SCREEN_AD_COMPLETE,
        FULL_SCREEN_AD_CLOSED
    }

    /** Receives the events of a rendered ad. */
    interface NativeAdImpressionListener {
        fun onAdEvent(adEvent: AdEvent)
    }
}
