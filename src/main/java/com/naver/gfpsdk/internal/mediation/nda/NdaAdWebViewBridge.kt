/*
 * Dispatches commands from the ad web view's custom-scheme URIs to a listener and to two bridges:
 * an exposure bridge and an ad-mute bridge. Both bridges attach to the web view on construction
 * and detach in destroy. Mediator commands carry query parameters for meta changes, resizes and
 * turning exposure observation on or off, while ad-mute commands report mute completion and touch
 * start and end. On page load the bridges receive SDK readiness, host meta, an optional
 * fluid-width query and the ad theme. startTracking and stopTracking forward rendered and viewable
 * impression notices.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import app.ad.webview.BaseWebView
import com.naver.gfpsdk.provider.internal.banner.AdWebViewScheme
import com.naver.gfpsdk.provider.internal.banner.JavascriptController as AdWebViewBridge
import com.naver.gfpsdk.provider.internal.banner.glad.GladAdMuteBridge
import com.naver.gfpsdk.provider.internal.banner.glad.GladAdMuteCommand
import com.naver.gfpsdk.provider.internal.banner.glad.GladMediatorBridge
import app.ad.webview.AdWebViewRenderingOptions
import app.logging.AdsLog
import ad.mediation.SizeMode
import util.Preconditions

class NdaAdWebViewBridge(
    context: Context,
    adWebViewContainer: FrameLayout,
    adWebView: BaseWebView,
    private val adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions,
    private val listener: Listener
) : AdWebViewBridge(context, adWebViewContainer, adWebView) {
    private val exposureWatcher = GladMediatorBridge()
    private val videoController = GladAdMuteBridge()
    interface Listener {
        fun onResize(width: Int, height: Int)
        fun onAdMetaChanged(meta: Map<String, String>)
        fun onAdMuted()
    }

    companion object {
        private val TAG = NdaAdWebViewBridge::class.java.simpleName
    }

    init {
        exposureWatcher.attach(adWebView)
        videoController.attach(adWebView)
    }

    /**
     * Detaches the two bridges attached in init.
     */
    override fun destroy() {
        exposureWatcher.detach()
        videoController.detach()
    }

    override fun handleCommand(uri: Uri) {
        val scheme = AdWebViewScheme.parse(uri.scheme)
        when (scheme) {
            AdWebViewScheme.GLAD_MEDIATOR -> handleMediatorCommand(uri)
            AdWebViewScheme.GLAD_AD_MUTE -> handleAdMuteCommand(uri)
            else -> AdsLog.logger.info(TAG, "Internal error.")
        }
    }

    private fun handleMediatorCommand(uri: Uri) {
        val params = getRevisedQueryParams(uri)
        val type = NativeEventType.find(uri.host)
        when (type) {
            NativeEventType.AD_META_CHANGED -> listener.onAdMetaChanged(params)
            NativeEventType.RESIZE -> {
                try {
                    // Values are parsed as floats and truncated, e.g. "320.7" becomes 320; a
                    // missing or non-numeric value is caught and logged, and no resize is sent.
                    val width = Preconditions.checkNotNull(params["width"]).toFloat().toInt()
                    val height = Preconditions.checkNotNull(params["height"]).toFloat().toInt()
                    listener.onResize(width, height)
                } catch (e: Exception) {
                    AdsLog.logger.info(TAG, e.message)
                }
            }
            NativeEventType.EXPOSURE_CHANGE_SETTING -> {
                // Observation turns on only for "true" in any letter case; any other value, or no
                // value, turns it off.
                if ("true".equals(params["enable"], ignoreCase = true)) {
                    exposureWatcher.observe()
                } else {
                    exposureWatcher.unobserve()
                }
            }
            NativeEventType.NOT_SUPPORTED -> AdsLog.logger.info(TAG, "${uri.host} is not supported GLAD Mediator command.")
            else -> {}
        }
    }

    private fun handleAdMuteCommand(uri: Uri) {
        val type = GladAdMuteCommand.parse(uri.host)
        when (type) {
            GladAdMuteCommand.AD_MUTE_COMPLETED -> listener.onAdMuted()
            // Touch start stops parent views from intercepting touches and touch end gives
            // interception back.
            GladAdMuteCommand.TOUCH_STARTED -> setParentDisallowIntercept(true)
            GladAdMuteCommand.TOUCH_ENDED -> setParentDisallowIntercept(false)
            GladAdMuteCommand.NOT_SUPPORTED -> AdsLog.logger.info(TAG, "${uri.host} is not supported GLAD AdMute command.")
            else -> {}
        }
    }

    override fun handlePageLoad() {
        exposureWatcher.notifySdkReady()
        val hostMeta = ndaAdWebViewRenderingOptions.hostParam.metaParameter
        exposureWatcher.notifyHostMetaChanged(hostMeta)
        // Only fluid-width layouts ask the page; a "true" answer resizes with width -1 and the
        // rendering options' height.
        if (ndaAdWebViewRenderingOptions.layoutType == SizeMode.FLUID_WIDTH) {
            exposureWatcher.notifyIsFluidWidthForLegacy {
                if ("true".equals(it, ignoreCase = true)) {
                    listener.onResize(-1, adWebViewRenderingOptions.size.height)
                }
            }
        }
        // The theme is set before the mute event listener is registered.
        videoController.setAdTheme(ndaAdWebViewRenderingOptions.resolvedTheme.getValue())
        videoController.addEventListener()
    }

    fun startTracking() {
        exposureWatcher.notifyRenderedImpression()
    }

    fun stopTracking() {
        exposureWatcher.notifyViewableImpression()
    }

    // Keeps parent views from taking over touch events while the ad handles them.
    private fun setParentDisallowIntercept(disallow: Boolean) {
        // With no parent, nothing is requested.
        var parent = adWebView.parent
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(disallow)
    }
}
