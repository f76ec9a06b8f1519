/*
 * Keeps process-wide OM measurement state: a partner built from SDK properties, an enabled flag
 * and the bundled measurement script text. activate must run first. It loads the script through
 * getOmidJs, initializes Analytics and copies Analytics.isEnabled() into isEnabled, which
 * isActivated reports. Both inject methods return the ad markup unchanged when not activated or
 * when TrackerHelper.resolve throws IllegalArgumentException or IllegalStateException. Otherwise
 * injectOmidScriptToAdm returns the resolved markup, while injectScriptUrlToAdm swaps an external
 * script tag in for a placeholder. OmidVisibilityTracker reads partner and omidJavaScriptString
 * from here.
 */
package com.naver.gfpsdk.internal.omid

import android.content.Context
import androidx.annotation.Keep
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.InternalGfpSdk
import java.io.IOException
import java.nio.charset.Charset
import app.analytics.Analytics
import app.analytics.TrackerHelper
import omid.Partner

@Keep
object OmidManager {
    private const val LOG_TAG = "OmidManager"
    /**
     * Marker text passed to resolve as a script body; PLACE_HOLDER_TAG below is exactly this text
     * wrapped in a script element, and that exact string is what injectScriptUrlToAdm searches
     * for.
     */
    private const val REPLACEMENT = "2s2g3n10vsh_yyj_hve_sj9"
    internal const val PLACE_HOLDER_TAG = "<script type=\"text/javascript\">$REPLACEMENT</script>"

    /**
     * Built once, when the object is first initialized, and shared by every tracker session
     * context.
     */
    internal val partner: Partner = Partner.createPartner(
        InternalGfpSdk.sdkProperties.omidPartnerName,
        InternalGfpSdk.sdkProperties.sdkVersion
    )
    /**
     * Stays false until an activation that Analytics reports as enabled, and is set back to false
     * when activation throws.
     */
    internal var isEnabled = false
    /**
     * Stays empty until activate runs, so native trackers created earlier get an empty script.
     */
    internal var omidJavaScriptString = ""

    @JvmStatic
    fun activate(applicationContext: Context) {
        // The early return depends only on the last outcome, so a call after a failed or disabled
        // activation tries again.
        if (isActivated()) {
            GfpLogger.d(LOG_TAG, "[OMID] Already activated")
            return
        }

        try {
            // The script is read before the Analytics calls, and only IllegalArgumentException is
            // caught; on it, injection and tracking stay disabled.
            omidJavaScriptString = getOmidJs(applicationContext)
            Analytics.initialize(applicationContext)
            isEnabled = Analytics.isEnabled()
            GfpLogger.d(LOG_TAG, "[OMID] Activated($isEnabled)")
        } catch (e: IllegalArgumentException) {
            isEnabled = false
            GfpLogger.e(LOG_TAG, "[OMID] Failed to activate. ", e)
        }
    }

    /** Reads the bundled OM SDK javascript, or returns an empty string if it cannot be read. */
    @JvmStatic
    internal fun getOmidJs(context: Context): String {
        val resources = context.resources
        return try {
            // use closes the raw stream even when reading throws; only the first read bytes are
            // decoded, using the platform default charset.
            resources.openRawResource(R.raw.omsdk_v1).use { stream ->
                val bytes = ByteArray(stream.available())
                val read = stream.read(bytes)
                String(bytes, 0, read, Charset.defaultCharset())
            }
        } catch (e: IOException) {
            GfpLogger.e("OmidJsLoader", "[OMID] Fail to load the base javascript", e)
            ""
        }
    }

    @JvmStatic
    fun isActivated(): Boolean {
        return isEnabled
    }

    @JvmStatic
    fun injectOmidScriptToAdm(adm: String): String {
        // When not activated the markup is returned as given, with a warning.
        if (!isActivated()) {
            GfpLogger.w(LOG_TAG, "[OMID] Not Enabled but calling injectOmidScriptToAdm")
            return adm
        }
        try {
            return TrackerHelper.resolve(omidJavaScriptString, adm)
        } catch (e: IllegalArgumentException) {
            GfpLogger.e(LOG_TAG, "[OMID] Failed to inject script to ADM. ", e)
        } catch (e: IllegalStateException) {
            GfpLogger.e(LOG_TAG, "[OMID] Failed to inject script to ADM. ", e)
        }
        // Reached only after one of the caught exceptions.
        return adm
    }

    @JvmStatic
    fun injectScriptUrlToAdm(adm: String, scriptUrl: String): String {
        if (!isActivated()) {
            // Returns silently here, unlike injectOmidScriptToAdm, which logs a warning.
            return adm
        }
        try {
            val omidScriptPair = "<script src=\"$scriptUrl\"></script>"
            // Inject a placeholder script first, then swap the placeholder tag for the external script tag.
            val parsedAdm = TrackerHelper.resolve(REPLACEMENT, adm)
            val injectedAdm = parsedAdm.replace(PLACE_HOLDER_TAG, omidScriptPair)
            // If the replace changed nothing, the resolved markup lacks the exact placeholder tag,
            // so the original adm is returned rather than parsedAdm; the placeholder never reaches
            // the caller.
            if (parsedAdm != injectedAdm) {
                return injectedAdm
            }
        } catch (e: IllegalArgumentException) {
            GfpLogger.e(LOG_TAG, "[OMID] Failed to inject script URL to ADM. ", e)
        } catch (e: IllegalStateException) {
            GfpLogger.e(LOG_TAG, "[OMID] Failed to inject script URL to ADM. ", e)
        }
        return adm
    }
}
