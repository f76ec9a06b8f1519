/*
 * Builds the ad web view on fillContent and routes what it reports: page loads, load errors and
 * special URIs go to the subclass hooks, and clicks go straight to the listener. The container is
 * sized and centered once, at construction. A configuration observer registered at construction
 * calls handleConfigurationChange until destroy unregisters it.
 */
package app.ad.webview

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.naver.gfpsdk.provider.internal.banner.ConfigurationChangeObserver

/**
 * Owns one ad web view in [adWebViewContainer]: creates it on [fillContent], passes its page load,
 * failures and special URIs to the subclass, its clicks to the listener, and tears all down on
 * [destroy].
 */
abstract class BaseAdWebViewAd<TAdWebView : BaseWebView>(
    context: Context,
    val renderingOptions: AdWebViewRenderingOptions,
) : AdWebViewAd {
    protected val suggestedContext: Context = context
    protected val applicationContext: Context = context.applicationContext

    /**
     * These layout params are for a RelativeLayout parent: the pixel width and height come from
     * the options' size for this context, and CENTER_IN_PARENT centers the container, which the
     * web view later fills.
     */
    final override val adWebViewContainer: FrameLayout = FrameLayout(context).apply {
        layoutParams = RelativeLayout.LayoutParams(
            renderingOptions.size.getWidthPx(context), renderingOptions.size.getHeightPx(context)
        ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
    }

    protected var listener: AdWebViewListener? = null
    protected var adWebView: TAdWebView? = null

    /**
     * Registered right away, so configuration changes reach handleConfigurationChange even before
     * fillContent; destroy sets it to null, so a second destroy unregisters nothing.
     */
    private var configurationChangeObserver: ConfigurationChangeObserver? = ConfigurationChangeObserver(
        context, object : ConfigurationChangeObserver.Callback {
            override fun onConfigurationChanged() {
                handleConfigurationChange()
            }
        }).apply { register() }

    override fun setControllerListener(listener: AdWebViewListener?) {
        this.listener = listener
    }

    /**
     * A web view that cannot be created (no WebView provider) is reported as
     * [AdWebViewErrorCode.WEBVIEW_NOT_AVAILABLE].
     */
    override fun fillContent(html: String) {
        // If createAdWebView throws, handleFailedToLoad gets WEBVIEW_NOT_AVAILABLE and the method
        // returns before adWebView is set or anything is added to the container.
        val webView = runCatching { createAdWebView() }.getOrElse {
            handleFailedToLoad(AdWebViewErrorCode.WEBVIEW_NOT_AVAILABLE)
            return
        }
        adWebView = webView
        // The listener is attached before fillContentInternal loads the markup, so the first page
        // load already reaches handleSuccessToLoad.
        webView.adWebViewListener = object : BaseWebView.Listener {
            override fun onPageLoaded() = handleSuccessToLoad()
            override fun onLoadError(errorCode: AdWebViewErrorCode) = handleFailedToLoad(errorCode)
            override fun onSpecialUri(uri: Uri) = handleAdCommanded(uri)
            override fun onAdClicked() {
                listener?.onAdClicked()
            }
        }
        adWebViewContainer.addView(
            webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        fillContentInternal(webView, html)
    }

    override fun destroy() {
        adWebView?.destroy()
        adWebView = null
        adWebViewContainer.removeAllViews()
        configurationChangeObserver?.unregister()
        configurationChangeObserver = null
    }

    protected abstract fun createAdWebView(): TAdWebView

    protected abstract fun fillContentInternal(adWebView: TAdWebView, html: String)

    protected abstract fun handleSuccessToLoad()

    protected abstract fun handleFailedToLoad(errorCode: AdWebViewErrorCode)

    protected abstract fun handleAdCommanded(uri: Uri)

    protected abstract fun handleConfigurationChange()
}
