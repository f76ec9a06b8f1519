/*
 * Builds a CompanionAds value from an XML pull parser: it reads the required attribute, then adds
 * one CompanionAd for each Companion child element, in document order.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.CompanionAds
import com.naver.ads.video.vast.ResolvedCompanion
import org.xmlpull.v1.XmlPullParser
import app.xml.XmlReader

internal data class CompanionAdsImpl(
    override val required: ResolvedCompanion.RequiredType?,
    val companions: List<CompanionAd>,
) : CompanionAds {

    companion object : XmlReader {
        const val REQUIRED_ATTR = "required"
        const val COMPANION_TAG = "Companion"

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): CompanionAdsImpl {
            // Read before parseElements moves the parser, because XmlPullParser exposes attributes
            // only while it sits on the start tag.
            val required = ResolvedCompanion.RequiredType.fromString(xpp.getStringAttributeValue(REQUIRED_ATTR))
            val companions = mutableListOf<CompanionAd>()

            xpp.parseElements(
                COMPANION_TAG to {
                    // With no Companion children, the list stays empty.
                    companions.add(CompanionAd.createFromXmlPullParser(xpp))
                }
            )

            return CompanionAdsImpl(required, companions)
        }
    }
}
