/*
 * Shows ad creatives in a WebView, routes each navigation by URL scheme and counts a navigation as
 * an ad click only if it follows a single tap. The touch listener feeds a GestureDetector whose
 * single-tap callback sets userTapped, and the next unsupported-scheme URL consumes that flag.
 * startOmid creates an OMID display tracker, resumeOmid reports an impression on it, and
 * destroyInternal finishes it.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import app.logging.AdsLog
import com.naver.gfpsdk.internal.omid.OmidManager
import com.naver.gfpsdk.internal.omid.OmidVisibilityTracker
import app.ad.webview.BaseWebView
import app.ad.webview.WebViewRenderingOptions

@SuppressLint("ClickableViewAccessibility", "ViewConstructor")
internal class ClickableWebView(
    context: Context,
    renderingOptions: WebViewRenderingOptions,
) : BaseWebView(context, renderingOptions) {

    private val gestureListener: GestureDetector.OnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            userTapped = true
            return super.onSingleTapUp(e)
        }
    }
    private val gestureDetector = GestureDetector(context, gestureListener).apply {
        setIsLongpressEnabled(false)
    }

    var omidSession: OmidVisibilityTracker? = null
    private var userTapped = false

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        // A null or blank URL is consumed, so the WebView does not load it.
        url ?: return true
        if (url.isBlank()) {
            return true
        }

        val uri = Uri.parse(url)
        // Special schemes go to the listener and data URLs load in place by returning false.
        return when (CreativeType.fromRawValue(uri.scheme)) {
            CreativeType.MRAID, CreativeType.GFP_TAG, CreativeType.GLAD_MEDIATOR,
            CreativeType.GLAD_AD_MUTE,
            -> {
                adWebViewListener?.onSpecialUri(uri)
                true
            }

            CreativeType.NOT_SUPPORTED -> {
                // Only a click that follows a user tap is handled as an ad click.
                if (userTapped && clickHandler.handleClick(context, url)) {
                    adWebViewListener?.onAdClicked()
                }
                // The flag resets whether or not the click was handled, so one tap allows at most
                // one ad click.
                userTapped = false
                true
            }

            CreativeType.DATA_URL -> {
                false
            }
        }
    }

    override fun destroyInternal() {
        omidSession?.finishTracking()
        omidSession = null
        super.destroyInternal()
    }

    fun startOmid() {
        AdsLog.logger.debug(LOG_TAG, "[OMID] version: ${Analytics.getVersion()}, isActivated: ${Analytics.isEnabled()}")
        if (OmidManager.isActivated()) {
            // If no tracker is returned, omidSession stays null and the resume and destroy calls
            // do nothing.
            omidSession = OmidVisibilityTracker.getHtmlDisplayTracker(this)?.apply {
                startTracking()
                load()
            }
        }
    }

    fun resumeOmid() {
        omidSession?.let {
            if (OmidManager.isActivated()) {
                // An impression is reported only when a session exists and OMID is still activated
                // at resume time.
                it.impression()
            }
        }
    }

    init {
        // Lets creatives start media without a user gesture.
        settings.mediaPlaybackRequiresUserGesture = false
        // The listener returns false so the WebView still handles every touch itself; when the
        // gesture ends, the parent may intercept touches again.
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE,
                -> parent?.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }

    companion object {
        private val LOG_TAG = ClickableWebView::class.java.simpleName
        private fun noOp() {}
    }
}
