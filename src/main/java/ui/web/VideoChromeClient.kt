/*
 * Confirms every JavaScript alert, confirm and prompt without showing a dialog, and supplies a
 * one-pixel transparent bitmap as the default video poster.
 */
package ui.web

import android.graphics.Bitmap
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class VideoChromeClient : WebChromeClient() {
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        result.confirm()
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        result?.confirm()
        return true
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
        result.confirm()
        return true
    }

    override fun getDefaultVideoPoster(): Bitmap {
        // A single 0x00000000 ARGB pixel is fully transparent, so no placeholder image shows
        // before playback.
        return Bitmap.createBitmap(intArrayOf(0x00000000), 1, 1, Bitmap.Config.ARGB_8888)
    }
}
