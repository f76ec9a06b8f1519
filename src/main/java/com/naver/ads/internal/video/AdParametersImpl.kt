/*
 * Holds an ad-parameters element read from XML: its optional xmlEncoded attribute and its text
 * content, which the companion's factory takes from the parser's current element.
 */
package com.naver.ads.internal.video

import org.xmlpull.v1.XmlPullParser
import app.xml.XmlReader

data class AdParametersImpl(
    val xmlEncoded: Boolean?,
    val metaData: String?,
) {

    companion object : XmlReader {
        private const val XML_ENCODED = "xmlEncoded"

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): AdParametersImpl {
            val xmlEncoded = xpp.getBooleanAttributeValue(XML_ENCODED)
            val metaData = xpp.getContent()
            return AdParametersImpl(xmlEncoded = xmlEncoded, metaData = metaData)
        }
    }
}
