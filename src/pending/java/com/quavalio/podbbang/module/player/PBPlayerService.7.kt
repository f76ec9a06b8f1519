/*
 * Declares a media browser service that gives in-process binders its own instance through
 * LocalBinder and keeps playback context (the pending id, channel, magazine and playlist id) in
 * companion fields shared by all instances in the process. Each instance owns one network callback
 * object. The companion's registration helper takes the service as its argument to reach both its
 * application context and that callback. Content is classed as episode, advertisement or live.
 */
package com.quavalio.podbbang.module.player

import app.advertise.PrerollApi
import analytics.AnalyticsTracker
import android.app.Notification
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.exoplayer.ExoPlayer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.message.data.PrerollLog
import com.quavalio.podbbang.screen.dialog.DialogManager
import loader.MediaLoader
import log.AppLog
import app.download.DownloadMeta
import app.download.DownloadPlayListItem

class PBPlayerService : MediaBrowserServiceCompat() {

    /**
     * Held per instance because the registration helper reads it from the service it is given;
     * ConnectivityManager needs this same object again to unregister it.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {}

    // Start/end (in seconds) of the range a preroll seek is kept in
    private var adSkipStartSec: Int? = null

    inner class LocalBinder : Binder() {
        /**
         * Returns the running service instance to clients that bind in the same process.
         */
        fun getService(): PBPlayerService = this@PBPlayerService
    }

    enum class ContentType {
        EPISODE,
        ADVERTISE,
        LIVE;
    }

    companion object {

        /**
         * Evaluates to the simple class name, PBPlayerService.
         */
        private val TAG: String = PBPlayerService::class.java.simpleName

        private var pendingId: String = ""

        private var currentChannel: String = ""

        /**
         * Null until a magazine is assigned; as a companion field it outlives any one service
         * instance.
         */
        private var currentMagazine: Magazine? = null

        private var currentPlaylistId: String = ""

        /**
         * Requests only cellular transport. The callback overrides nothing, so network events
         * trigger no action.
         */
        private fun registerNetworkCallback(service: PBPlayerService) {
            (service.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .registerNetworkCallback(
                    NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(),
                    service.networkCallback
                )
        }
    }

    private val playLogger = AnalyticsTracker()

}
