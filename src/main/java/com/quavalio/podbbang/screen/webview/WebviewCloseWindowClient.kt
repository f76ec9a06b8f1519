/*
 * Closes a popup window by restoring the main WebView's scroll, clearing its child views and
 * destroying the popup's WebView.
 */
package com.quavalio.podbbang.screen.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebviewCloseWindowClient(
    private val fragment: WebviewFragment,
    private val chromeClient: WebviewFragment.WebViewChromeClientImpl
) : WebChromeClient() {
    override fun onCloseWindow(window: WebView) {
        super.onCloseWindow(window)
        // Uses the scroll position kept by the chrome client so the page returns to where it was.
        fragment.webView.scrollTo(0, chromeClient.scrollPosition)
        fragment.webView.removeAllViews()
        // Destroys the popup only after the main view has been restored and cleared.
        window.destroy()
    }
}
