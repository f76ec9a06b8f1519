/*
 * Models a VAST JavaScriptResource that is read from XML and passed across Parcels. Parsing takes
 * apiFramework, an optional browserOptional flag and the element text as uri. writeToParcel and
 * the nested creator must agree on layout: the string first, then a presence int for
 * browserOptional followed by its value only when present, then uri.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.JavaScriptResource
import org.xmlpull.v1.XmlPullParser
import app.xml.XmlReader

internal data class JavaScriptResourceImpl(
    override val apiFramework: String,
    override val browserOptional: Boolean?,
    override val uri: String?
) : JavaScriptResource {

    companion object : XmlReader {
        private const val API_FRAMEWORK_ATTRIBUTE = "apiFramework"
        private const val BROWSER_OPTIONAL_ATTRIBUTE = "browserOptional"

        @JvmField
        val CREATOR: Parcelable.Creator<JavaScriptResourceImpl> = JavaScriptResourceCreator()

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): JavaScriptResourceImpl {
            // A missing attribute gives an empty string rather than failing parsing.
            val apiFramework = xpp.getStringAttributeValue(API_FRAMEWORK_ATTRIBUTE, "")
            return JavaScriptResourceImpl(
                apiFramework = apiFramework,
                browserOptional = xpp.getBooleanAttributeValue(BROWSER_OPTIONAL_ATTRIBUTE),
                uri = xpp.getContent()
            )
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(apiFramework)
        // The nullable Boolean is written as a flag and then a value: null writes 0; true writes
        // 1,1; false writes 1,0.
        browserOptional.let { value ->
            if (value == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (value) 1 else 0)
            }
        }
        dest.writeString(uri)
    }

    class JavaScriptResourceCreator : Parcelable.Creator<JavaScriptResourceImpl> {
        override fun createFromParcel(source: Parcel): JavaScriptResourceImpl {
            return JavaScriptResourceImpl(
                apiFramework = source.readString()!!,
                browserOptional = when (source.readInt() == 0) {
                    true -> null
                    else -> source.readInt() != 0
                },
                uri = source.readString()
            )
        }

        override fun newArray(size: Int): Array<JavaScriptResourceImpl?> {
            return arrayOfNulls(size)
        }
    }


}
