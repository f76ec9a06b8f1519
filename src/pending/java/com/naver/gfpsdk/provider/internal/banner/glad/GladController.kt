/*
 * Drives a GLAD ad web view through a mediator bridge and an ad mute bridge, both attached when
 * the controller is built. URLs the page navigates to are routed by scheme, then by host, to
 * handlers that notify the listener, switch exposure observation on or off, or control the
 * parent's touch interception. Once the page loads, it tells the page the SDK is ready, sends host
 * metadata, asks about fluid width for that layout, and sets up the ad mute theme and listeners.
 * destroy detaches both bridges.
 */
package com.naver.gfpsdk.provider.internal.banner.glad

import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.widget.FrameLayout
import ad.mediation.SizeMode as BannerViewLayoutType
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.util.Validate
import com.naver.gfpsdk.provider.internal.banner.AdWebView
import com.naver.gfpsdk.provider.internal.banner.AdWebViewController
import com.naver.gfpsdk.provider.internal.banner.AdWebViewScheme
import com.naver.gfpsdk.provider.internal.banner.JavascriptController

internal class GladController(
    context: Context,
    adWebViewContainer: FrameLayout,
    private val adWebViewOptions: AdWebViewController.AdWebViewOptions,
    adWebView: AdWebView,
    private val listener: GladControllerListener
) : JavascriptController(context, adWebViewContainer, adWebView) {
    private val mediatorBridge = GladMediatorBridge()
    private val adMuteBridge = GladAdMuteBridge()

    init {
        // The bridges inject script only while attached, so attaching them here lets the later
        // page load and impression calls reach the page.
        mediatorBridge.attach(adWebView)
        adMuteBridge.attach(adWebView)
    }

    interface GladControllerListener {
        fun onResize(width: Int, height: Int)
        fun onAdMetaChanged(params: Map<String, String>)
        fun onAdMuted()
    }

    override fun destroy() {
        mediatorBridge.detach()
        adMuteBridge.detach()
    }

    override fun handleCommand(uri: Uri) {
        when (AdWebViewScheme.parse(uri.scheme)) {
            AdWebViewScheme.GLAD_MEDIATOR -> {
                handleGladMediatorCommand(uri)
            }
            AdWebViewScheme.GLAD_AD_MUTE -> {
                handleGladAdMuteCommand(uri)
            }
            else -> {
                GfpLogger.w(LOG_TAG, "Internal error.")
            }
        }
    }

    private fun handleGladMediatorCommand(uri: Uri) {
        val revisedQueryParams = getRevisedQueryParams(uri)

        when (GladMediatorCommand.parse(uri.host)) {
            GladMediatorCommand.RESIZE -> {
                try {
                    // Values are parsed as floats and truncated, so width=320.7 gives 320; a
                    // non-numeric value throws and is only logged, and no resize is reported.
                    val width = Validate.checkNotNull(revisedQueryParams["width"]).toFloat().toInt()
                    val height = Validate.checkNotNull(revisedQueryParams["height"]).toFloat().toInt()

                    listener.onResize(width, height)
                } catch (e: Exception) {
                    GfpLogger.w(LOG_TAG, e.message)
                }
            }

            GladMediatorCommand.EXPOSURE_CHANGE_SETTING -> {
                val enable = revisedQueryParams["enable"]

                // Only a case-insensitive "true" turns observation on; any other value, or a
                // missing parameter, turns it off.
                if ("true".equals(enable, ignoreCase = true)) {
                    mediatorBridge.observe()
                } else {
                    mediatorBridge.unobserve()
                }
            }

            GladMediatorCommand.AD_META_CHANGED -> {
                listener.onAdMetaChanged(revisedQueryParams)
            }

            GladMediatorCommand.NOT_SUPPORTED -> {
                GfpLogger.w(LOG_TAG, "${uri.host} is not supported GLAD Mediator command.")
            }
        }
    }

    private fun handleGladAdMuteCommand(uri: Uri) {
        // Hosts are matched without regard to case, and unknown ones become NOT_SUPPORTED, so
        // every case is covered without an else branch.
        when (GladAdMuteCommand.parse(uri.host)) {
            // 광고 뮤트 종료
            GladAdMuteCommand.AD_MUTE_COMPLETED -> {
                listener.onAdMuted()
            }

            // 광고 만지는 것 시작 함
            GladAdMuteCommand.TOUCH_STARTED -> {
                // While the ad is being touched, the parent is asked not to intercept touch
                // events, so the gesture stays with the web view until TOUCH_ENDED clears the
                // request.
                internalRequestDisallowInterceptTouchEvent(true)
            }

            // 광고 만지는 것 종료
            GladAdMuteCommand.TOUCH_ENDED -> {
                internalRequestDisallowInterceptTouchEvent(false)
            }

            GladAdMuteCommand.NOT_SUPPORTED -> {
                GfpLogger.w(LOG_TAG, "${uri.host} is not supported GLAD AdMute command.")
            }
        }
    }

    override fun handlePageLoad() {
        mediatorBridge.notifySdkReady()
        mediatorBridge.notifyHostMetaChanged(adWebViewOptions.hostParam.metaParameter)

        // Only fluid-width layouts ask the page this question; a "true" answer resizes with width
        // -1 and the configured ad height, and any other answer changes nothing.
        if (adWebViewOptions.layoutType == BannerViewLayoutType.FLUID_WIDTH) {
            mediatorBridge.notifyIsFluidWidthForLegacy(object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    if ("true".equals(value, ignoreCase = true)) {
                        listener.onResize(-1, adWebViewOptions.adSize.height)
                    }
                }
            })
        }

        // These calls run after load because the injected scripts call the page's own functions.
        adMuteBridge.setAdTheme(adWebViewOptions.theme.getValue())
        adMuteBridge.addEventListener()
    }

    private fun internalRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // If the web view has no parent, nothing happens.
        adWebView.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    internal fun handleRenderedImpression() {
        mediatorBridge.notifyRenderedImpression()
    }

    internal fun handleViewableImpression() {
        mediatorBridge.notifyViewableImpression()
    }

    companion object {
        private val LOG_TAG = GladController::class.java.simpleName
    }
}
