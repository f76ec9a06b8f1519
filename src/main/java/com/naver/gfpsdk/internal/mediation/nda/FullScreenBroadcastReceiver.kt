/*
 * Turns full-screen ad broadcasts into FullScreenAdListener callbacks. A caller registers this
 * receiver with intentFilter, which lists the five actions handled below. Each incoming intent
 * must carry an AD_KEY_EXTRA string equal to receiveChannelId, so several ads can share the same
 * actions without reacting to each other's broadcasts. A config_change broadcast passes on the
 * Configuration read from CONFIG_EXTRA, which may be null.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Parcelable
import app.logging.AdsLog

internal class FullScreenBroadcastReceiver(
    private val adListener: FullScreenAdListener,
    private val receiveChannelId: String = ""
) : BroadcastReceiver() {

    /**
     * Holds exactly the actions matched in onReceive; an action added here but not to the when
     * branch only produces a warning log.
     */
    var intentFilter = IntentFilter().apply {
        addAction("com.naver.gfpsdk.nda.fullscreen.ready_to_show")
        addAction("com.naver.gfpsdk.nda.fullscreen.config_change")
        addAction("com.naver.gfpsdk.nda.fullscreen.shown")
        addAction("com.naver.gfpsdk.nda.fullscreen.hidden")
        addAction("com.naver.gfpsdk.nda.fullscreen.destroy")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing key extra reads as null and never equals the non-null receiveChannelId, so
        // such intents are dropped just like intents for another ad.
        if (intent == null || !matchesAdKey(intent)) return

        when (intent.action) {
            "com.naver.gfpsdk.nda.fullscreen.ready_to_show" -> adListener.onAdReadyToStart()
            "com.naver.gfpsdk.nda.fullscreen.config_change" -> adListener.onConfigurationChanged(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getParcelableExtra(CONFIG_EXTRA, Configuration::class.java)
                else
                    intent.getParcelableExtra<Parcelable>(CONFIG_EXTRA) as? Configuration
            )
            "com.naver.gfpsdk.nda.fullscreen.shown" -> adListener.onAdShown()
            "com.naver.gfpsdk.nda.fullscreen.hidden" -> adListener.onAdHidden()
            "com.naver.gfpsdk.nda.fullscreen.destroy" -> adListener.onAdDestroyed()
            else -> AdsLog.w(TAG, "No target action - ${intent.action}")
        }
    }

    private fun matchesAdKey(intent: Intent) =
        receiveChannelId == intent.getStringExtra(AD_KEY_EXTRA)

    companion object {
        private const val TAG = "FullScreenBroadcastReceiver"

        const val AD_KEY_EXTRA = "GFP_FULL_SCREEN_AD_KEY"
        const val CONFIG_EXTRA = "gfp_new_config"
    }
}
