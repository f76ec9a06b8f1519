package com.naver.gfpsdk.provider.internal.banner

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/**
 * Web view for ad markup: scripts and DOM storage on, markup loaded at [baseUrl] through the
 * subclass's clients.
 */
@SuppressLint("SetJavaScriptEnabled")
abstract class BaseWebView(context: Context) : WebView(context) {
    abstract val webViewClient: BaseWebViewClient
    abstract val webChromeClient: BaseWebChromeClient
    abstract var baseUrl: String

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    protected fun internalLoadHtml(html: String) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
    }
}
