/*
 * A WebView that shows ad pages only after a load has finished cleanly. It starts hidden, turns on
 * JavaScript and DOM storage, turns off caching, and hands page events to AdWebViewClient. That
 * client writes the per-instance loadFailed flag and the companion pageIndex, which is shared by
 * every AdView. The view and the optional close button become visible together, and a load error
 * or a JavaScript console error hides them both.
 */
package kr.co.cynevo.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quavalio.podbbang.core.util.log.Logger

class AdView(context: Context, attrs: AttributeSet): WebView(context, attrs) {
    companion object {
        // Shared across all AdView instances; counts finished page loads
        private var pageIndex = 1
    }

    /**
     * Attached from outside this class; while it is null, every visibility change aimed at it is
     * skipped through the safe call.
     */
    internal var closeButton: ViewGroup? = null
    /**
     * AdWebViewClient clears this in onPageStarted and sets it in onReceivedError, and
     * onPageFinished only shows the view when it is still false.
     */
    private var loadFailed = false

    init {
        initWebView(context)
    }

    @SuppressLint("SetJavaScriptEnabled", "WebViewApiAvailability")
    private fun initWebView(context: Context) {
        // The view stays hidden from construction until onPageFinished finds a non-blank,
        // error-free load.
        visibility = View.INVISIBLE
        // WebView.getCurrentWebViewPackage exists only from API 26, so older devices skip the
        // version log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebView.getCurrentWebViewPackage()?.let {
                Logger.log("AdView.init() :: WebView version : ${it.versionName}")
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.log("AdView.onConsoleMessage() :: ${consoleMessage.messageLevel().name} | ${consoleMessage.message()}")
                // A script error hides the view without setting loadFailed, so a later
                // onPageFinished on the same load can make both visible again.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    this@AdView.visibility = View.INVISIBLE
                    closeButton?.visibility = View.INVISIBLE
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }
        webViewClient = AdWebViewClient(context, this)
        // Renders the page on a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.loadWithOverviewMode = true
        // With caching off, each load fetches the page again rather than reusing a stored copy.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
    }

    /**
     * Turns a WebViewClient error code into its constant name for the log. Any code that no branch
     * matches falls to "ERROR_UNKNOWN", including WebViewClient.ERROR_UNKNOWN itself.
     */
    fun errorCodeToName(errorCode: Int): String = when(errorCode) {
        WebViewClient.ERROR_HOST_LOOKUP -> "ERROR_HOST_LOOKUP"
        WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME -> "ERROR_UNSUPPORTED_AUTH_SCHEME"
        WebViewClient.ERROR_AUTHENTICATION -> "ERROR_AUTHENTICATION"
        WebViewClient.ERROR_PROXY_AUTHENTICATION -> "ERROR_PROXY_AUTHENTICATION"
        WebViewClient.ERROR_CONNECT -> "ERROR_CONNECT"
        WebViewClient.ERROR_IO -> "ERROR_IO"
        WebViewClient.ERROR_TIMEOUT -> "ERROR_TIMEOUT"
        WebViewClient.ERROR_REDIRECT_LOOP -> "ERROR_REDIRECT_LOOP"
        WebViewClient.ERROR_UNSUPPORTED_SCHEME -> "ERROR_UNSUPPORTED_SCHEME"
        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> "ERROR_FAILED_SSL_HANDSHAKE"
        WebViewClient.ERROR_BAD_URL -> "ERROR_BAD_URL"
        WebViewClient.ERROR_FILE -> "ERROR_FILE"
        WebViewClient.ERROR_FILE_NOT_FOUND -> "ERROR_FILE_NOT_FOUND"
        WebViewClient.ERROR_TOO_MANY_REQUESTS -> "ERROR_TOO_MANY_REQUESTS"
        WebViewClient.ERROR_UNSAFE_RESOURCE -> "ERROR_UNSAFE_RESOURCE"
        else -> "ERROR_UNKNOWN"
    }

    internal fun setLoadFailed(loadFailed: Boolean) {
        this.loadFailed = loadFailed
    }

    internal fun getLoadFailed() = loadFailed
    internal fun getPageIndex() = pageIndex
    internal fun setPageIndex(pageIndex: Int) {
        // Writes the companion field, so the new index applies to every AdView instance.
        Companion.pageIndex = pageIndex
    }
}
