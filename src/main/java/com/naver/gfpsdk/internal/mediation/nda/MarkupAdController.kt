/*
 * Renders a markup ad in an NdaWebViewAd and turns the web ad's callbacks into ad events or errors
 * for the base renderer. The markup asset is checked when the controller is built. render then
 * creates the web ad from that asset and the options, attaches a listener, and loads the markup.
 * Listener callbacks go out through the base class's callback, onAdError, onAdMuted and
 * onAdClicked. release detaches and destroys the web ad.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ad.mediation.AdErrorCode
import app.ad.webview.AdWebViewListener as WebViewAdListener
import app.ad.webview.AdWebViewRenderingOptions as WebViewAdOptions
import app.ad.webview.AdWebViewErrorCode as WebViewErrorCode
import com.naver.gfpsdk.GfpError
import util.Preconditions

internal class MarkupAdController(
    resolvedAd: AdAssetSource
) : BaseAdRenderer<MarkupAdRenderingOptions>(resolvedAd) {
    /**
     * Checked with Preconditions.requireNotNull when the controller is built, so render uses it
     * without a null check.
     */
    private val markup = Preconditions.requireNotNull(
        resolvedAd.getNativeAsset("main_markup"), "Main markup is required."
    )

    /**
     * Set during render and cleared by release; only this class can assign it.
     */
    var webViewController: NdaWebViewAd? = null
        private set
    override fun render(
        context: Context,
        options: MarkupAdRenderingOptions,
        adEventListener: AdRenderCallback.AdEventListener
    ) {
        super.render(context, options, adEventListener)
        try {
            val ad = NdaWebViewAd(
                context,
                WebViewAdOptions(
                    markup.baseUrl,
                    markup.responseSize,
                    options.mraidPlacementType,
                    options.clickHandler
                ),
                NdaAdWebViewRenderingOptions(
                    options.useJsTag,
                    options.layoutType,
                    NdaOptionsResolver.createBannerHostParams(options.bannerAdOptions),
                    NdaOptionsResolver.resolveBannerTheme(options.bannerAdOptions)
                        .getAdapter()
                )
            ).also {
                // Stored before the listener is attached and content is filled, so release can
                // still destroy it if a later step throws.
                webViewController = it
            }
            // The listener is attached before fillContent so that callbacks from this load reach
            // it.
            ad.setControllerListener(WebViewListener())
            ad.fillContent(markup.markup)
        } catch (throwable: Throwable) {
            // Classifies the failure by a case-sensitive search for "webview" in the message; a
            // null message, or one spelled "WebView", counts as an internal error.
            val (errorCode, message) = if (throwable.message?.contains("webview") == true) {
                "GFP_MISSING_WEBVIEW_PROVIDER" to
                        "Missing WebView provider."
            } else {
                "GFP_INTERNAL_ERROR" to
                        "Unable to create AdWebViewController."
            }
            onAdError(
                GfpError.create(
                    AdErrorCode.LOAD_ERROR,
                    errorCode,
                    message
                )
            )
        }
    }

    /**
     * The listener is cleared before destroy so no later callbacks reach this controller; a second
     * call finds null and skips the web ad.
     */
    override fun release() {
        super.release()
        webViewController?.setControllerListener(null)
        webViewController?.destroy()
        webViewController = null
    }
    inner class WebViewListener : WebViewAdListener {
        override fun onAdLoaded() {
            callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.MARKUP_AD_LOADED))
        }

        override fun onAdUnloaded() {
            callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.MARKUP_AD_UNLOADED))
        }

        override fun onAdError(errorCode: WebViewErrorCode) {
            // FAILED_TO_LOAD becomes a no-fill load error; the three WebView availability and
            // render-process cases become internal errors, and the web ad's message is kept.
            val (errorType, code) = when (errorCode) {
                WebViewErrorCode.FAILED_TO_LOAD -> {
                    AdErrorCode.LOAD_ERROR to
                            "GFP_NO_FILL"
                }

                WebViewErrorCode.WEBVIEW_NOT_AVAILABLE,
                WebViewErrorCode.RENDER_PROCESS_GONE_WITH_CRASH,
                WebViewErrorCode.RENDER_PROCESS_GONE_UNSPECIFIED -> {
                    AdErrorCode.INTERNAL_ERROR to
                            "GFP_INTERNAL_ERROR"
                }
            }
            // Qualified so that the controller's onAdError handles the GfpError.
            this@MarkupAdController.onAdError(
                GfpError.create(
                    errorType,
                    code,
                    errorCode.message
                )
            )
        }

        override fun onAdResize() {
            callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.MARKUP_AD_RESIZED))
        }

        /**
         * The metadata map is passed unchanged into the event.
         */
        override fun onAdMetaChanged(params: Map<String, String>) {
            callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.MARKUP_AD_META_CHANGED, params))
        }

        override fun onAdMuted() {
            this@MarkupAdController.onAdMuted()
        }

        override fun onAdClicked() {
            this@MarkupAdController.onAdClicked()
        }
    }
}
