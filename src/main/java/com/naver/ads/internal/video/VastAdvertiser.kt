/*
 * Models a VAST Advertiser element as an immutable id/name pair. It can be read from an XML pull
 * parser or sent between Android components as a Parcelable. The companion reads the id attribute
 * and the element content, and the creator and writeToParcel must agree on field order.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.Advertiser
import app.xml.XmlReader
import org.xmlpull.v1.XmlPullParser

/**
 * **VastAdvertiser.AdvertiserParser**
 *
 * - **Purpose**: Defines functionality for parsing `Advertiser` elements from VAST documents.
 * - **Functionality**: Parses advertiser information, typically used to retrieve details such as the advertiser's name or identifier.
 */
internal data class VastAdvertiser(
    override val id: String?,
    override val name: String?
) : Advertiser {

    override fun toString(): String {
        return "AdvertiserImpl(id=$id, name=$name)"
    }

    internal class AdvertiserCreator internal constructor() : Parcelable.Creator<VastAdvertiser> {

        override fun createFromParcel(parcel: Parcel): VastAdvertiser {
            // Reads id, then name, in the same order that writeToParcel writes them; swapping
            // either side would exchange the two values.
            return VastAdvertiser(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VastAdvertiser?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(id)
        dest.writeString(name)
    }

    companion object AdvertiserParser : XmlReader {
        const val TAG_ID = "id"

        @JvmField
        val CREATOR: Parcelable.Creator<VastAdvertiser> = AdvertiserCreator()

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): VastAdvertiser {
            val id: String? = xpp.getStringAttributeValue(TAG_ID)
            val name = xpp.getContent()
            return VastAdvertiser(id, name)
        }
    }
}
