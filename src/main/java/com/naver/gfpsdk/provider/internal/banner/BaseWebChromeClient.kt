/*
 * A chrome client that answers every JavaScript alert, confirm and prompt by confirming it at once
 * without showing any dialog. It also replaces the default video poster with a single transparent
 * pixel.
 */
package com.naver.gfpsdk.provider.internal.banner

import android.graphics.Bitmap
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * BaseWebChromeClient for NDA AdRenderer.
 */
class BaseWebChromeClient : WebChromeClient() {
    override fun getDefaultVideoPoster(): Bitmap {
        // A single ARGB value of 0 in a 1x1 bitmap is fully transparent.
        return Bitmap.createBitmap(intArrayOf(0), 1, 1, Bitmap.Config.ARGB_8888)
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        // Confirming and returning true marks the dialog as handled, so the page script continues
        // as if the user had pressed OK.
        result.confirm()
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        result?.confirm()
        return true
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult
    ): Boolean {
        // The prompt is confirmed without a value, so the page receives no user input.
        result.confirm()
        return true
    }
}
