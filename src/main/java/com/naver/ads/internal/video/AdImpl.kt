/*
 * Builds an AdImpl from an XML pull parser. It reads the current element's attributes first, then
 * walks its child elements and hands any InLine or Wrapper child to that type's own parser. The
 * nested results go into the constructed ad alongside the attributes.
 */
package com.naver.ads.internal.video

import com.naver.gfpsdk.internal.util.ValueHolder
import org.xmlpull.v1.XmlPullParser
import app.ads.AdType
import app.xml.XmlReader

internal data class AdImpl(
    val id: String?,
    val sequence: Int?,
    val conditionalAd: Boolean,
    val adType: AdType,
    val inLine: InLineImpl?,
    val wrapper: VastWrapper?
) {
    companion object : XmlReader {
        /**
         * The first four keys are attribute names on the current element, while the InLine and
         * Wrapper keys are child element tag names.
         */
        const val ID_KEY = "id"
        const val SEQUENCE_KEY = "sequence"
        const val CONDITIONAL_AD_KEY = "conditionalAd"
        const val AD_TYPE_KEY = "adType"
        const val IN_LINE_KEY = "InLine"
        const val WRAPPER_KEY = "Wrapper"

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): AdImpl {
            val id = xpp.getStringAttributeValue(ID_KEY)
            val sequence = xpp.getIntegerAttributeValue(SEQUENCE_KEY)
            // When the conditionalAd attribute is absent, the value passed here makes the flag
            // false.
            val conditionalAd = xpp.getBooleanAttributeValue(CONDITIONAL_AD_KEY, false)
            // A missing or unrecognised ad type falls back to VIDEO.
            val adType = AdType.fromCode(xpp.getStringAttributeValue(AD_TYPE_KEY)) ?: AdType.VIDEO
            // ValueHolder delegates let the child-element callbacks below store their results for
            // use after parsing ends.
            var inLine by ValueHolder<InLineImpl>()
            var wrapper by ValueHolder<VastWrapper>()
            // The parser dispatches each child element by tag name to the matching callback, which
            // parses that nested element.
            xpp.parseElements(
                IN_LINE_KEY to { inLine = InLineImpl.createFromXmlPullParser(xpp) },
                WRAPPER_KEY to { wrapper = VastWrapper.createFromXmlPullParser(xpp) },
            )
            return AdImpl(
                id = id,
                sequence = sequence,
                conditionalAd = conditionalAd,
                adType = adType,
                inLine = inLine,
                wrapper = wrapper,
            )
        }
    }
}
