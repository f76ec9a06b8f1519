package com.naver.ads.video.vast.raw

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** One VAST <Extension> element: its type attribute and its raw content. */
data class Extension(val type: String?, val content: String?) {
    companion object {
        /** Reads the element the parser is on; child elements are skipped, the parser ends on its END_TAG. */
        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): Extension {
            val depth = xpp.depth
            val type = (0 until xpp.attributeCount).firstOrNull { xpp.getAttributeName(it).equals("type", true) }
                ?.let { xpp.getAttributeValue(it) }
            val content = if (xpp.next() == XmlPullParser.TEXT) xpp.text?.trim()?.takeIf { it.isNotEmpty() } else null
            while (!(xpp.eventType == XmlPullParser.END_TAG && xpp.depth == depth)) {
                if (xpp.eventType == XmlPullParser.END_DOCUMENT) throw XmlPullParserException("XML END tag is missing.")
                xpp.next()
            }
            return Extension(type, content)
        }
    }
}
