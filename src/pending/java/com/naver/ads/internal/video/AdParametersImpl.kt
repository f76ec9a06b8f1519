package com.naver.ads.internal.video

import org.xmlpull.v1.XmlPullParser
import app.xml.XmlReader

data class AdParametersImpl(
    val xmlEncoded: Boolean?,
    val metaData: String?,
) {

    companion object : XmlReader<AdParametersImpl> {
        private const val XML_ENCODED = "xmlEncoded"

        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdParametersImpl {
            val readBooleanOrNull = getBooleanAttributeValue(xpp, XML_ENCODED)
            val readText = getContent(xpp)
            return AdParametersImpl(xmlEncoded = readBooleanOrNull, metaData = readText)
        }
    }
}
