/*
 * Holds a static resource's creativeType attribute and its text content. It builds one from the
 * current XML element through XmlReader helpers and passes it across a Parcel as two strings.
 */
package com.naver.gfpsdk.video.internal.vast.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.xml.XmlReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

@Keep
data class StaticResource(
    val creativeType: String?,
    val content: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // creativeType is written before content, and CREATOR reads them back in this same order,
        // so the two must stay in step.
        parcel.writeString(creativeType)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object : XmlReader {
        private const val ATTR_CREATIVE_TYPE = "creativeType"

        @JvmField
        val CREATOR = object : Parcelable.Creator<StaticResource> {
            override fun createFromParcel(parcel: Parcel) = StaticResource(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<StaticResource?>(size)
        }

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun createFromXmlPullParser(xpp: XmlPullParser): StaticResource {
            // An XmlPullParser only exposes attributes while it is positioned on the start tag, so
            // the attribute is read before the content.
            val creativeType = xpp.getStringAttributeValue(ATTR_CREATIVE_TYPE)
            val value = xpp.getContent()
            return StaticResource(creativeType, value)
        }
    }
}
