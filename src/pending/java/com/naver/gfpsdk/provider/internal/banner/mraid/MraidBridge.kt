/*
 * Turns native ad state into JavaScript calls for an MRAID creative page. Each notify method
 * builds one call string and passes it to the inherited injectJavascriptIfAttached. Some methods
 * pass a finished string, and others pass a block that returns the string. The two overridden
 * callbacks, exposureChanged and viewableChanged, forward base-class events to private notify
 * methods. Rect extension helpers at the bottom turn dp rectangles into argument lists or object
 * literals. The only state is the two constructor values. The code itself enforces no call order.
 */
package com.naver.gfpsdk.provider.internal.banner.mraid

import android.graphics.Rect
import java.util.Locale

import com.naver.gfpsdk.provider.internal.banner.ObservableJavascriptBridge

import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.internal.properties.AdvertisingId

/**
 * Both constructor values stay fixed for the bridge's life. supportProperties is read only by
 * notifySupports, and isTwoPart only by exposureChanged.
 */
internal class MraidBridge(
    private val supportProperties: MraidSupportProperties,
    private val isTwoPart: Boolean = false
) : ObservableJavascriptBridge() {

    override val prefix = "mraidmediator"

    override fun exposureChanged(exposedPercentage: Double, visibleRectangle: Rect?) {
        // Two-part creatives never receive exposure events from here.
        if (isTwoPart) return
        notifyExposureChange(exposedPercentage, visibleRectangle)
    }

    /**
     * Every viewability change is forwarded, even for two-part creatives, unlike exposure.
     */
    override fun viewableChanged(isViewable: Boolean) {
        notifySetIsViewable(isViewable)
    }

    internal fun notifyEnvironment() {
        // The version, sdk name and coppa flag are constants. Only sdkVersion, ifa and
        // limitAdTracking change between calls.
        injectJavascriptIfAttached {
            // With no cached advertising ID, ifa is sent as an empty string and limitAdTracking as
            // false.
            val (ifa, isLimitAdTracking) = ((InternalGfpSdk.getCachedAdvertisingId().result as AdvertisingId?)
                ?.let { it.advertiserId to it.isLimitAdTracking }
                ?: ("" to false))
            "setMRAIDEnv(" +
                "{" +
                "'version':'3.0'," +
                "'sdk':'GFPSDK'," +
                "'sdkVersion':'${GfpSdk.sdkProperties.sdkVersion}'," +
                "'ifa':'$ifa'," +
                "'limitAdTracking':$isLimitAdTracking," +
                "'coppa':false" +
                "})"
        }
    }

    /**
     * Both the message and the command key go between single quotes as JavaScript string
     * arguments, for example notifyErrorEvent('bad url', 'open').
     */
    internal fun notifyError(errorMessage: String, command: MraidCommand) {
        injectJavascriptIfAttached("notifyErrorEvent('$errorMessage', '${command.key}')")
    }

    internal fun notifyPlacementType(placementType: MraidPlacementType) {
        injectJavascriptIfAttached("setPlacementType('${placementType.key}')")
    }

    internal fun notifyReady() {
        injectJavascriptIfAttached("notifyReadyEvent()")
    }

    internal fun notifyResetOrientation() {
        injectJavascriptIfAttached("resetOrientationProperties()")
    }

    internal fun notifyScreenMetrics(screenMetrics: MraidScreenMetrics) {
        // Size calls take "width, height", while position calls take "x, y, width, height". For
        // example, Rect(10, 20, 110, 70) gives "100, 50" and "10, 20, 100, 50".
        injectJavascriptIfAttached("setScreenSize(${screenMetrics.screenRectInDp.stringifySize()})")
        // The max size comes from the root view rect, while both positions come from ad rects. The
        // four calls are injected separately, in this order.
        injectJavascriptIfAttached("setMaxSize(${screenMetrics.rootViewRectInDp.stringifySize()})")
        injectJavascriptIfAttached("setCurrentPosition(${screenMetrics.currentAdRectInDp.stringifyRect()})")
        injectJavascriptIfAttached("setDefaultPosition(${screenMetrics.defaultAdViewRectInDp.stringifyRect()})")
    }

    /**
     * The orientation is quoted and locked is a bare boolean literal, giving for example
     * setCurrentAppOrientation('portrait', true).
     */
    internal fun notifySetCurrentAppOrientation(orientation: String, locked: Boolean) {
        injectJavascriptIfAttached("setCurrentAppOrientation('$orientation', $locked)")
    }

    internal fun notifySupports() {
        // The arguments are positional: sms, tel, calendar, storePictures, inlineVideo, location,
        // vpaid. Reordering these changes what the page believes is supported.
        val mraidJavaScript = String.format(
            "setSupports(%b, %b, %b, %b, %b, %b, %b)",
            supportProperties.isSmsAvailable,
            supportProperties.isTelAvailable,
            supportProperties.isCalendarAvailable,
            supportProperties.isStorePicturesAvailable,
            supportProperties.isInlineVideoAvailable,
            supportProperties.isLocationAvailable,
            supportProperties.isVPaidAvailable
        )
        injectJavascriptIfAttached(mraidJavaScript)
    }

    /**
     * The page receives the view state's key string, not the enum name.
     */
    internal fun notifyViewState(viewState: MraidViewState) {
        injectJavascriptIfAttached("notifyStateChangeEvent('${viewState.key}')")
    }

    internal fun notifyAudioVolumeChange(audioVolumePercentage: Double) {
        // One decimal place, so 66.666 is sent as 66.7.
        val volume = String.format(Locale.US, "%.1f", audioVolumePercentage)
        injectJavascriptIfAttached("audioVolumeChange($volume)")
    }

    internal fun notifySizeChangeEvent(screenMetrics: MraidScreenMetrics) {
        // Sends only width and height of the current ad rect, in dp.
        injectJavascriptIfAttached("notifySizeChangeEvent(${screenMetrics.currentAdRectInDp.stringifySize()})")
    }

    /**
     * Locale.US keeps the decimal separator as a dot, so 12.34 becomes 12.3 and not "12,3", which
     * would split the JavaScript argument.
     */
    private fun notifyExposureChange(exposedPercentage: Double, visibleRectangle: Rect?) {
        // occlusionRectangles is always sent as null. A null visibleRectangle is sent as the
        // JavaScript literal null.
        injectJavascriptIfAttached {
            val exposurePercentage = String.format(Locale.US, "%.1f", exposedPercentage)
            "exposureChangeEvent(" +
                "{" +
                "'exposedPercentage':$exposurePercentage," +
                "'visibleRectangle':${visibleRectangle.stringifyRectWithKey()}," +
                "'occlusionRectangles':null" +
                "})"
        }
    }

    /**
     * The boolean is inserted as the literal true or false.
     */
    private fun notifySetIsViewable(isViewable: Boolean) {
        injectJavascriptIfAttached("setIsViewable($isViewable)")
    }

    /**
     * For example, Rect(10, 20, 110, 70) becomes {'x':10, 'y':20, 'width':100, 'height':50}, and a
     * null rect becomes the literal "null".
     */
    private fun Rect?.stringifyRectWithKey(): String {
        return if (this == null) {
            "null"
        } else {
            "{" +
                "'x':$left, " +
                "'y':$top, " +
                "'width':${width()}, " +
                "'height':${height()}" +
                "}"
        }
    }

    /**
     * width() and height() are right minus left and bottom minus top, so an inverted rect yields
     * negative values.
     */
    private fun Rect.stringifySize(): String {
        return "${width()}, ${height()}"
    }

    private fun Rect.stringifyRect(): String {
        return "$left, $top, ${width()}, ${height()}"
    }
}
