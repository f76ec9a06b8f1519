/*
 * Holds one tracking entry (event type, optional offset, URL), which is read from an XML pull
 * parser or carried through a Parcel. Parsing takes the event and offset attributes and uses the
 * element's text as the URL. Blank offsets count as absent, and START and the quartile events then
 * get default percentages. The Parcel form stores the event by its enum name, followed by offset
 * and URL.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import org.xmlpull.v1.XmlPullParser
import tracking.EventType
import app.xml.XmlReader

data class TrackingImpl(
    val event: EventType,
    val offset: String?,
    val url: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The event is stored by constant name, and createFromParcel restores it with valueOf,
        // which throws on a name the enum does not have.
        out.writeString(event.name)
        out.writeString(offset)
        out.writeString(url)
    }

    companion object : XmlReader {
        const val EVENT_ATTRIBUTE = "event"
        const val OFFSET_ATTRIBUTE = "offset"
        const val EMPTY_CONTENT = ""

        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackingImpl> {
            override fun createFromParcel(parcel: Parcel): TrackingImpl {
                return TrackingImpl(
                    EventType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TrackingImpl?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): TrackingImpl {
            val event = EventType.fromString(xpp.getStringAttributeValue(EVENT_ATTRIBUTE))
            // Without an explicit offset, quartile events get the offset implied by their type.
            var offset = xpp.getStringAttributeValue(OFFSET_ATTRIBUTE)
            // A blank value such as "  " is treated like a missing attribute, so the defaults
            // below still apply.
            if (offset.isNullOrBlank()) {
                offset = null
            }
            if (offset == null) {
                // Example: a START event with no offset gets "0%", while an explicit "00:00:05" is
                // kept unchanged and other events without an offset keep null.
                offset = when (event) {
                    EventType.START -> "0%"
                    EventType.FIRST_QUARTILE -> "25%"
                    EventType.MID_POINT -> "50%"
                    EventType.THIRD_QUARTILE -> "75%"
                    else -> null
                }
            }
            // A missing element text falls back to EMPTY_CONTENT, so url is never null.
            return TrackingImpl(event, offset, xpp.getContent() ?: EMPTY_CONTENT)
        }
    }
}
