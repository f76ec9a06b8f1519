package com.naver.gfpsdk.internal.omid

import android.view.View
import android.webkit.WebView
import androidx.annotation.Keep
import com.naver.gfpsdk.internal.GfpLogger
import tc.a_2
import tc.c_2
import tc.d_2
import tc.f_2
import tc.i_2
import tc.k_2
import uc.b_2
import uc.e_2

/**
 * The constructor is private: instances come only from the factories below, which return null
 * instead of throwing IllegalArgumentException.
 */
@Keep
class OmidVisibilityTracker private constructor(
    config: c_2,
    context: d_2,
    view: View
) {
    @Keep
    companion object {
        private const val TAG = "OmidVisibilityTracker"
        private const val EMPTY_STR = ""

        @JvmStatic
        fun getHtmlDisplayTracker(webView: WebView): OmidVisibilityTracker? {
            return try {
                val adSessionContext = d_2.a(
                    OmidManager.partner,
                    webView,
                    EMPTY_STR,
                    EMPTY_STR
                )
                // Both display trackers pass i_2.NONE as the fourth argument. The video tracker
                // passes i_2.NATIVE for both.
                val adSessionConfiguration = c_2.a(
                    f_2.HTML_DISPLAY,
                    tc.h_2.VIEWABLE,
                    i_2.NATIVE,
                    i_2.NONE,
                    false
                )
                GfpLogger.d(TAG, "[OMID] getHtmlDisplayTracker")
                OmidVisibilityTracker(adSessionConfiguration, adSessionContext, webView)
            } catch (e: IllegalArgumentException) {
                GfpLogger.e(TAG, "[OMID] Fail to create HtmlDisplayTracker - ${e.message}")
                null
            }
        }

        @JvmStatic
        fun getNativeDisplayTracker(adView: View, omidVendors: Set<OmidVendor>): OmidVisibilityTracker? {
            return try {
                // Vendors whose resource cannot be built are dropped, so the session may carry
                // fewer verification scripts than vendors given.
                val adSessionContext = d_2.b(
                    OmidManager.partner,
                    OmidManager.omidJavaScriptString,
                    getVerificationScriptResources(omidVendors),
                    EMPTY_STR,
                    EMPTY_STR
                )
                val adSessionConfiguration = c_2.a(
                    f_2.NATIVE_DISPLAY,
                    tc.h_2.VIEWABLE,
                    i_2.NATIVE,
                    i_2.NONE,
                    false
                )
                GfpLogger.d(TAG, "[OMID] createNativeDisplayTracker")
                OmidVisibilityTracker(adSessionConfiguration, adSessionContext, adView)
            } catch (e: IllegalArgumentException) {
                GfpLogger.e(TAG, "[OMID] Fail to create NativeDisplayTracker - ${e.message}")
                null
            }
        }


        @JvmStatic
        fun getNativeVideoTracker(videoView: View, omidVendors: Set<OmidVendor>): OmidVisibilityTracker? {
            return try {
                val adSessionContext = d_2.b(
                    OmidManager.partner,
                    OmidManager.omidJavaScriptString,
                    getVerificationScriptResources(omidVendors),
                    EMPTY_STR,
                    EMPTY_STR
                )
                val adSessionConfiguration = c_2.a(
                    f_2.VIDEO,
                    tc.h_2.VIEWABLE,
                    i_2.NATIVE,
                    i_2.NATIVE,
                    false
                )
                val tracker = OmidVisibilityTracker(
                    adSessionConfiguration, adSessionContext, videoView
                )
                // Only video trackers get mediaEvents, and load() and the video events depend on
                // it being set.
                tracker.initMediaEvents()
                GfpLogger.d(TAG, "[OMID] createNativeVideoTracker")
                tracker
            } catch (e: IllegalArgumentException) {
                GfpLogger.e(TAG, "[OMID] Fail to create NativeVideoTracker - ${e.message}")
                null
            }
        }

        /**
         * Resources keep the set's iteration order, and an empty set gives an empty list. A vendor
         * with an empty key or empty parameters uses the URL-only form. Any exception is logged,
         * and that vendor is skipped.
         */
        internal fun getVerificationScriptResources(omidVendors: Set<OmidVendor>): List<k_2> {
            val verificationScriptResources = mutableListOf<k_2>()
            for (vendor in omidVendors) {
                var verificationScriptResource: k_2? = null
                try {
                    verificationScriptResource = if (vendor.vendorKey.isEmpty() || vendor.verificationParameters.isEmpty()) {
                        k_2.b(vendor.javaScriptResourceUrl)
                    } else {
                        k_2.a(
                            vendor.vendorKey,
                            vendor.javaScriptResourceUrl,
                            vendor.verificationParameters
                        )
                    }
                } catch (e: Exception) {
                    GfpLogger.e(TAG, e.message)
                }

                if (verificationScriptResource != null) {
                    verificationScriptResources.add(verificationScriptResource)
                }
            }
            return verificationScriptResources
        }
    }

    internal var mediaEvents: b_2? = null
    internal var adSession: tc.b_2? = null
    internal var adEvents: a_2? = null
    internal var impressionOccurred = false
    internal var started = false
    internal var videoPrepared = false

    init {
        adSession = tc.b_2.a(config, context)
        adEvents = a_2.a(adSession)
        // The tracked view is registered at construction and cannot be changed afterwards.
        adSession?.d(view)
    }

    /**
     * Nothing happens once finishTracking() has cleared the session, so a finished tracker cannot
     * be restarted.
     */
    fun startTracking() {
        adSession?.let { session ->
            session.e()
            started = true
            GfpLogger.d(TAG, "[OMID] Start to track - id: ${session.c()}")
        }
    }

    fun finishTracking() {
        // The session is only finished if it was started. Clearing the flags lets impression and
        // video events be rejected afterwards.
        if (started) {
            adSession?.b()
        }
        adSession = null
        adEvents = null
        started = false
        impressionOccurred = false
        videoPrepared = false
        GfpLogger.d(TAG, "[OMID] Finish tracking")
    }

    fun load() {
        // Video sessions report loaded with VAST properties; otherwise a plain loaded event is sent.
        val loadedWithProperties = mediaEvents?.let {
            val event = e_2.b(true, uc.d_2.STANDALONE)
            adEvents?.d(event)
        }
        if (loadedWithProperties == null) {
            adEvents?.c()
        }
        GfpLogger.d(TAG, "[OMID] Load - id: ${adSession?.c()}")
    }

    fun impression() {
        // At most one impression is sent per tracking cycle. Duplicates and calls made before
        // start are logged and dropped.
        if (impressionOccurred) {
            GfpLogger.e(TAG, "[OMID] Duplication Impression")
            return
        }

        if (!started) {
            GfpLogger.e(TAG, "[OMID] Not Started, But Impression Occurred")
            return
        }

        adEvents?.b()
        impressionOccurred = true
        GfpLogger.d(TAG, "[OMID] Impression - id: ${adSession?.c()}")
    }

    /**
     * Calls made before start are ignored. The duration is sent with a fixed 1.0f second argument.
     */
    fun videoPrepared(duration: Float) {
        if (!started) {
            return
        }

        videoPrepared = true
        mediaEvents?.n(duration, 1.0f)
    }

    fun videoEvent(eventType: OmidVideoEventType) {
        if (!started) {
            return
        }

        // Video events are dropped until videoPrepared() has run after start.
        if (!videoPrepared) {
            GfpLogger.e(TAG, "[OMID] Video session is not prepared id: ${adSession?.c()}")
            return
        }

        GfpLogger.d(TAG, "[OMID] Video Event - type: ${eventType.name} | id: ${adSession?.c()}")

        when (eventType) {
            OmidVideoEventType.CLICK -> mediaEvents?.a(uc.a_2.CLICK)
            OmidVideoEventType.VD_SKIP -> mediaEvents?.m()
            OmidVideoEventType.VD_NORMAL -> mediaEvents?.k(uc.c_2.NORMAL)
            OmidVideoEventType.VD_FULLSCREEN -> mediaEvents?.k(uc.c_2.FULLSCREEN)
            OmidVideoEventType.VD_BUFFER_START -> mediaEvents?.c()
            OmidVideoEventType.VD_BUFFER_END -> mediaEvents?.b()
            // A volume change always reports 1.0f, whatever the player's actual volume is.
            OmidVideoEventType.VD_VOLUME_CHANGE -> mediaEvents?.p(1.0f)
            OmidVideoEventType.VD_PAUSE -> mediaEvents?.j()
            OmidVideoEventType.VD_RESUME -> mediaEvents?.l()
            OmidVideoEventType.VD_1Q -> mediaEvents?.h()
            OmidVideoEventType.VD_MID -> mediaEvents?.i()
            OmidVideoEventType.VD_3Q -> mediaEvents?.o()
            OmidVideoEventType.VD_COMPLETE -> mediaEvents?.d()
            // This goes through impression(), so the same duplicate and start checks apply.
            OmidVideoEventType.IMPRESSION -> this.impression()
            // ERROR makes the same m() call as VD_SKIP.
            OmidVideoEventType.ERROR -> mediaEvents?.m()
            else -> {
                // Any other event type is only logged and sends nothing.
                GfpLogger.w(TAG, "Empty VideoEvent - ${eventType.name}")
            }
        }
    }

    internal fun initMediaEvents() {
        mediaEvents = b_2.g(adSession)
    }
}
