/*
 * Builds data objects for the child elements of a VAST <InLine>, each through its companion's
 * createFromXmlPullParser, called with the parser on that element's start tag. Each reader takes
 * the tag's attributes first. It then walks the children with parseElements, which maps child
 * names to lambdas that fill local lists or vars, and finally wraps what it collected in an
 * immutable data class. Creative hands its nested parts to the LinearImpl, NonLinear,
 * CompanionAdsImpl and Extension readers, so every reader shares one parser and its position.
 */
package com.naver.ads.internal.video

import android.os.Parcelable
import app.xml.XmlReader
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.raw.Extension
import com.naver.gfpsdk.internal.util.ListUtils.addIfNotNull
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser

// The child elements of a VAST <InLine> that InLineImpl reads. Attributes are read while the
// parser is on the start tag; each reader leaves the parser on its element's END_TAG.

/** <AdSystem version="...">name</AdSystem> */
internal data class AdSystemData(val version: String?, val name: String?) {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): AdSystemData {
            // The attribute has to be taken before getContent, because after getContent the parser
            // is no longer on the start tag.
            val version = xpp.getStringAttributeValue("version")
            return AdSystemData(version, xpp.getContent())
        }
    }
}

/** <Category authority="...">code</Category> */
internal data class Category(val authority: String?, val code: String?) {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): Category {
            // Authority and code stay raw strings, and nothing checks that either is present, so
            // the constructor can receive nulls.
            val authority = xpp.getStringAttributeValue("authority")
            return Category(authority, xpp.getContent())
        }
    }
}

/** <Pricing model="..." currency="...">value</Pricing> */
internal data class PricingData(val model: String?, val currency: String?, val value: String?) {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): PricingData {
            // Model and currency sit on the same start tag, so their order does not matter, but
            // both must come before getContent. The price stays text, so a value such as 12.50 is
            // not turned into a number here.
            val model = xpp.getStringAttributeValue("model")
            val currency = xpp.getStringAttributeValue("currency")
            return PricingData(model, currency, xpp.getContent())
        }
    }
}

/** <ViewableImpression>: the URLs to call when the ad was viewable, not viewable, or undetermined. */
internal data class ViewableImpressionData(
    val id: String?,
    val viewable: List<String>,
    val notViewable: List<String>,
    val viewUndetermined: List<String>,
) {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): ViewableImpressionData {
            val id = xpp.getStringAttributeValue("id")
            // There is one list per child name, filled in document order; two <Viewable> children
            // give two entries in viewable.
            val viewable = mutableListOf<String>()
            val notViewable = mutableListOf<String>()
            val viewUndetermined = mutableListOf<String>()
            // Each lambda runs while the parser is on that child's start tag, so its getContent
            // reads that child's text.
            xpp.parseElements(
                "Viewable" to { addIfNotNull(viewable, xpp.getContent()) },
                "NotViewable" to { addIfNotNull(notViewable, xpp.getContent()) },
                "ViewUndetermined" to { addIfNotNull(viewUndetermined, xpp.getContent()) },
            )
            return ViewableImpressionData(id, viewable, notViewable, viewUndetermined)
        }
    }
}

/** <Verification vendor="...">: the measurement script, its parameters, and its not-executed trackers. */
internal data class AdVerification(
    val vendor: String?,
    val javaScriptResources: List<String>,
    val verificationParameters: String?,
    val verificationNotExecutedUrls: List<String>,
) {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): AdVerification {
            val vendor = xpp.getStringAttributeValue("vendor")
            val scripts = mutableListOf<String>()
            // Only one parameters value is kept: if several <VerificationParameters> appear, the
            // last one read wins.
            var parameters: String? = null
            val notExecuted = mutableListOf<String>()
            xpp.parseElements(
                "JavaScriptResource" to { addIfNotNull(scripts, xpp.getContent()) },
                "VerificationParameters" to { parameters = xpp.getContent() },
                "TrackingEvents" to {
                    // A nested walk over the <Tracking> children of <TrackingEvents>; the event
                    // attribute is read before getContent for the same start-tag reason.
                    xpp.parseElements("Tracking" to {
                        val event = xpp.getStringAttributeValue("event")
                        val url = xpp.getContent()
                        // Only trackers whose event equals verificationNotExecuted, ignoring case,
                        // are kept, so event="VerificationNotExecuted" is kept and event="start"
                        // is dropped. A null event makes equals false, so its URL is dropped too.
                        if (event.equals("verificationNotExecuted", true)) addIfNotNull(notExecuted, url)
                    })
                },
            )
            return AdVerification(vendor, scripts, parameters, notExecuted)
        }
    }
}

