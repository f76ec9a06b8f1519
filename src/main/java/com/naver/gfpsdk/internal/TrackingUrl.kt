package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable

/**
 * One tracking URL of an ad's event, whether the event requires it, and whether it was sent.
 */
class TrackingUrl(val url: String, val isRequired: Boolean, override var fired: Boolean = false) : EventTracker(), Parcelable {

    override val uri: String get() = url

    override var postfixPath: String = ""

    // A required URL (an impression) is sent once only.
    override val oneTime: Boolean get() = isRequired


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(if (isRequired) 1 else 0)
        dest.writeInt(if (fired) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingUrl> = object : Parcelable.Creator<TrackingUrl> {
            override fun createFromParcel(parcel: Parcel): TrackingUrl =
                TrackingUrl(parcel.readString().orEmpty(), parcel.readInt() == 1, parcel.readInt() == 1)

            override fun newArray(size: Int): Array<TrackingUrl?> = arrayOfNulls(size)
        }
    }
}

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
    private val map: MutableMap<TrackingEvent, List<TrackingUrl>> = mutableMapOf()

    fun put(event: TrackingEvent, urls: List<TrackingUrl>) {
        map[event] = urls
    }

    operator fun get(event: TrackingEvent): List<TrackingUrl> = map[event].orEmpty()
}
