/*
 * Reads a Linear element from an XmlPullParser into an immutable LinearImpl. The factory reads the
 * skipOffset attribute first. It then hands each recognised child element to a handler that stores
 * a nested parse result; for TrackingEvents and Icons the handler walks one level deeper and
 * appends each Tracking or Icon entry to a list. Once the children are consumed, the duration text
 * is converted to milliseconds and the skip offset is resolved against it, so the duration has to
 * be parsed before the offset.
 */
package com.naver.ads.internal.video

import com.naver.ads.internal.video.TimeUtils.parseOffset
import com.naver.ads.internal.video.TimeUtils.parseTimeOffset
import com.naver.gfpsdk.internal.util.ValueHolder
import com.naver.gfpsdk.video.internal.vast.model.VideoClicks
import org.xmlpull.v1.XmlPullParser
import app.xml.XmlReader

internal data class LinearImpl(
    val skipOffset: Long,
    val duration: Long,
    val mediaFiles: MediaFiles?,
    val adParameters: AdParametersImpl?,
    val trackingEvents: List<TrackingImpl>,
    val videoClicks: VideoClicks?,
    val icons: List<Icon>,
) {
    internal companion object : XmlReader {
        const val SKIP_OFFSET_TAG = "skipOffset"
        const val DURATION_TAG = "Duration"
        const val MEDIA_FILES_TAG = "MediaFiles"
        const val AD_PARAMETERS_TAG = "AdParameters"
        const val TRACKING_EVENTS_TAG = "TrackingEvents"
        const val TRACKING_TAG = "Tracking"
        const val VIDEO_CLICKS_TAG = "VideoClicks"
        const val ICONS_TAG = "Icons"
        const val ICON_TAG = "Icon"

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): LinearImpl {
            // The attribute is read before parseElements moves the parser, because XmlPullParser
            // exposes attributes only while positioned on the element's start tag.
            val skipOffsetValue = xpp.getStringAttributeValue(SKIP_OFFSET_TAG)
            var duration by ValueHolder<String>()
            var mediaFiles by ValueHolder<MediaFiles?>()
            var adParameters by ValueHolder<AdParametersImpl?>()
            val trackingEventList = mutableListOf<TrackingImpl>()
            var videoClicks by ValueHolder<VideoClicks?>()
            val iconList = mutableListOf<Icon>()
            xpp.parseElements(
                DURATION_TAG to { duration = xpp.getContent() },
                MEDIA_FILES_TAG to { mediaFiles = MediaFiles.createFromXmlPullParser(xpp) },
                AD_PARAMETERS_TAG to { adParameters = AdParametersImpl.createFromXmlPullParser(xpp) },
                TRACKING_EVENTS_TAG to {
                    // A nested parseElements keeps this scan inside TrackingEvents, so only
                    // Tracking children of that wrapper are added, in the order they are parsed.
                    xpp.parseElements(
                        TRACKING_TAG to { trackingEventList.add(TrackingImpl.createFromXmlPullParser(xpp)) })
                },
                VIDEO_CLICKS_TAG to { videoClicks = VideoClicks.createFromXmlPullParser(xpp) },
                ICONS_TAG to { xpp.parseElements(ICON_TAG to { iconList.add(Icon.createFromXmlPullParser(xpp)) }) }
            )
            val durationMillis = parseTimeOffset(duration)
            return LinearImpl(
                skipOffset = parseOffset(skipOffsetValue, durationMillis), duration = durationMillis,
                mediaFiles = mediaFiles, adParameters = adParameters,
                trackingEvents = trackingEventList,
                videoClicks = videoClicks, icons = iconList
            )
        }
    }
}
