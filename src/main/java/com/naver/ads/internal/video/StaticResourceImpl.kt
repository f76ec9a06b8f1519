/*
 * Models a VAST StaticResource read from XML and carried through Parcels. Parsing passes the
 * creativeType attribute through Preconditions.checkNotNull with a required-attribute message and
 * keeps the element text as content. The Parcel layout is creativeType followed by content, and
 * both writeToParcel and the nested creator read or write in that order.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.StaticResource
import org.xmlpull.v1.XmlPullParser
import util.Preconditions
import app.xml.XmlReader

internal data class StaticResourceImpl(
    override val creativeType: String,
    override val content: String?
) : StaticResource {

    companion object : XmlReader {
        private const val CREATIVE_TYPE_ATTRIBUTE = "creativeType"

        @JvmField
        val CREATOR: Parcelable.Creator<StaticResourceImpl> = StaticResourceCreator()

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): StaticResourceImpl {
            // No default value is given here, unlike apiFramework in JavaScriptResourceImpl, so an
            // absent attribute reaches the check below.
            val creativeType = xpp.getStringAttributeValue(CREATIVE_TYPE_ATTRIBUTE)
            val content = xpp.getContent()
            return StaticResourceImpl(
                creativeType = Preconditions.checkNotNull(
                    creativeType,
                    "$CREATIVE_TYPE_ATTRIBUTE is required attribute."
                ),
                content = content
            )
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(creativeType)
        dest.writeString(content)
    }

    class StaticResourceCreator : Parcelable.Creator<StaticResourceImpl> {
        override fun createFromParcel(source: Parcel): StaticResourceImpl {
            return StaticResourceImpl(
                creativeType = source.readString()!!,
                content = source.readString()
            )
        }

        override fun newArray(size: Int): Array<StaticResourceImpl?> {
            return arrayOfNulls(size)
        }
    }
}
