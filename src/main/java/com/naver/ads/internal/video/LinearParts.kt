/*
 * Reads the <MediaFiles> and <Icon> parts of a VAST linear creative into data objects, each from a
 * companion createFromXmlPullParser called with the parser on the element's start tag. Attributes
 * are collected first. parseElements then dispatches on child names to lambdas that fill locals,
 * and the collected values become one immutable result.
 */
package com.naver.ads.internal.video

import android.os.Parcelable
import app.xml.XmlReader
import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.gfpsdk.internal.util.ListUtils.addIfNotNull
import com.naver.gfpsdk.video.internal.vast.model.Delivery
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser

// The child elements of a VAST <Linear> that LinearImpl reads. Attributes are read while the
// parser is on the start tag; each reader leaves the parser on its element's END_TAG.

/** <MediaFiles>: the media files of a linear creative; ones without a URL are dropped. */
internal data class MediaFiles(val mediaFiles: List<MediaFile>) {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): MediaFiles {
            val files = mutableListOf<MediaFile>()
            xpp.parseElements("MediaFile" to {
                val delivery = Delivery.fromString(xpp.getStringAttributeValue("delivery"))
                // Type and the numeric attributes get defaults instead of null, so each MediaFile
                // receives non-null values; a <MediaFile> without width gets width 0.
                val type = xpp.getStringAttributeValue("type", "")
                val width = xpp.getIntegerAttributeValue("width", 0)
                val height = xpp.getIntegerAttributeValue("height", 0)
                val bitrate = xpp.getIntegerAttributeValue("bitrate", 0)
                // When getContent yields null the let block never runs, so that element's
                // delivery, type and sizes are read but discarded.
                xpp.getContent()?.let { files.add(MediaFile(it, delivery, type, width, height, bitrate)) }
            })
            return MediaFiles(files)
        }
    }
}

/** <Icon> (e.g. AdChoices): its place and image, where a click goes, and its trackers. */
@Parcelize
internal data class Icon(
    override val program: String?,
    val width: Int,
    val height: Int,
    val xPosition: String?,
    val yPosition: String?,
    val staticResource: String?,
    override val clickThroughUrlTemplate: String?,
    val clickTrackingUrlTemplates: List<String>,
    val viewTrackingUrlTemplates: List<String>,
) : ResolvedIcon, Parcelable {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): Icon {
            val program = xpp.getStringAttributeValue("program")
            val width = xpp.getIntegerAttributeValue("width", 0)
            val height = xpp.getIntegerAttributeValue("height", 0)
            val xPosition = xpp.getStringAttributeValue("xPosition")
            val yPosition = xpp.getStringAttributeValue("yPosition")
            var staticResource: String? = null
            // StaticResource and IconClickThrough keep only the last value read, while click and
            // view trackers build up in document order.
            var clickThrough: String? = null
            val clickTrackings = mutableListOf<String>()
            val viewTrackings = mutableListOf<String>()
            xpp.parseElements(
                "StaticResource" to { staticResource = xpp.getContent() },
                "IconClicks" to {
                    // IconClickThrough and IconClickTracking are mapped only inside <IconClicks>;
                    // the same names directly under <Icon> have no handler at this level.
                    xpp.parseElements(
                        "IconClickThrough" to { clickThrough = xpp.getContent() },
                        "IconClickTracking" to { addIfNotNull(clickTrackings, xpp.getContent()) },
                    )
                },
                "IconViewTracking" to { addIfNotNull(viewTrackings, xpp.getContent()) },
            )
            return Icon(program, width, height, xPosition, yPosition, staticResource, clickThrough, clickTrackings, viewTrackings)
        }
    }
}
