/*
 * Reports its own lifecycle as broadcasts limited to the app's package: ready to show after
 * creation, each configuration change with the new configuration, and destroy. Every broadcast
 * carries the channel id from the starting intent, so the receiver can match it to the adapter. On
 * creation the activity may switch to the orientation given in the intent. It registers itself
 * with FullScreenAd before announcing that it is ready.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.naver.gfpsdk.internal.mediation.nda.FullScreenBroadcastReceiver

/**
 * Hosts a full-screen ad. It tells the adapter that started it about its lifecycle by broadcasts
 * carrying the adapter's channel id, which FullScreenBroadcastReceiver matches.
 */
internal class FullScreenActivity : Activity() {

    /**
     * Null when the starting intent has no channel id; the broadcasts then carry a null id.
     */
    private var channelId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelId = intent.getStringExtra(KEY_RECEIVE_CHANNEL_ID)
        // The orientation the ad was opened in, when the adapter could tell it.
        if (intent.hasExtra(KEY_ORIENTATION)) {
            // Landscape or portrait allow sensor rotation within that orientation; any other value
            // keeps the current requested orientation.
            requestedOrientation = when (intent.getIntExtra(KEY_ORIENTATION, 0)) {
                Configuration.ORIENTATION_LANDSCAPE -> android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                Configuration.ORIENTATION_PORTRAIT -> android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                else -> requestedOrientation
            }
        }
        // FullScreenAd gets the activity before the ready broadcast is sent.
        FullScreenAd.setActivity(this)
        send(ACTION_READY_TO_SHOW)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The new configuration is sent as an extra under the receiver's config key.
        send(ACTION_CONFIG_CHANGE) { putExtra(FullScreenBroadcastReceiver.CONFIG_EXTRA, newConfig) }
    }

    override fun onDestroy() {
        // Sent before super.onDestroy runs.
        send(ACTION_DESTROY)
        super.onDestroy()
    }

    private fun send(action: String, extras: Intent.() -> Unit = {}) {
        // setPackage limits delivery to this app's package. The extras block runs last, after the
        // channel id has been added.
        sendBroadcast(
            Intent(action)
                .setPackage(packageName)
                .putExtra(FullScreenBroadcastReceiver.AD_KEY_EXTRA, channelId)
                .apply(extras)
        )
    }

    companion object {
        private const val KEY_RECEIVE_CHANNEL_ID = "gfp_receive_channel_id"
        private const val KEY_ORIENTATION = "gfp_orientation"
        private const val ACTION_READY_TO_SHOW = "com.naver.gfpsdk.nda.fullscreen.ready_to_show"
        private const val ACTION_CONFIG_CHANGE = "com.naver.gfpsdk.nda.fullscreen.config_change"
        private const val ACTION_DESTROY = "com.naver.gfpsdk.nda.fullscreen.destroy"

        fun createIntent(context: Context): Intent = Intent(context, FullScreenActivity::class.java)

        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
