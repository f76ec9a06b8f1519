package app.ad.webview

import android.content.Context
import android.widget.FrameLayout

/**
 * An ad shown in a web view: filled with markup, reporting to its listener, laid out through its
 * container.
 */
interface AdWebViewAd {
    val adWebViewContainer: FrameLayout

    fun setControllerListener(listener: AdWebViewListener?)

    fun fillContent(html: String)

    fun destroy()

    fun interface Factory {
        fun create(context: Context, adWebViewSize: AdWebViewSize): AdWebViewAd
    }
}
