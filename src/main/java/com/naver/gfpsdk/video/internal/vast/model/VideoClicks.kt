/*
 * Holds the click-through target and two lists of click URLs for a VAST video, built either from
 * XML or from a Parcel. createFromXmlPullParser collects the contents of ClickThrough,
 * ClickTracking and CustomClick elements into local holders and builds one instance at the end.
 * writeToParcel and ParcelCreator move the same three fields across a Parcel in a fixed order.
 */
package com.naver.gfpsdk.video.internal.vast.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.gfpsdk.internal.util.ListUtils
import com.naver.gfpsdk.internal.util.ValueHolder
import app.xml.XmlReader
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@Keep
data class VideoClicks(
        val clickThrough: String?,
        val clickTrackings: List<String>,
        val customClicks: List<String>
) : Parcelable {
    /**
     * Returns 0 because the parcel holds only strings and string lists, with no file descriptors
     * to flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here (clickThrough, then clickTrackings, then customClicks) must match the
     * read order in ParcelCreator.createFromParcel, or values land in the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clickThrough)
        dest.writeStringList(clickTrackings)
        dest.writeStringList(customClicks)
    }

    companion object : XmlReader {
        private const val ELEM_CLICK_THROUGH = "ClickThrough"
        private const val ELEM_CLICK_TRACKING = "ClickTracking"
        private const val ELEM_CUSTOM_CLICK = "CustomClick"

        /**
         * Parcelable needs a static CREATOR field, and JvmField exposes this one to Java as a
         * plain static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClicks> = ParcelCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun createFromXmlPullParser(xpp: XmlPullParser): VideoClicks {
            var clickThrough: String? by ValueHolder()
            val clickTrackings: MutableList<String> = ArrayList()
            val customClicks: MutableList<String> = ArrayList()
            // Each pair maps a child element name to a lambda run when that element is met;
            // elements with any other name get no handler here.
            xpp.parseElements(
                    ELEM_CLICK_THROUGH to {
                        clickThrough = xpp.getContent()
                    },
                    ELEM_CLICK_TRACKING to {
                        // ClickTracking contents are collected in document order, so two
                        // ClickTracking elements give two entries; the content goes through
                        // addIfNotNull rather than being added directly.
                        ListUtils.addIfNotNull(clickTrackings, xpp.getContent())
                    },
                    ELEM_CUSTOM_CLICK to {
                        ListUtils.addIfNotNull(customClicks, xpp.getContent())
                    })
            // The lists stay empty, not null, when no matching element was seen.
            return VideoClicks(clickThrough, clickTrackings, customClicks)
        }
    }

    class ParcelCreator : Parcelable.Creator<VideoClicks> {
        override fun createFromParcel(source: Parcel): VideoClicks {
            return VideoClicks(
                    source.readString(),
                    source.createStringArrayList(),
                    source.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<VideoClicks?> {
            return arrayOfNulls(size)
        }

    }
}
