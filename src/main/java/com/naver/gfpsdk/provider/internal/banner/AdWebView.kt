/*
 * A WebView that renders HTML ad markup and turns WebView events into AdWebViewListener callbacks
 * through an NdaWebViewClient and its NdaWebViewClientListener. A gesture detector records single
 * taps in clicked, so a following navigation to an unsupported scheme is reported as a click
 * rather than ignored. OMID support runs in stages: loadHtml injects the OMID script,
 * invokeOmidStartMeasurement creates and starts the tracker, and invokeOmidImpression needs that
 * tracker to exist. setAdWebViewListener should be called before loading, because onAdLoaded fires
 * only once and is dropped if no listener is set yet.
 */
package com.naver.gfpsdk.provider.internal.banner

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.ValueCallback
import ad.mediation.ApiEndpoints
import ad.click.DefaultClickHandler
import app.ad.webview.BaseWebView
import app.ad.webview.WebViewRenderingOptions
import com.naver.gfpsdk.GfpError
import ad.mediation.AdErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.GfpLogger
import app.analytics.Analytics
import com.naver.gfpsdk.internal.omid.OmidManager
import com.naver.gfpsdk.internal.omid.OmidVisibilityTracker
import java.io.IOException
import java.io.InputStream

/**
 * BaseWebView for NDA AdRenderer.
 */
@SuppressLint("ClickableViewAccessibility")
class AdWebView(context: Context) : BaseWebView(context, object : WebViewRenderingOptions {
    override val baseUrl = ApiEndpoints.getBaseUrl()
    override val clickHandler = DefaultClickHandler()
}) {
    val webViewClient: BaseWebViewClient
    val webChromeClient: BaseWebChromeClient
    private var listener: AdWebViewListener? = null
    // The setter ignores blank values, so assigning "  " or "" keeps the previous URL.
    override var baseUrl: String = ApiEndpoints.getBaseUrl()
        set(value) {
            if (!value.isBlank()) {
                field = value
            }
        }
    // clicked is set by a single tap and cleared by the next unsupported-scheme navigation;
    // pageFinished ensures onAdLoaded is reported only once.
    private var clicked: Boolean = false
    private var pageFinished: Boolean = false

    // This is copied from the first onPageFinished call only; later page loads do not update it.
    @JvmSynthetic
    internal var mraidLoaded: Boolean = false
        private set
 
    @JvmSynthetic
    internal var omidVisibilityTracker: OmidVisibilityTracker? = null
 
    // This does not consume the tap; it only marks clicked for shouldOverrideUrlLoading to read.
    internal val gestureListener: GestureDetector.OnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            clicked = true
            return super.onSingleTapUp(e)
        }
    }
    private val gestureDetector: GestureDetector = GestureDetector(context, gestureListener).apply {
        // Consume the onTouchEvent without long-press event propagation.
        setIsLongpressEnabled(false)
    }

    // The client's listener is attached before the client is installed, so no callback can arrive
    // while the listener is still null.
    init {
        webViewClient = NdaWebViewClient().apply {
            listener = NdaWebViewClientListener()
        }
        webChromeClient = BaseWebChromeClient()
        setWebChromeClient(webChromeClient)
        setWebViewClient(webViewClient)

        // Every event goes to the detector, and the listener returns false so the WebView still
        // handles the touch itself; when a gesture ends or is cancelled, the parent is allowed to
        // intercept touches again.
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE,
                -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    // The tracker is finished and the listener cleared before the WebView is torn down, so later
    // client callbacks find no listener to notify.
    override fun destroy() {
        omidVisibilityTracker?.finishTracking()
        omidVisibilityTracker = null
        listener = null
        super.destroy()
    }

    /**
     * For private use only.
     */
    @JvmSynthetic
    internal fun invokeOmidStartMeasurement() {
        GfpLogger.d(
            LOG_TAG,
            "[OMID] version: ${Analytics.getVersion()}, isActivated: ${Analytics.isEnabled()}"
        )
        // If OMID is not activated, or getHtmlDisplayTracker returns null, no tracker is kept and
        // invokeOmidImpression does nothing.
        if (OmidManager.isActivated()) {
            omidVisibilityTracker = OmidVisibilityTracker.getHtmlDisplayTracker(this)?.apply {
                startTracking()
                load()
            }
        }
    }

    /**
     * For private use only.
     */
    @JvmSynthetic
    internal fun invokeOmidImpression() {
        // The impression is sent only when a tracker exists and OMID is still activated; otherwise
        // the call is silently ignored.
        omidVisibilityTracker?.takeIf { OmidManager.isActivated() }?.impression()
    }

    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        super.evaluateJavascript(script, resultCallback)
    }

    /**
     * For private use only.
     */
    @JvmSynthetic
    override fun loadHtml(html: String) {
        // The markup first passes through OmidManager so the OMID script is part of the page.
        super.loadHtml(
            OmidManager.injectOmidScriptToAdm(html)
        )
    }

    /**
     * For private use only.
     */
    @JvmSynthetic
    internal fun setAdWebViewListener(listener: AdWebViewListener) {
        this.listener = listener
    }

    // This serves mraid.js from the app's assets whenever the base client intercepts a request for
    // it.
    inner class NdaWebViewClient : BaseWebViewClient() {
        @Throws(IOException::class)
        override fun getMraidJsInputStream(): InputStream {
            return context.assets.open(MRAID_JS)
        }
    }

    inner class NdaWebViewClientListener : BaseWebViewClient.WebViewClientListener {
        override fun onPageFinished(url: String, mraidLoaded: Boolean) {
            // onPageFinished can fire more than once, but only the first call records mraidLoaded
            // and reports the load.
            if (!pageFinished) {
                this@AdWebView.mraidLoaded = mraidLoaded
                pageFinished = true
                listener?.onAdLoaded()
            }
        }

        override fun onReceivedError(errorCode: Int, description: String, failingUrl: String) {
            GfpLogger.e(
                LOG_TAG,
                "onReceivedError: errorCode[$errorCode], description[$description], failingUrl[$failingUrl]"
            )
        }

        /**
         * Returning true tells the WebView the crash was handled, so the app process is not
         * killed; the ad is reported as failed with an internal error.
         */
        override fun onRenderProcessGone(): Boolean {
            listener?.onError(
                GfpError.create(
                    GfpErrorType.INTERNAL_ERROR,
                    "GFP_INTERNAL_ERROR",
                    "Render process is gone."
                )
            )
            return true
        }

        override fun shouldOverrideUrlLoading(url: String): Boolean {
            with(Uri.parse(url)) {
                when (AdWebViewScheme.parse(scheme)) {
                    AdWebViewScheme.MRAID,
                    AdWebViewScheme.GLAD_MEDIATOR,
                    AdWebViewScheme.GLAD_AD_MUTE,
                    -> {
                        listener?.onAdCommanded(this)
                    }

                    AdWebViewScheme.NOT_SUPPORTED -> {
                        if (clicked) {
                            listener?.onAdClicked(url)
                        }
                        clicked = false
                    }
                }
            }
            return true
        }
    }

    companion object {
        private const val MRAID_JS = "mraid.js"
        private val LOG_TAG = AdWebView::class.java.simpleName
    }
}
