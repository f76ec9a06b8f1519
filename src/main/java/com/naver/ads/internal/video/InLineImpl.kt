/*
 * Builds an immutable record of one InLine ad element from an XmlPullParser. The companion's
 * reader declares local holders for every field, then hands `parseElements` a table that maps tag
 * names to handlers. Each handler fills one holder, either directly or through a nested parser for
 * that child type. The collected values are passed to the constructor in declaration order.
 * Repeatable elements accumulate into lists, while single elements are kept in scalar holders.
 */
package com.naver.ads.internal.video

import app.xml.XmlReader
import com.naver.ads.video.vast.raw.Extension
import com.naver.gfpsdk.internal.util.ListUtils.addIfNotNull
import com.naver.gfpsdk.internal.util.ValueHolder as ValueDelegate
import org.xmlpull.v1.XmlPullParser

/**
 * Every list field is a real list and is empty when its tag never appears. Nullable fields stay
 * null when their element is absent or unparseable.
 */
internal data class InLineImpl(
    val adSystem: AdSystemData?,
    val adTitle: String?,
    val impressions: List<String>,
    val adServingId: String?,
    val categories: List<Category>,
    val description: String?,
    val advertiser: VastAdvertiser?,
    val pricing: PricingData?,
    val survey: String?,
    val errors: List<String>,
    val adVerifications: List<AdVerification>,
    val creatives: List<Creative>,
    val extensions: List<Extension>,
    val viewableImpression: ViewableImpressionData?,
    val expires: Int?
) {
    /**
     * The tag constants must match the XML element names exactly, because `parseElements` keys its
     * handler table on them.
     */
    companion object : XmlReader {
        const val adSystemTag: String = "AdSystem"
        const val adTitleTag: String = "AdTitle"
        const val impressionTag: String = "Impression"
        const val adServingIdTag: String = "AdServingId"
        const val categoryTag: String = "Category"
        const val descriptionTag: String = "Description"
        const val advertiserTag: String = "Advertiser"
        const val pricingTag: String = "Pricing"
        const val surveyTag: String = "Survey"
        const val errorTag: String = "Error"
        const val adVerificationsTag: String = "AdVerifications"
        const val verificationTag: String = "Verification"
        const val creativesTag: String = "Creatives"
        const val creativeTag: String = "Creative"
        const val extensionsTag: String = "Extensions"
        const val extensionTag: String = "Extension"
        const val viewableImpressionTag: String = "ViewableImpression"
        const val expiresTag: String = "Expires"

        @JvmStatic
        fun createFromXmlPullParser(xpp: XmlPullParser): InLineImpl {
            // This is a plain var, unlike the delegated locals below, so a second AdSystem element
            // replaces the first.
            var _adSystem: AdSystemData? = null
            var adTitle: String? by ValueDelegate<String>()
            val _impressionList = ArrayList<String>()
            var adServingId: String? by ValueDelegate<String>()
            val _categoryList = ArrayList<Category>()
            var description: String? by ValueDelegate<String>()
            var advertiser: VastAdvertiser? by ValueDelegate<VastAdvertiser>()
            var pricing: PricingData? by ValueDelegate<PricingData>()
            var survey: String? by ValueDelegate<String>()
            val _errorList = ArrayList<String>()
            val _adVerificationList = ArrayList<AdVerification>()
            val _creativeList = ArrayList<Creative>()
            val _extensionList = ArrayList<Extension>()
            var viewableImpression: ViewableImpressionData? by ValueDelegate<ViewableImpressionData>()
            var expires: Int? by ValueDelegate<Int>()
            // Impression and Error may repeat, and each occurrence appends one entry.
            // `addIfNotNull` drops occurrences whose content is null. For Expires, text that is
            // not an integer becomes null through `toIntOrNull`: "30" gives 30, while "30s" or an
            // empty body gives null.
            xpp.parseElements(
                adSystemTag to { _adSystem = AdSystemData.createFromXmlPullParser(xpp) },
                adTitleTag to { adTitle = xpp.getContent() },
                impressionTag to { addIfNotNull(_impressionList, xpp.getContent()) },
                adServingIdTag to { adServingId = xpp.getContent() },
                categoryTag to { _categoryList.add(Category.createFromXmlPullParser(xpp)) },
                descriptionTag to { description = xpp.getContent() },
                advertiserTag to { advertiser = VastAdvertiser.createFromXmlPullParser(xpp) },
                pricingTag to { pricing = PricingData.createFromXmlPullParser(xpp) },
                surveyTag to { survey = xpp.getContent() },
                errorTag to { addIfNotNull(_errorList, xpp.getContent()) },
                adVerificationsTag to {
                    // AdVerifications is only a wrapper, so a second `parseElements` pass descends
                    // into it and collects each Verification child. The next two handlers treat
                    // Creatives and Extensions the same way.
                    xpp.parseElements(
                        verificationTag to { _adVerificationList.add(AdVerification.createFromXmlPullParser(xpp)) }
                    )
                },
                creativesTag to {
                    xpp.parseElements(
                        creativeTag to { _creativeList.add(Creative.createFromXmlPullParser(xpp)) }
                    )
                },
                extensionsTag to {
                    xpp.parseElements(
                        extensionTag to { _extensionList.add(Extension.createFromXmlPullParser(xpp)) }
                    )
                },
                viewableImpressionTag to {
                    viewableImpression = ViewableImpressionData.createFromXmlPullParser(xpp)
                },
                expiresTag to { expires = xpp.getContent()?.toIntOrNull() }
            )
            // Argument order must follow the constructor's parameter order. Several neighbouring
            // parameters share a type, such as `adTitle` and `adServingId`, so swapping two of
            // them would still compile but would mislabel data.
            return InLineImpl(
                _adSystem, adTitle, _impressionList, adServingId,
                _categoryList, description, advertiser, pricing, survey,
                _errorList, _adVerificationList, _creativeList,
                _extensionList, viewableImpression, expires
            )
        }
    }
}
