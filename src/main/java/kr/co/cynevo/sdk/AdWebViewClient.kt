/*
 * Drives an AdView through each page load. onPageStarted hides the view, clears loadFailed and
 * records the start time. onReceivedError marks the load failed and hides it. onPageFinished shows
 * the view unless the load failed, then advances the shared page counter. Loads of about:blank
 * keep the view hidden and are not counted, and click and opt-out links are passed to LinkOpener
 * instead of loading inside the view.
 */
package kr.co.cynevo.sdk

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import util.LinkOpener
import com.quavalio.podbbang.core.util.log.Logger

class AdWebViewClient(private val context: Context, private val adView: AdView) : WebViewClient() {
    /**
     * Read in onPageFinished to log the elapsed time; it is 0 until the first onPageStarted.
     */
    private var loadStartTime = 0L

    override fun onLoadResource(view: WebView, url: String) {
        super.onLoadResource(view, url)
        // Tracking requests are only logged here; they still load as usual.
        if (url.contains("/tr/com?")) {
            Logger.log("AdView.onLoadResource() :: Send Tracking [ -- ] [vt] $url")
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // A blank page is treated as cleared content, so it neither shows the view nor advances
        // the index.
        if ("about:blank" != url) {
            Logger.log("AdView.setWebClient.onPageFinished() :: Webview Load ended : index : ${adView.getPageIndex()}, ${System.currentTimeMillis() - loadStartTime} ms")
            if (!adView.getLoadFailed()) {
                adView.closeButton?.visibility = View.VISIBLE
                view.visibility = View.VISIBLE
            }
            // The index advances even after a failed load; for example, index 3 becomes 4 whether
            // the page displayed or not.
            adView.setPageIndex(adView.getPageIndex() + 1)
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    override fun onPageStarted(view: WebView, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)
        view.visibility = View.INVISIBLE
        if ("about:blank" != url) Logger.log("AdView.setWebClient.onPageStarted() :: Webview Load start : index : ${adView.getPageIndex()} url : $url")
        loadStartTime = System.currentTimeMillis()
        // Clears any error left from the previous load, so that error cannot keep this one hidden.
        adView.setLoadFailed(false)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        adView.setLoadFailed(true)
        view.visibility = View.INVISIBLE
        adView.closeButton?.visibility = View.INVISIBLE
        Logger.log("AdView.setWebClient.onReceivedError() :: ${adView.errorCodeToName(errorCode)}")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        var isProcessed = false
        Logger.log("AdView.shouldOverrideUrlLoading() :: WebView Url : $url")
        // Only URLs that contain the ad host substring and either the opt-out path or "/tr/clk?"
        // go to LinkOpener. Returning true stops the WebView from navigating; every other URL
        // returns false and loads inside the view.
        if (url != null && url.contains("ads.example") && (url.contains("/optout/android") || url.contains("/tr/clk?"))) {
            isProcessed = true
            LinkOpener.openUrl(context, url)
            if (url.contains("/tr/clk?")) {
                Logger.log("AdView.shouldOverrideUrlLoading() :: Send Tracking [ -- ] [clk] $url")
            }
        }
        return isProcessed
    }
}
