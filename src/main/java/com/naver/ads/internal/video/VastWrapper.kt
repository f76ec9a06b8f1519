/*
 * Reads a VAST <Wrapper> element into a VastWrapper: its two boolean attributes, the URI of the
 * next VAST document, and the error, impression and extension entries it adds. The reader is
 * called on the start tag, reads the attributes, then walks the children with parseElements.
 */
package com.naver.ads.internal.video

import app.xml.XmlReader
import com.naver.ads.video.vast.raw.Extension
import com.naver.gfpsdk.internal.util.ListUtils.addIfNotNull
import org.xmlpull.v1.XmlPullParser

/** A VAST <Wrapper>: where the wrapped document is, and the trackers it adds to the ads found there. */
internal data class VastWrapper(
    val vastAdTagUri: String?,
    val followAdditionalWrappers: Boolean,
    val allowMultipleAds: Boolean,
    val errors: List<String>,
    val impressions: List<String>,
    val extensions: List<Extension>,
) {
    companion object : XmlReader {
        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): VastWrapper {
            // A missing followAdditionalWrappers defaults to true and a missing allowMultipleAds
            // to false, so a bare <Wrapper> allows further wrappers but not multiple ads.
            val followAdditionalWrappers = xpp.getBooleanAttributeValue("followAdditionalWrappers", true)
            val allowMultipleAds = xpp.getBooleanAttributeValue("allowMultipleAds", false)
            // Stays null until a <VASTAdTagURI> is read; if there are several, the last one wins.
            var vastAdTagUri: String? = null
            val errors = mutableListOf<String>()
            val impressions = mutableListOf<String>()
            val extensions = mutableListOf<Extension>()
            xpp.parseElements(
                "VASTAdTagURI" to { vastAdTagUri = xpp.getContent() },
                "Error" to { addIfNotNull(errors, xpp.getContent()) },
                "Impression" to { addIfNotNull(impressions, xpp.getContent()) },
                "Extensions" to {
                    xpp.parseElements("Extension" to { extensions.add(Extension.createFromXmlPullParser(xpp)) })
                },
            )
            return VastWrapper(vastAdTagUri, followAdditionalWrappers, allowMultipleAds, errors, impressions, extensions)
        }
    }
}
