package com.quavalio.podbbang.module.ui.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows an HTML description (an episode's or an issue's) in place; a link tapped in it opens
 * outside, in the activity's browser.
 */
class HtmlWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    fun loadHtml(activity: Activity?, html: String?) {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                try {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString())))
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; it is not opened.
                }
                return activity != null
            }
        }
        loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)
    }
}
