/*
 * Serves a media browser root with no children, so clients can connect but find nothing to browse.
 * The media session token arrives at runtime through a broadcast. The receiver for it is
 * registered in onCreate with RECEIVER_NOT_EXPORTED and removed in onDestroy. Only the first token
 * is accepted, because the receiver ignores the broadcast once sessionToken is set.
 */
package kr.co.cynevo.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import java.util.Collections
import com.quavalio.podbbang.core.util.log.Logger

class DiloMediaBrowserService : MediaBrowserServiceCompat() {
    /**
     * Returned to every client as the root; onLoadChildren ignores the id it is given.
     */
    private val mediaRootId = "DILO_MEDIA_BROWSER_ROOT_ID"

    private val tokenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The null check matters because MediaBrowserServiceCompat throws if setSessionToken
            // is called a second time.
            if ("kr.co.cynevo.sdk.ACTION_SET_MEDIA_SESSION_TOKEN" == intent.action && sessionToken == null) {
                setSessionToken(intent.getParcelableExtra<MediaSessionCompat.Token>("kr.co.cynevo.sdk.EXTRA_MEDIA_SESSION_TOKEN"))
                // The token's hash code, logged in hex, lets separate log lines be matched to the
                // same token.
                Logger.log("DiloMediaBrowserService.ACTION_SET_MEDIA_SESSION_TOKEN : ${(sessionToken.hashCode()).toString(16)}")
            }
        }
    }

    /* -- onGetRoot and onLoadChildren class should be overrode for MediaBrowserServiceCompat -- */
    override fun onGetRoot(clientPackageName: String, uid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot {
        Logger.log("DiloMediaBrowserService.onGetRoot() :: { cn=$clientPackageName, uid=$uid }")
        // Every caller gets the root with no extras, whatever its package or uid.
        return MediaBrowserServiceCompat.BrowserRoot(mediaRootId, null)
    }

    override fun onLoadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        Logger.log("DiloMediaBrowserService.onLoadChildren() :: ID : $parentId, return empty list")
        // Each parent id, the root included, gets an empty list.
        result.sendResult(Collections.emptyList())
    }

    override fun onCreate() {
        super.onCreate()
        val intentFilter = IntentFilter().apply { addAction("kr.co.cynevo.sdk.ACTION_SET_MEDIA_SESSION_TOKEN") }
        // Because the receiver is not exported, only broadcasts sent from this app reach it.
        ContextCompat.registerReceiver(this, tokenReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        Logger.log("DiloMediaBrowserService.onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so no receiver outlives the service.
        unregisterReceiver(tokenReceiver)
        Logger.log("DiloMediaBrowserService.onDestroy()")
    }
}
