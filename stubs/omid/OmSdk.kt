// Stand-in for the IAB Open Measurement SDK's session API (the part of the OM SDK not vendored under
// app.analytics), which no registry serves. Only the members the ad SDK's OMID tracker calls. There is
// no measurement script engine here: a session keeps its state and the events sent on it.
package omid

import android.view.View
import android.webkit.WebView
import java.lang.ref.WeakReference
import java.net.URL
import java.util.UUID

class Partner private constructor(val name: String, val version: String) {
    companion object {
        @JvmStatic
        fun createPartner(name: String, version: String): Partner {
            require(name.isNotBlank()) { "Name is null or empty" }
            require(version.isNotBlank()) { "Version is null or empty" }
            return Partner(name, version)
        }
    }
}

enum class CreativeType { HTML_DISPLAY, NATIVE_DISPLAY, VIDEO }
enum class ImpressionType { VIEWABLE }
enum class Owner { NATIVE, NONE }
enum class Position { STANDALONE }
enum class InteractionType { CLICK }
enum class PlayerState { NORMAL, FULLSCREEN }

class VerificationScriptResource private constructor(val vendorKey: String?, val resourceUrl: URL, val parameters: String?) {
    companion object {
        fun createVerificationScriptResourceWithoutParameters(resourceUrl: URL) =
            VerificationScriptResource(null, resourceUrl, null)

        fun createVerificationScriptResourceWithParameters(vendorKey: String, resourceUrl: URL, parameters: String): VerificationScriptResource {
            require(vendorKey.isNotBlank()) { "VendorKey is null or empty" }
            require(parameters.isNotBlank()) { "VerificationParameters is null or empty" }
            return VerificationScriptResource(vendorKey, resourceUrl, parameters)
        }
    }
}

class AdSessionContext private constructor(
    val partner: Partner, val webView: WebView?, val omidJsScriptContent: String?,
    val verificationScriptResources: List<VerificationScriptResource>, val contentUrl: String?, val customReferenceData: String?
) {
    companion object {
        fun createHtmlAdSessionContext(partner: Partner, webView: WebView, contentUrl: String?, customReferenceData: String?) =
            AdSessionContext(partner, webView, null, emptyList(), contentUrl, customReferenceData)

        fun createNativeAdSessionContext(
            partner: Partner, omidJsScriptContent: String, verificationScriptResources: List<VerificationScriptResource>,
            contentUrl: String?, customReferenceData: String?
        ): AdSessionContext {
            require(omidJsScriptContent.isNotEmpty()) { "OM SDK JS script content is null or empty" }
            return AdSessionContext(partner, null, omidJsScriptContent, verificationScriptResources, contentUrl, customReferenceData)
        }
    }
}

class AdSessionConfiguration private constructor(
    val creativeType: CreativeType, val impressionType: ImpressionType, val impressionOwner: Owner,
    val mediaEventsOwner: Owner, val isolateVerificationScripts: Boolean
) {
    companion object {
        fun createAdSessionConfiguration(
            creativeType: CreativeType, impressionType: ImpressionType, impressionOwner: Owner,
            mediaEventsOwner: Owner, isolateVerificationScripts: Boolean
        ): AdSessionConfiguration {
            require(impressionOwner != Owner.NONE) { "Impression owner is none" }
            return AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner, isolateVerificationScripts)
        }
    }
}

class AdSession private constructor(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    val adSessionId: String = UUID.randomUUID().toString()
    var adView: WeakReference<View>? = null
        private set
    var started = false
        private set
    var finished = false
        private set
    /** The events sent on this session, in order. */
    val events = mutableListOf<String>()

    fun registerAdView(view: View) {
        if (!finished) adView = WeakReference(view)
    }

    fun start() {
        if (!started && !finished) started = true
    }

    fun finish() {
        if (!finished) {
            finished = true
            adView = null
        }
    }

    internal fun send(event: String) {
        check(!finished) { "AdSession is finished" }
        events += event
    }

    companion object {
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext) = AdSession(configuration, context)
    }
}

class VastProperties private constructor(val isSkippable: Boolean, val isAutoPlay: Boolean, val position: Position) {
    companion object {
        fun createVastPropertiesForNonSkippableMedia(isAutoPlay: Boolean, position: Position) = VastProperties(false, isAutoPlay, position)
    }
}

class AdEvents private constructor(private val session: AdSession) {
    fun impressionOccurred() {
        check(session.started) { "AdSession is not started" }
        session.send("impression")
    }

    fun loaded() = session.send("loaded")

    fun loaded(vastProperties: VastProperties) = session.send("loaded(${vastProperties.position})")

    companion object {
        fun createAdEvents(session: AdSession?): AdEvents = AdEvents(requireNotNull(session) { "AdSession is null" })
    }
}

class MediaEvents private constructor(private val session: AdSession) {
    /**
     * The volume is ignored in this stub, and only the duration is checked, unlike the OM SDK,
     * which also throws IllegalArgumentException when mediaPlayerVolume is outside 0 to 1.
     */
    fun start(duration: Float, mediaPlayerVolume: Float) {
        require(duration > 0) { "Invalid Media duration" }
        session.send("start")
    }

    fun adUserInteraction(type: InteractionType) = session.send("adUserInteraction($type)")
    fun skipped() = session.send("skipped")
    fun playerStateChange(state: PlayerState) = session.send("playerStateChange($state)")
    fun bufferStart() = session.send("bufferStart")
    fun bufferFinish() = session.send("bufferFinish")
    /**
     * The volume is ignored here, so any value is recorded as a plain "volumeChange" event, unlike
     * the OM SDK, which throws IllegalArgumentException for a volume outside 0 to 1.
     */
    fun volumeChange(mediaPlayerVolume: Float) = session.send("volumeChange")
    fun pause() = session.send("pause")
    fun resume() = session.send("resume")
    fun firstQuartile() = session.send("firstQuartile")
    fun midpoint() = session.send("midpoint")
    fun thirdQuartile() = session.send("thirdQuartile")
    fun complete() = session.send("complete")

    companion object {
        fun createMediaEvents(session: AdSession?): MediaEvents = MediaEvents(requireNotNull(session) { "AdSession is null" })
    }
}
