/*
 * Pushes ad lifecycle events from the SDK into a web ad's script: readiness with SDK and OS
 * versions, host metadata, exposure changes and impressions. Each event becomes a script call
 * handed to the inherited injection helpers. The two impression events fall back to a
 * window.sdkInterface callback when the first call does not return "true".
 */
package com.naver.gfpsdk.provider.internal.banner.glad

import android.graphics.Rect
import android.os.Build
import android.webkit.ValueCallback
import java.util.Locale

import com.naver.gfpsdk.internal.InternalGfpSdk as GfpSdk
import com.naver.gfpsdk.provider.internal.banner.ObservableJavascriptBridge

internal class GladMediatorBridge : ObservableJavascriptBridge() {

    override val prefix = "gladmediator"

    override fun exposureChanged(exposedPercentage: Double, visibleRectangle: Rect?) {
        notifyExposureChanged(exposedPercentage)
    }

    internal fun notifySdkReady() {
        injectJavascriptIfAttached(
            "notifyReadyEvent(" +
                "{" +
                "'version':'1.0'," +
                "'sdkVersion':'" + GfpSdk.sdkProperties.sdkVersion + "'," +
                "'os':'Android'," +
                "'osVersion':'" + Build.VERSION.RELEASE + "'" +
                "})",
        )
    }

    /**
     * hostMeta is spliced into the call verbatim, so the caller must pass a valid script
     * expression such as an object literal.
     */
    internal fun notifyHostMetaChanged(hostMeta: String) {
        injectJavascriptIfAttached("notifyHostMetaChanged($hostMeta)")
    }

    internal fun notifyIsFluidWidthForLegacy(callback: ValueCallback<String>) {
        injectJavascriptIfAttachedWithoutPrefix("javascript:window.sdkInterface.isFluidWidth()", callback)
    }

    /**
     * If the prefixed call's result is anything other than "true" (case-insensitive), null
     * included, the legacy window.sdkInterface callback is invoked instead.
     */
    internal fun notifyRenderedImpression() {
        injectJavascriptIfAttached("notifyRenderedImpression()") {
            if (!"true".equals(it, ignoreCase = true)) {
                injectJavascriptIfAttachedWithoutPrefix("window.sdkInterface.renderedCallback()")
            }
        }
    }

    internal fun notifyViewableImpression() {
        injectJavascriptIfAttached("notifyViewableImpression()") {
            if (!"true".equals(it, ignoreCase = true)) {
                injectJavascriptIfAttachedWithoutPrefix("window.sdkInterface.viewableCallback()")
            }
        }
    }

    private fun notifyExposureChanged(exposedPercentage: Double) {
        // Locale.US keeps a dot as the decimal separator so the object literal stays valid script;
        // for example, 42.37 becomes 42.4.
        val exposurePercentage = String.format(Locale.US, "%.1f", exposedPercentage)
        injectJavascriptIfAttached(
            "notifyExposureChanged({'exposedPercentage':$exposurePercentage})"
        )
    }
}
