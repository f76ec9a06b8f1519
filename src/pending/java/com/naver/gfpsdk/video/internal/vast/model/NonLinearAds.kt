/*
 * Collects NonLinear ads and the tracking events listed under TrackingEvents, either from XML or
 * from a Parcel. createFromXmlPullParser fills two mutable lists through nested parseChildren
 * handlers keyed by child element name, then wraps them. writeToParcel and CREATOR mirror each
 * other: each writes or reads a count followed by that many elements, with non-linear ads first
 * and tracking events second.
 */
package com.naver.gfpsdk.video.internal.vast.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.gfpsdk.video.internal.XmlUnmarshallable
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

@Keep
data class NonLinearAds(
    val nonLinears: List<NonLinearAd>,
    val trackingEvents: List<Tracking>
) : Parcelable {

    // Each list is written as its size followed by every element's own parcel data.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(nonLinears.size)
        nonLinears.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(trackingEvents.size)
        trackingEvents.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object : XmlUnmarshallable<NonLinearAds> {

        private const val ELEM_NON_LINEAR = "NonLinear"
        private const val ELEM_TRACKING_EVENTS = "TrackingEvents"
        private const val ELEM_TRACKING = "Tracking"

        @JvmField
        val CREATOR = object : Parcelable.Creator<NonLinearAds> {
            override fun createFromParcel(parcel: Parcel): NonLinearAds {
                // This count drives the loop below. For a count of 2, two NonLinearAd records are
                // read before the tracking count, matching the write order.
                var nonLinearCount = parcel.readInt()
                val nonLinears = ArrayList<NonLinearAd>(nonLinearCount)
                while (nonLinearCount != 0) {
                    nonLinears.add(NonLinearAd.CREATOR.createFromParcel(parcel))
                    nonLinearCount--
                }
                // This int is read at the right position only if each NonLinearAd read back
                // exactly the data it wrote.
                var trackingCount = parcel.readInt()
                val trackingEvents = ArrayList<Tracking>(trackingCount)
                while (trackingCount != 0) {
                    trackingEvents.add(Tracking.CREATOR.createFromParcel(parcel))
                    trackingCount--
                }
                return NonLinearAds(nonLinears, trackingEvents)
            }

            override fun newArray(size: Int) = arrayOfNulls<NonLinearAds?>(size)
        }

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): NonLinearAds {
            val nonLinears = mutableListOf<NonLinearAd>()
            val trackingEvents = mutableListOf<Tracking>()
            xpp.parseChildren(
                ELEM_NON_LINEAR to { nonLinears.add(NonLinearAd.createFromXmlPullParser(xpp)) },
                ELEM_TRACKING_EVENTS to {
                    // Tracking elements are collected only when nested inside TrackingEvents, by a
                    // second parseChildren call on the same parser.
                    xpp.parseChildren(
                        ELEM_TRACKING to { trackingEvents.add(Tracking.createFromXmlPullParser(xpp)) }
                    )
                }
            )
            return NonLinearAds(nonLinears, trackingEvents)
        }
    }
}
