package com.naver.gfpsdk.provider.internal.banner

import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * Calls the page's script object named [prefix] in the attached web view. While no web view is
 * attached, every call does nothing.
 */
internal abstract class JavascriptBridge {
    protected abstract val prefix: String

    internal var adWebView: WebView? = null
        private set

    internal fun attach(adWebView: WebView) {
        this.adWebView = adWebView
    }

    internal open fun detach() {
        adWebView = null
    }

    /**
     * Runs `prefix.script`; the callback gets the script's result as a string.
     */
    internal fun injectJavascriptIfAttached(script: String, callback: ((String?) -> Unit)? = null) {
        injectJavascriptIfAttachedWithoutPrefix("$prefix.$script", callback?.let { ValueCallback<String>(it) })
    }

    /**
     * The script is built only when a web view is attached.
     */
    internal fun injectJavascriptIfAttached(script: () -> String) {
        if (adWebView != null) {
            injectJavascriptIfAttached(script())
        }
    }

    internal fun injectJavascriptIfAttachedWithoutPrefix(script: String, callback: ValueCallback<String>? = null) {
        adWebView?.evaluateJavascript(script, callback)
    }
}
