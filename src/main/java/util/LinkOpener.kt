package util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the audio-ad SDK's links (opt-out, click tracking) outside the app, and gives the
 * PendingIntent flags the SDK uses.
 */
object LinkOpener {
    private var appContext: Context? = null

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /** The SDK's public calls need an AdManager to have been made first. */
    fun ensureInitialized() {
        checkNotNull(appContext) { "LinkOpener.initialize() has not been called" }
    }

    /** From Android 12 a PendingIntent must say whether it is mutable; the SDK's are not. */
    fun flags(flags: Int): Int = flags or PendingIntent.FLAG_IMMUTABLE

    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
