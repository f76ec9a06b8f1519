package util

import android.content.Context
import android.content.Intent

/**
 * Sends the audio-ad SDK's in-app broadcasts. Each goes only to this app's package, as the SDK's
 * receivers are registered not exported.
 */
class BroadcastUtil(private val context: Context) {
    fun sendBroadcast(action: String) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }

    /** A message for the host app (why a request was ignored), sent as ACTION_ON_MESSAGE. */
    fun sendMessage(message: String) {
        context.sendBroadcast(Intent("kr.co.cynevo.sdk.ACTION_ON_MESSAGE").setPackage(context.packageName)
            .putExtra("kr.co.cynevo.sdk.EXTRA_MESSAGE", message))
    }
}
