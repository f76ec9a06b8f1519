/*
 * Builds a VastDocument from a VAST root element. The version attribute is read first. Then child
 * Error and Ad elements are routed by tag name to handlers that fill two mutable lists.
 */
package com.naver.ads.internal.video

import app.xml.XmlReader
import com.naver.gfpsdk.internal.util.ListUtils.addIfNotNull
import org.xmlpull.v1.XmlPullParser

internal data class VastDocument(
    val version: String?,
    val errors: List<String>,
    val ads: List<AdImpl>,
) {

    override fun toString(): String {
        return "VastImpl(version=$version, errors=$errors, ads=$ads)"
    }

    companion object VastParser : XmlReader {
        const val TAG_VERSION = "version"
        const val TAG_ERROR = "Error"
        const val TAG_AD = "Ad"

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): VastDocument {
            val errors = mutableListOf<String>()
            val ads = mutableListOf<AdImpl>()
            // Taken before parseElements walks the children, while the parser still sits on the
            // root element.
            val version = xpp.getStringAttributeValue(TAG_VERSION)

            xpp.parseElements(
                TAG_ERROR to { addIfNotNull(errors, xpp.getContent()) },
                TAG_AD to { ads.add(AdImpl.createFromXmlPullParser(xpp)) }
            )

            return VastDocument(version, errors, ads)
        }
    }
}
