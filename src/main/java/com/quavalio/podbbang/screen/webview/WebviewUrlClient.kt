/*
 * Defers every URL loading decision to the default WebViewClient, so the WebView loads links
 * itself.
 */
package com.quavalio.podbbang.screen.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class WebviewUrlClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }
}
