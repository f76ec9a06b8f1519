/*
 * Wraps one OM ad session for a single ad view. Each of the three companion factories builds a
 * session context and a configuration and then constructs the tracker. The HTML context is built
 * from the web view itself, while the native ones use OmidManager's script and the vendors'
 * verification resources. Construction creates the session and its ad events and registers the
 * view, and any IllegalArgumentException makes a factory return null. Callers then drive
 * startTracking, load, impression, the video calls and finishTracking. The started,
 * impressionOccurred and videoPrepared flags gate those calls, and only the video factory creates
 * media events, which changes what load sends.
 */
package com.naver.gfpsdk.internal.omid

import android.view.View
import android.webkit.WebView
import androidx.annotation.Keep
import com.naver.gfpsdk.internal.GfpLogger
import omid.AdEvents
import omid.AdSession
import omid.AdSessionConfiguration
import omid.AdSessionContext
import omid.CreativeType
import omid.ImpressionType
import omid.InteractionType
import omid.MediaEvents
import omid.Owner
import omid.PlayerState
import omid.Position
import omid.VastProperties
import omid.VerificationScriptResource

@Keep
class OmidVisibilityTracker private constructor(
    config: AdSessionConfiguration,
    context: AdSessionContext,
    view: View
) {
    @Keep
    companion object {
        private const val TAG = "OmidVisibilityTracker"
        /**
         * Passed for the last two string arguments of both context factories.
         */
        private const val EMPTY_STR = ""

        @JvmStatic
        fun getHtmlDisplayTracker(webView: WebView): OmidVisibilityTracker? {
            return try {
                // The HTML context receives no script text or vendor resources, unlike the native
                // factories.
                val adSessionContext = AdSessionContext.createHtmlAdSessionContext(
                    OmidManager.partner,
                    webView,
                    EMPTY_STR,
                    EMPTY_STR
                )
                // Both display trackers pass Owner.NONE as the fourth argument. The video tracker
                // passes Owner.NATIVE for both.
                val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.HTML_DISPLAY,
                    ImpressionType.VIEWABLE,
                    Owner.NATIVE,
                    Owner.NONE,
                    false
                )
                GfpLogger.d(TAG, "[OMID] getHtmlDisplayTracker")
                // Construction runs init, so an IllegalArgumentException raised while creating the
                // session or registering the view is also caught below and turns into null.
                OmidVisibilityTracker(adSessionConfiguration, adSessionContext, webView)
            } catch (e: IllegalArgumentException) {
                GfpLogger.e(TAG, "[OMID] Fail to create HtmlDisplayTracker - ${e.message}")
                null
            }
        }

        @JvmStatic
        fun getNativeDisplayTracker(adView: View, omidVendors: Set<OmidVendor>): OmidVisibilityTracker? {
            return try {
                // The script is OmidManager's loaded text, which is empty when activate never ran
                // or the raw resource could not be read.
                val adSessionContext = AdSessionContext.createNativeAdSessionContext(
                    OmidManager.partner,
                    OmidManager.omidJavaScriptString,
                    getVerificationScriptResources(omidVendors),
                    EMPTY_STR,
                    EMPTY_STR
                )
                val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.NATIVE_DISPLAY,
                    ImpressionType.VIEWABLE,
                    Owner.NATIVE,
                    Owner.NONE,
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
                val adSessionContext = AdSessionContext.createNativeAdSessionContext(
                    OmidManager.partner,
                    OmidManager.omidJavaScriptString,
                    getVerificationScriptResources(omidVendors),
                    EMPTY_STR,
                    EMPTY_STR
                )
                val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.VIDEO,
                    ImpressionType.VIEWABLE,
                    Owner.NATIVE,
                    Owner.NATIVE,
                    false
                )
                // initMediaEvents needs the session that init has just created, so it must follow
                // construction; this factory is the one that calls it.
                val tracker = OmidVisibilityTracker(
                    adSessionConfiguration, adSessionContext, videoView
                )
                tracker.initMediaEvents()
                GfpLogger.d(TAG, "[OMID] createNativeVideoTracker")
                tracker
            } catch (e: IllegalArgumentException) {
                GfpLogger.e(TAG, "[OMID] Fail to create NativeVideoTracker - ${e.message}")
                null
            }
        }

        /**
         * Builds one resource per vendor and skips any vendor whose resource creation throws,
         * logging the message. For example, three vendors with one failing yield a list of two,
         * and an empty set yields an empty list.
         */
        internal fun getVerificationScriptResources(omidVendors: Set<OmidVendor>): List<VerificationScriptResource> {
            val verificationScriptResources = mutableListOf<VerificationScriptResource>()
            for (vendor in omidVendors) {
                var verificationScriptResource: VerificationScriptResource? = null
                try {
                    // An empty key or empty parameters drops both. For example, key "v" with
                    // parameters "" takes the without-parameters branch and uses only the URL.
                    verificationScriptResource = if (vendor.vendorKey.isEmpty() || vendor.verificationParameters.isEmpty()) {
                        VerificationScriptResource.createVerificationScriptResourceWithoutParameters(vendor.javaScriptResourceUrl)
                    } else {
                        VerificationScriptResource.createVerificationScriptResourceWithParameters(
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

    /**
     * Stays null unless initMediaEvents runs, so the media calls below are no-ops on display
     * trackers.
     */
    internal var mediaEvents: MediaEvents? = null
    internal var adSession: AdSession? = null
    internal var adEvents: AdEvents? = null
    internal var impressionOccurred = false
    internal var started = false
    internal var videoPrepared = false

    /**
     * The session is created before adEvents because createAdEvents takes it, and the view is
     * registered last on the same session.
     */
    init {
        adSession = AdSession.createAdSession(config, context)
        adEvents = AdEvents.createAdEvents(adSession)
        adSession?.registerAdView(view)
    }

    fun startTracking() {
        // Does nothing once finishTracking has cleared adSession, so a finished tracker cannot be
        // restarted.
        adSession?.let { session ->
            session.start()
            started = true
            GfpLogger.d(TAG, "[OMID] Start to track - id: ${session.adSessionId}")
        }
    }

    fun finishTracking() {
        // finish is sent only for a started session, but every field is cleared regardless.
        // Afterwards impression logs "Not Started", video events return early, and load sends
        // nothing because adEvents is null.
        if (started) {
            adSession?.finish()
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
            val event = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE)
            adEvents?.loaded(event)
        }
        if (loadedWithProperties == null) {
            adEvents?.loaded()
        }
        GfpLogger.d(TAG, "[OMID] Load - id: ${adSession?.adSessionId}")
    }

    fun impression() {
        // The duplicate check comes before the start check, so a second call logs the duplicate
        // error even after finishing.
        if (impressionOccurred) {
            GfpLogger.e(TAG, "[OMID] Duplication Impression")
            return
        }

        if (!started) {
            GfpLogger.e(TAG, "[OMID] Not Started, But Impression Occurred")
            return
        }

        adEvents?.impressionOccurred()
        // Set even when adEvents is null, so later calls are still treated as duplicates.
        impressionOccurred = true
        GfpLogger.d(TAG, "[OMID] Impression - id: ${adSession?.adSessionId}")
    }

    fun videoPrepared(duration: Float) {
        if (!started) {
            return
        }

        // The flag is set even without media events; the second argument is fixed at 1.0f, the
        // same constant that volumeChange receives below.
        videoPrepared = true
        mediaEvents?.start(duration, 1.0f)
    }

    fun videoEvent(eventType: OmidVideoEventType) {
        if (!started) {
            return
        }

        // Events are dropped until videoPrepared has been called after start, and finishTracking
        // clears the flag again.
        if (!videoPrepared) {
            GfpLogger.e(TAG, "[OMID] Video session is not prepared id: ${adSession?.adSessionId}")
            return
        }

        GfpLogger.d(TAG, "[OMID] Video Event - type: ${eventType.name} | id: ${adSession?.adSessionId}")

        when (eventType) {
            OmidVideoEventType.CLICK -> mediaEvents?.adUserInteraction(InteractionType.CLICK)
            OmidVideoEventType.VD_SKIP -> mediaEvents?.skipped()
            OmidVideoEventType.VD_NORMAL -> mediaEvents?.playerStateChange(PlayerState.NORMAL)
            OmidVideoEventType.VD_FULLSCREEN -> mediaEvents?.playerStateChange(PlayerState.FULLSCREEN)
            OmidVideoEventType.VD_BUFFER_START -> mediaEvents?.bufferStart()
            OmidVideoEventType.VD_BUFFER_END -> mediaEvents?.bufferFinish()
            OmidVideoEventType.VD_VOLUME_CHANGE -> mediaEvents?.volumeChange(1.0f)
            OmidVideoEventType.VD_PAUSE -> mediaEvents?.pause()
            OmidVideoEventType.VD_RESUME -> mediaEvents?.resume()
            OmidVideoEventType.VD_1Q -> mediaEvents?.firstQuartile()
            OmidVideoEventType.VD_MID -> mediaEvents?.midpoint()
            OmidVideoEventType.VD_3Q -> mediaEvents?.thirdQuartile()
            OmidVideoEventType.VD_COMPLETE -> mediaEvents?.complete()
            // Goes through impression(), so the duplicate and start checks still apply, on top of
            // the videoPrepared gate above.
            OmidVideoEventType.IMPRESSION -> this.impression()
            // ERROR makes the same skipped() call as VD_SKIP.
            OmidVideoEventType.ERROR -> mediaEvents?.skipped()
            else -> {
                GfpLogger.w(TAG, "Empty VideoEvent - ${eventType.name}")
            }
        }
    }

    /**
     * Must run after init because it reads adSession; if adSession is null the outcome depends on
     * createMediaEvents.
     */
    internal fun initMediaEvents() {
        mediaEvents = MediaEvents.createMediaEvents(adSession)
    }
}
