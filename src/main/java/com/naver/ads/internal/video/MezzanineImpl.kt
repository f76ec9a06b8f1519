/*
 * Holds one Mezzanine media entry and builds it in two ways: from an XML element's attributes and
 * text content through createFromXmlPullParser, or from a Parcel through CREATOR. writeToParcel
 * and createFromParcel must keep the same field order. In both, fileSize is written as a presence
 * flag followed by its value, so a change to one side needs the matching change on the other.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import util.Preconditions
import com.naver.gfpsdk.video.internal.vast.model.Delivery
import com.naver.ads.internal.video.VastTypes.MediaType
import app.xml.XmlReader
import com.naver.ads.video.vast.raw.Mezzanine
import org.xmlpull.v1.XmlPullParser

data class MezzanineImpl internal constructor(
    override val delivery: Delivery,
    override val type: String,
    override val width: Int,
    override val height: Int,
    override val codec: String?,
    override val id: String?,
    override val fileSize: Int?,
    override val mediaType: MediaType,
    override val uri: String?
) : Mezzanine {
    companion object : XmlReader {
        const val DELIVERY_TAG = "delivery"
        const val TYPE_TAG = "type"
        const val WIDTH_TAG = "width"
        const val HEIGHT_TAG = "height"
        const val CODEC_TAG = "codec"
        const val ID_TAG = "id"
        const val FILE_SIZE_TAG = "fileSize"
        const val MEDIA_TYPE_TAG = "mediaType"

        @JvmField
        val CREATOR = object : Parcelable.Creator<MezzanineImpl> {
            // Enums come back by name through valueOf, which throws on an unknown name. fileSize
            // reads a flag first and reads the value only when the flag is non-zero. For example,
            // 1 then 2048 gives 2048, while 0 gives null and reads only one int.
            override fun createFromParcel(source: Parcel) = MezzanineImpl(
                delivery = Delivery.valueOf(source.readString()!!),
                type = source.readString()!!,
                width = source.readInt(),
                height = source.readInt(),
                codec = source.readString(),
                id = source.readString(),
                fileSize = if (source.readInt() == 0) null else source.readInt(),
                mediaType = MediaType.valueOf(source.readString()!!),
                uri = source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<MezzanineImpl>(size)
        }

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): MezzanineImpl {
            // Missing delivery, type, width or height values go to Preconditions.requireNotNull
            // with a message. The other attributes stay null when absent. mediaType falls back to
            // MEDIA_TYPE_2D when fromString yields null, and uri is the element's text content.
            return MezzanineImpl(
                delivery = Preconditions.requireNotNull(Delivery.fromString(xpp.getStringAttributeValue(DELIVERY_TAG)), "delivery is required attribute."),
                type = Preconditions.requireNotNull(xpp.getStringAttributeValue(TYPE_TAG), "type is required attribute."),
                width = Preconditions.requireNotNull(xpp.getIntegerAttributeValue(WIDTH_TAG), "width is required attribute."),
                height = Preconditions.requireNotNull(xpp.getIntegerAttributeValue(HEIGHT_TAG), "height is required attribute."),
                codec = xpp.getStringAttributeValue(CODEC_TAG),
                id = xpp.getStringAttributeValue(ID_TAG),
                fileSize = xpp.getIntegerAttributeValue(FILE_SIZE_TAG),
                mediaType = MediaType.fromString(xpp.getStringAttributeValue(MEDIA_TYPE_TAG)) ?: MediaType.MEDIA_TYPE_2D,
                uri = xpp.getContent()
            )
        }
    }

    /**
     * Every write here matches, in the same order, a read in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(delivery.name)
        dest.writeString(type)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(codec)
        dest.writeString(id)
        // Presence flag, followed by the value when it is set
        val fileSize = fileSize
        if (fileSize == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(fileSize)
        }
        dest.writeString(mediaType.name)
        dest.writeString(uri)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int = 0
}
