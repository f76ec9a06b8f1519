package com.naver.gfpsdk.provider.internal.banner

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Handles the commands one ad web view sends through its special schemes, and what the page needs
 * once it is loaded.
 */
abstract class JavascriptController(
    protected val context: Context,
    protected val adWebViewContainer: FrameLayout,
    protected val adWebView: WebView,
) {
    abstract fun handleCommand(uri: Uri)

    abstract fun handlePageLoad()

    abstract fun destroy()

    /**
     * The command's query parameters, decoded; a parameter without a value maps to "".
     */
    protected fun getRevisedQueryParams(uri: Uri): Map<String, String> =
        uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
}
