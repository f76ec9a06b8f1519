/*
 * Wraps an ad session, built from a config and an event context and bound to a view, together with
 * a media-events object created from that session. The expected order is trackLoad, then
 * startTracking, then trackImpression, then finishTracking. Flags block an impression that comes
 * before start or is repeated. finishTracking releases both objects and clears the flags, so after
 * it every call finds null references and only logs. Instances come only from
 * createHtmlDisplayTracker, which returns null when building fails with IllegalArgumentException.
 */
package app.ads

import android.view.View
import android.webkit.WebView
import app.logging.AdsLog
import t8.a_2
import t8.b_2
import t8.c_2
import t8.d_2
import t8.f_2
import t8.i_2
import t8.k_2

internal class OmidVisibilityTracker private constructor(config: c_2, eventContext: d_2, view: View) {
    private var adSession: b_2? = null
    private var mediaEvents: a_2? = null

    private var started = false
    private var impressed = false
    private var ended = false

    /**
     * If b_2.a returns null, mediaEvents is still built from that null and no view is attached.
     */
    init {
        adSession = b_2.a(config, eventContext).also {
            mediaEvents = a_2.a(it)
            it?.d(view)
        }
    }

    fun trackLoad() {
        mediaEvents?.c()
        AdsLog.logger.info("OmidVisibilityTracker", "[OMID] Load - id: ${adSession?.c()}")
    }

    /**
     * started becomes true only when a session exists, so later impressions stay blocked if
     * creation gave none.
     */
    fun startTracking() {
        adSession?.let {
            it.e()
            started = true
            AdsLog.logger.info("OmidVisibilityTracker", "[OMID] Start to track - id: ${adSession?.c()}")
        }
    }

    /**
     * The duplicate check runs before the start check, so a repeat impression logs as a duplicate
     * even after finishTracking has cleared the flags.
     */
    fun trackImpression() {
        if (impressed) {
            AdsLog.logger.info("OmidVisibilityTracker", "[OMID] Duplication Impression")
            return
        }
        if (!started) {
            AdsLog.logger.warn("OmidVisibilityTracker", "[OMID] Not Started, But Impression Occurred")
            return
        }

        mediaEvents?.b()
        impressed = true
        AdsLog.logger.info("OmidVisibilityTracker", "[OMID] Impression - id: ${adSession?.c()}")
    }

    /**
     * The session's b call runs only if tracking was started, and the references and flags are
     * reset in every case.
     */
    fun finishTracking() {
        if (started) {
            adSession?.b()
        }
        adSession = null
        mediaEvents = null
        started = false
        impressed = false
        ended = false
        AdsLog.logger.info("OmidVisibilityTracker", "[OMID] Finish tracking")
    }

    companion object {
        /**
         * Builds an HTML display config with fixed arguments and binds the tracker to the given
         * WebView. Only IllegalArgumentException is caught and turned into a warning and null, so
         * any other exception reaches the caller.
         */
        fun createHtmlDisplayTracker(webView: WebView): OmidVisibilityTracker? {
            return try {

                val token = ""
                val customReferenceData = ""

                val context = d_2.a(OmidUtil.getPartner(), webView, token, customReferenceData)
                val config = c_2.a(
                    f_2.HTML_DISPLAY,
                    i_2.VIEWABLE,
                    k_2.NATIVE,
                    k_2.NONE,
                    false)
                AdsLog.logger.info("OmidVisibilityTracker", "[OMID] getHtmlDisplayTracker")
                OmidVisibilityTracker(config, context, webView)
            } catch (e: IllegalArgumentException) {
                AdsLog.logger.warn("OmidVisibilityTracker", "[OMID] Fail to create HtmlDisplayTracker - ${e.message}")
                null
            }
        }
    }
}
