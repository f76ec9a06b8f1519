package com.naver.gfpsdk.internal

/**
 * The events an ad carries tracking URLs for, with the key of their list in the ad response.
 */
enum class TrackingEvent(val jsonKey: String, val isRequired: Boolean) {
    ACK_IMPRESSION("ackImpressions", true),
    CLICKED("clicks", false),
    COMPLETED("completions", false),
    MUTED("mute", false),
    ATTACHED("attached", false),
    RENDERED_IMPRESSION("renderedImpressions", true),
    VIEWABLE_IMPRESSION("viewableImpressions", true),
    LOAD_ERROR("loadErrors", false),
    START_ERROR("startErrors", false),
    LAZY_RENDER_MEDIA_FAILED("lazyRenderMediaFailed", false),
    CLOSED("closed", false),
    V_IMP_1PX("vimp1px", true),
    V_IMP_100("vimp100", true),
    V_IMP_100P("vimp100p", true),
    BOUNCE("bounce", false),
}

/**
 * An ad's tracking URLs grouped by event.
 */
class TrackingEventMap {
    private val map: MutableMap<TrackingEvent, List<NonProgressEventTracker>> = mutableMapOf()

    fun put(event: TrackingEvent, urls: List<NonProgressEventTracker>) {
        map[event] = urls
    }

    operator fun get(event: TrackingEvent): List<NonProgressEventTracker> = map[event].orEmpty()
}
