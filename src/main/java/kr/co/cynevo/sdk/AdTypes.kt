package kr.co.cynevo.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The host app's ad request, handed to DiloService.setContext. */
class AdRequest

/** The host app's callback for an ad request, handed to DiloService.setContext. */
interface AdCallback

/** Listener for ad events reported by DiloService. */
interface AdListener2 {
    fun onSkip()
}

/** A tracking URL of the ad for one event type; PROGRESS events carry their offset. */
class TrackingEvent(val type: String, val url: String?, val offset: Long) {
    enum class EventType(val value: String) {
        PROGRESS("progress"),
        SKIP("skip")
    }
}

/**
 * The SDK's manifest receiver. AdManager looks for a PendingIntent to it to tell whether the SDK's
 * receiver is already set up; the broadcasts themselves are handled by AdManager.receiver.
 */
class AdReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
