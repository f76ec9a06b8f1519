package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import com.naver.gfpsdk.provider.internal.banner.AdWebView
import webview.AdWebViewBridge
import webview.AdWebViewRenderingOptions
import app.logging.AdsLog
import ad.mediation.SizeMode
import util.Preconditions
import util.hasValue

class NdaAdWebViewBridge(
    context: Context,
    adWebViewContainer: FrameLayout,
    adWebView: AdWebView,
    private val adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions,
    private val listener: Listener
) : AdWebViewBridge(context, adWebViewContainer, adWebView) {
    private val exposureWatcher = MediatorJsBridge()
    private val videoController = VideoController()
    interface Listener {
        fun onResize(width: Int, height: Int)
        fun onAdMetaChanged(meta: Map<String, String>)
        fun onAdMuted()
    }

    companion object {
        private val TAG = NdaAdWebViewBridge::class.java.simpleName
    }

    /**
     * Both helpers attach at construction and detach only in destroy.
     */
    init {
        exposureWatcher.attach(adWebView)
        videoController.attach(adWebView)
    }

    override fun destroy() {
        exposureWatcher.detach()
        videoController.detach()
    }

    override fun handleCommand(uri: Uri) {
        // Unknown schemes are only logged.
        val scheme = MediatorScheme.fromValue(uri.scheme)
        when (scheme) {
            MediatorScheme.GLAD_MEDIATOR -> handleMediatorCommand(uri)
            MediatorScheme.GLAD_AD_MUTE -> handleAdMuteCommand(uri)
            else -> AdsLog.logger.info(TAG, "Internal error.")
        }
    }

    private fun handleMediatorCommand(uri: Uri) {
        val params = resolveQueryParams(uri)
        val type = NativeEventType.fromValue(uri.host)
        when (type) {
            NativeEventType.AD_META_CHANGED -> listener.onAdMetaChanged(params)
            NativeEventType.RESIZE -> {
                try {
                    // Values are parsed as floats and then truncated, so "320.7" becomes 320. A
                    // missing or non-numeric width or height throws inside this try, is logged,
                    // and skips onResize.
                    val width = Preconditions.checkNotNull(params["width"]).toFloat().toInt()
                    val height = Preconditions.checkNotNull(params["height"]).toFloat().toInt()
                    listener.onResize(width, height)
                } catch (e: Exception) {
                    AdsLog.logger.info(TAG, e.message)
                }
            }
            NativeEventType.EXPOSURE_CHANGE_SETTING -> {
                // Observation turns off whenever the enable parameter fails hasValue.
                if (hasValue(params["enable"])) {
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
        val type = AdMuteCommand.fromValue(uri.host)
        when (type) {
            AdMuteCommand.AD_MUTE_COMPLETED -> listener.onAdMuted()
            // TOUCH_STARTED and TOUCH_ENDED must come in pairs. Otherwise the parent keeps being
            // blocked from intercepting touches.
            AdMuteCommand.TOUCH_STARTED -> setParentDisallowIntercept(true)
            AdMuteCommand.TOUCH_ENDED -> setParentDisallowIntercept(false)
            AdMuteCommand.NOT_SUPPORTED -> AdsLog.logger.info(TAG, "${uri.host} is not supported GLAD AdMute command.")
            else -> {}
        }
    }

    override fun handlePageLoad() {
        // On every page load the ready event goes out first, then the host meta, then the
        // fluid-width check.
        exposureWatcher.notifyReadyEvent()
        val hostMeta = ndaAdWebViewRenderingOptions.hostParam.metaParameter
        exposureWatcher.notifyHostMetaChanged(hostMeta)
        if (ndaAdWebViewRenderingOptions.layoutTypeValue == SizeMode.FLUID_WIDTH) {
            exposureWatcher.checkFluidWidth {
                if (hasValue(it)) {
                    // Width is sent as -1 rather than a pixel size. The height comes from the
                    // rendering options' ad size.
                    listener.onResize(-1, adWebViewRenderingOptions.adSize.height)
                }
            }
        }
        videoController.configure(ndaAdWebViewRenderingOptions.resolvedThemeValue.theme)
        videoController.start()
    }

    fun startTracking() {
        exposureWatcher.notifyRenderedImpression()
    }

    fun stopTracking() {
        exposureWatcher.notifyViewableImpression()
    }

    // Keeps parent views from taking over touch events while the ad handles them.
    private fun setParentDisallowIntercept(disallow: Boolean) {
        var parent = adWebView.parent
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(disallow)
    }
}
