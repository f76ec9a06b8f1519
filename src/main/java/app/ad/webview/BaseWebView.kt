/*
 * Sets up a web view for ad markup with JavaScript and DOM storage on, and turns its client's
 * callbacks into Listener calls. A finished page becomes onPageLoaded, a gone render process
 * becomes onLoadError, and navigations pass through shouldOverrideUrlLoading. Received errors are
 * only logged, and loadHtml loads markup against baseUrl.
 */
package app.ad.webview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.provider.internal.banner.BaseWebChromeClient
import com.naver.gfpsdk.provider.internal.banner.BaseWebViewClient
import java.io.InputStream

/**
 * Web view that shows ad markup at the options' base URL and hands page loads, load failures,
 * special URIs and clicks to [adWebViewListener].
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
open class BaseWebView(
    context: Context,
    private val renderingOptions: WebViewRenderingOptions,
) : WebView(context) {

    interface Listener {
        fun onPageLoaded()
        fun onLoadError(errorCode: AdWebViewErrorCode)
        fun onSpecialUri(uri: Uri)
        fun onAdClicked()
    }

    var adWebViewListener: Listener? = null

    val clickHandler get() = renderingOptions.clickHandler

    open var baseUrl: String = renderingOptions.baseUrl

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webChromeClient = BaseWebChromeClient()
        webViewClient = object : BaseWebViewClient() {
            // The client gets the MRAID script from the app's assets file mraid.js each time it
            // asks for the stream.
            override fun getMraidJsInputStream(): InputStream = context.assets.open("mraid.js")
        }.apply {
            listener = object : BaseWebViewClient.WebViewClientListener {
                override fun onPageFinished(url: String, mraidReady: Boolean) {
                    adWebViewListener?.onPageLoaded()
                }

                override fun onReceivedError(errorCode: Int, description: String, failingUrl: String) {
                    GfpLogger.w(LOG_TAG, "onReceivedError: errorCode[$errorCode], description[$description], failingUrl[$failingUrl]")
                }

                override fun shouldOverrideUrlLoading(url: String): Boolean =
                    this@BaseWebView.shouldOverrideUrlLoading(url)

                // Every loss is reported as RENDER_PROCESS_GONE_UNSPECIFIED, whatever its cause,
                // and true is returned to the client.
                override fun onRenderProcessGone(): Boolean {
                    adWebViewListener?.onLoadError(AdWebViewErrorCode.RENDER_PROCESS_GONE_UNSPECIFIED)
                    return true
                }
            }
        }
    }

    /**
     * Every navigation is consumed; a non-blank URL is opened through the click handler and, when
     * it was handled, reported as a click.
     */
    open fun shouldOverrideUrlLoading(url: String?): Boolean {
        // Example: a blank URL, or one the click handler declines, still returns true, so the page
        // does not navigate and no click is reported.
        if (!url.isNullOrBlank() && clickHandler.handleClick(context, url)) {
            adWebViewListener?.onAdClicked()
        }
        return true
    }

    open fun loadHtml(html: String) {
        // The markup is loaded as UTF-8 HTML with no history URL.
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
    }

    override fun destroy() {
        destroyInternal()
    }

    open fun destroyInternal() {
        // The listener is cleared first, so callbacks raised while stopping or destroying reach no
        // one.
        adWebViewListener = null
        stopLoading()
        super.destroy()
    }

    companion object {
        private val LOG_TAG = BaseWebView::class.java.simpleName
    }
}
