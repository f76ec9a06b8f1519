/*
 * Hosts NDA HTML ads in a ClickableWebView and reports the load result to the listener, either
 * when the page finishes loading or, with useJsTag, only when the page sends a GFP tag command.
 * fillContentInternal creates an NdaAdWebViewBridge before the HTML loads, and commands from the
 * page are routed either to that bridge or to handleGfpTag by URI scheme. The bridge's resize
 * callbacks set adWebViewSize, which resizes the container. The shared adLoaded flag makes the
 * first of notifyAdLoaded or notifyError the only outcome the listener hears.
 */
package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.internal.omid.OmidManager
import android.content.Context
import android.net.Uri
import android.widget.RelativeLayout
import ad.click.ClickHandler
import ad.click.DefaultClickHandler
import app.logging.AdsLog
import ad.mediation.AdSize2
import ad.mediation.SizeMode
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidPlacementType
import app.ad.webview.AdWebViewAd
import app.ad.webview.AdWebViewErrorCode
import app.ad.webview.AdWebViewRenderingOptions
import app.ad.webview.AdWebViewSize
import app.ad.webview.BaseAdWebViewAd

internal class NdaWebViewAd(
    context: Context,
    adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions
) : BaseAdWebViewAd<ClickableWebView>(context, adWebViewRenderingOptions) {

    /**
     * Set in fillContentInternal and cleared in destroy; while it is null, page commands and
     * tracking calls are ignored through the safe calls.
     */
    var bridge: NdaAdWebViewBridge? = null
    /**
     * Set by either notifyAdLoaded or notifyError, so after one outcome has been reported the
     * other is suppressed.
     */
    private var adLoaded = false

    /**
     * When true, a finished page load is not enough to report the ad as loaded; the page must send
     * the FINISH_LOAD tag.
     */
    private val waitForTag = ndaAdWebViewRenderingOptions.useJsTag

    var adWebViewSize: AdWebViewSize = adWebViewRenderingOptions.size
        set(value) {
            // The container layout is replaced on every assignment, even when the size is
            // unchanged.
            val (newWidth, newHeight) = value.getWidthPx(suggestedContext) to value.getHeightPx(suggestedContext)
            adWebViewContainer.layoutParams = RelativeLayout.LayoutParams(newWidth, newHeight).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            val oldValue = field
            field = value
            // The listener hears onAdResize only when the size actually differs from the previous
            // value.
            if (oldValue != value) {
                listener?.onAdResize()
            }
        }

    /**
     * A width of -1 marks the width as fluid, which is passed as the third AdSize2 argument.
     */
    val layoutSize: AdSize2
        get() = AdSize2(adWebViewSize.width, adWebViewSize.height, adWebViewSize.width == -1)

    override fun fillContentInternal(adWebView: ClickableWebView, html: String) {
        bridge =
            NdaAdWebViewBridge(suggestedContext, adWebViewContainer, adWebView, renderingOptions,
                ndaAdWebViewRenderingOptions,
                object : NdaAdWebViewBridge.Listener {
                    override fun onResize(width: Int, height: Int) {
                        // Each check is a lambda pair, so a fluid axis accepts -1 as well as
                        // positive values, while a fixed axis accepts only positive values.
                        val (widthCheck, heightCheck) = with(ndaAdWebViewRenderingOptions.layoutType) {
                            when (this) {
                                SizeMode.FIXED -> ({ width > 0 } to { height > 0 })
                                SizeMode.FLUID_WIDTH -> ({ width == -1 || width > 0 }
                                        to { height > 0 })
                                SizeMode.FLUID_HEIGHT -> ({ width > 0 }
                                        to { height == -1 || height > 0 })
                                SizeMode.FLUID -> ({ width == -1 || width > 0 }
                                        to { height == -1 || height > 0 })
                            }
                        }
                        // For example, under FIXED a reported width of -1 fails the check and
                        // falls back to the configured width, while under FLUID_WIDTH it is kept
                        // as -1.
                        val adjustedWidth = if (!widthCheck())
                            renderingOptions.size.width else width
                        val adjustedHeight = if (!heightCheck())
                            renderingOptions.size.height else height

                        adWebViewSize = AdWebViewSize(adjustedWidth, adjustedHeight)
                    }

                    override fun onAdMetaChanged(params: Map<String, String>) {
                        listener?.onAdMetaChanged(params)
                    }

                    override fun onAdMuted() {
                        listener?.onAdMuted()
                    }
                })
        // The bridge is assigned before loading, so commands sent while the page loads can reach
        // it; the HTML is first passed through OmidManager.injectOmidScriptToAdm.
        adWebView.loadHtml(OmidManager.injectOmidScriptToAdm(html))
    }

    override fun handleSuccessToLoad() {
        bridge?.handlePageLoad()
        // With the JS tag enabled, the loaded callback is deferred until handleGfpTag receives
        // FINISH_LOAD.
        if (!waitForTag) {
            notifyAdLoaded()
        }
    }

    override fun handleFailedToLoad(errorCode: AdWebViewErrorCode) {
        notifyError(errorCode)
    }

    override fun handleAdCommanded(uri: Uri) {
        when (CreativeType.fromRawValue(uri.scheme)) {
            CreativeType.GLAD_MEDIATOR, CreativeType.GLAD_AD_MUTE -> {
                bridge?.handleCommand(uri)
            }

            CreativeType.GFP_TAG -> {
                handleGfpTag(uri)
            }

            else -> {
                AdsLog.i(LOG_TAG, "${uri.scheme} is not supported scheme.")
            }
        }
    }

    override fun handleConfigurationChange() {
    }

    fun notifyAdLoaded() {
        // The guard makes repeat calls, such as a tag after an earlier success, do nothing.
        if (!adLoaded) {
            adWebView?.startOmid()
            listener?.onAdLoaded()
            adLoaded = true
        }
    }

    fun onPauseAd() {
        bridge?.startTracking()
    }

    fun onResumeAd() {
        bridge?.stopTracking()
        adWebView?.resumeOmid()
    }

    override fun createAdWebView(): ClickableWebView {
        return ClickableWebView(applicationContext, renderingOptions)
    }

    fun handleGfpTag(uri: Uri) {
        // GFP tag commands are only honoured when the JS tag mode is on; otherwise they are logged
        // as unsupported.
        if (!waitForTag) {
            AdsLog.i(LOG_TAG, "\"${uri.scheme} is not supported scheme.\"")
            return
        }

        // The command name is taken from the URI host; unknown hosts map to NOT_SUPPORTED and are
        // logged.
        when (LoadEvent.findByName(uri.host)) {
            LoadEvent.FINISH_LOAD -> {
                notifyAdLoaded()
            }

            LoadEvent.FAIL_LOAD -> {
                notifyError(AdWebViewErrorCode.FAILED_TO_LOAD)
            }

            LoadEvent.NOT_SUPPORTED -> {
                AdsLog.i(LOG_TAG, "${uri.host} is not supported JS-Tag command.")
            }

            else -> {
            }
        }
    }

    fun notifyError(errorCode: AdWebViewErrorCode) {
        // Shares the adLoaded flag with notifyAdLoaded, so an error after a successful load is not
        // reported.
        if (!adLoaded) {
            listener?.onAdError(errorCode)
            adLoaded = true
        }
    }

    override fun destroy() {
        // The bridge is torn down before the base class destroys the web view.
        bridge?.destroy()
        bridge = null
        super.destroy()
    }

    class WebViewAdFactory @JvmOverloads constructor(
        private val baseUrl: String,
        private val mraidPlacementType: MraidPlacementType = MraidPlacementType.INLINE,
        private val clickHandler: ClickHandler = DefaultClickHandler(),
        private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions
    ) :
        AdWebViewAd.Factory {
        override fun create(context: Context, adWebViewSize: AdWebViewSize): AdWebViewAd {
            return NdaWebViewAd(
                context,
                AdWebViewRenderingOptions(
                    baseUrl, adWebViewSize, mraidPlacementType, clickHandler
                ), ndaAdWebViewRenderingOptions
            )
        }
    }

    companion object {
        private val LOG_TAG = NdaWebViewAd::class.java.simpleName
    }
}
