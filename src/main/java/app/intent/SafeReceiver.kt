/*
 * Forwards media button broadcasts to the library receiver, and logs any IllegalStateException it
 * throws instead of propagating it.
 */
package app.intent

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.media.session.MediaButtonReceiver

class SafeReceiver : MediaButtonReceiver() {
	override fun onReceive(context: Context?, intent: Intent?) {
		try {
			super.onReceive(context, intent)
		} catch (e: IllegalStateException) {
			Log.d(SafeReceiver::class.java.name, e.message.toString())
		}
	}
}