/** <Creative>: its ids and sequence, its linear, non-linear or companion part, and its extensions. */
internal data class Creative(
    val id: String?,
    val adId: String?,
    val sequence: Int?,
    val apiFramework: String?,
    val linear: LinearImpl?,
    val nonLinears: List<NonLinear>,
    val companionAds: CompanionAdsImpl?,
    val creativeExtensions: List<Extension>,
) {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): Creative {
            val id = xpp.getStringAttributeValue("id")
            val adId = xpp.getStringAttributeValue("adId")
            // The field is Int?, so a creative without a sequence can hold null here.
            val sequence = xpp.getIntegerAttributeValue("sequence")
            val apiFramework = xpp.getStringAttributeValue("apiFramework")
            // Linear and CompanionAds are single slots, so a repeated element replaces the earlier
            // one; NonLinear and CreativeExtension entries build up in lists instead.
            var linear: LinearImpl? = null
            val nonLinears = mutableListOf<NonLinear>()
            var companionAds: CompanionAdsImpl? = null
            val extensions = mutableListOf<Extension>()
            xpp.parseElements(
                "Linear" to { linear = LinearImpl.createFromXmlPullParser(xpp) },
                "NonLinearAds" to { xpp.parseElements("NonLinear" to { nonLinears.add(NonLinear.createFromXmlPullParser(xpp)) }) },
                "CompanionAds" to { companionAds = CompanionAdsImpl.createFromXmlPullParser(xpp) },
                "CreativeExtensions" to {
                    // Extension's own reader has to leave the parser on its END_TAG so that the
                    // walk over <CreativeExtensions> can go on to the next child.
                    xpp.parseElements("CreativeExtension" to { extensions.add(Extension.createFromXmlPullParser(xpp)) })
                },
            )
            return Creative(id, adId, sequence, apiFramework, linear, nonLinears, companionAds, extensions)
        }
    }
}

/** <NonLinear width="..." height="...">: its size; its children are skipped. */
@Parcelize
internal data class NonLinear(override val width: Int?, override val height: Int?) : ResolvedNonLinear, Parcelable {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): NonLinear {
            // The size comes from the start tag first. skip then moves the parser past the whole
            // element, since nothing else here reads its children.
            val nonLinear = NonLinear(xpp.getIntegerAttributeValue("width"), xpp.getIntegerAttributeValue("height"))
            xpp.skip()
            return nonLinear
        }
    }
}

/** <Companion>: its size, rendering mode and click-through; required is its <CompanionAds>' attribute. */
@Parcelize
internal data class CompanionAd(
    override val width: Int,
    override val height: Int,
    override val renderingMode: ResolvedCompanion.RenderingMode?,
    override val clickThroughUrlTemplate: String?,
    override val required: ResolvedCompanion.RequiredType? = null,
) : ResolvedCompanion, Parcelable {
    companion object : XmlReader {
        fun createFromXmlPullParser(xpp: XmlPullParser): CompanionAd {
            // A missing width or height becomes 0 here, unlike NonLinear, whose size can be null.
            val width = xpp.getIntegerAttributeValue("width", 0)
            val height = xpp.getIntegerAttributeValue("height", 0)
            // The rendering mode is null-safe in type, since the raw attribute string, possibly
            // null, goes straight to fromString.
            val renderingMode = ResolvedCompanion.RenderingMode.fromString(xpp.getStringAttributeValue("renderingMode"))
            var clickThrough: String? = null
            xpp.parseElements("CompanionClickThrough" to { clickThrough = xpp.getContent() })
            // required is not read from <Companion>; it keeps its default null for the
            // <CompanionAds> reader to supply.
            return CompanionAd(width, height, renderingMode, clickThrough)
        }
    }
}
