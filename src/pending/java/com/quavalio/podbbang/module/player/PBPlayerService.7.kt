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

    private var currentPreroll: Preroll? = null

    val preroll: Preroll?
        get() = this.currentPreroll

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {}

    private var bufferingCount: Int = 0

    val timerMarker: Int
        get() = this.bufferingCount

    private var bufferedCount: Int = 0

    // Start/end (in seconds) of the range a preroll seek is kept in
    private var adSkipStartSec: Int? = null

    private var adSkipEndSec: Int? = null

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

        private val TAG: String = PBPlayerService::class.java.simpleName

        private var pendingId: String = ""

        private var currentChannel: String = ""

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

    fun releaseTimer() {
        AppLog.logDebug("[TIMER] releaseTimer()")
        // Cancelling before clearing stops a running countdown from firing after the timer is
        // released.
        if(sleepTimer != null) {
            sleepTimer?.cancel()
            sleepTimer = null
        }
        // Both counters are set to -1, not 0. timerMarker then reads -1 after a release.
        bufferedCount = -1
        bufferingCount = -1
    }

    fun getPlaybackSpeed(): Float {
        // Falls back to normal speed (1.0) when there is no player.
        return player?.playbackParameters?.speed ?: 1f
    }

    fun seek(position: Int) {
        if (player != null) {
            savePausedPosition()
            var pos = position
            // While a pending seek target exists, a position below adSkipStartSec is moved up to
            // adSkipStartSec, so the seek cannot land before the start of that range.
            if(hasPendingSeekTarget()){
                if(pos < adSkipStartSec!!)
                {
                    pos = adSkipStartSec!!
                }else if(pos > adSkipEndSec!!)
                {
                    pos = adSkipStartSec!!
                }
            }
            // The position arrives in seconds and ExoPlayer seeks in milliseconds, so 90 becomes
            // 90000. Int multiplication runs before the widening, so the product must fit in an
            // Int.
            player!!.seekTo((pos * 1000).toLong())
        }
    }

    fun playNext() {
        try {
            // In the download playlist the next episode sits one index earlier, so this walks back
            // (i - 1). playPrevious walks forward (i + 1).
            if (currentEpisode != null && currentMediaId == "PLAYLIST_DOWNLOAD") {
                var curPosInDownList: Int

                curPosInDownList = 0
                while (curPosInDownList < downloadPlaylist.size) {
                    // When currentChannel is set, it is compared with each episodeId instead of
                    // the current episode. On a match it is cleared first, so the jump happens
                    // only once.
                    if(currentChannel.isNotEmpty() && downloadPlaylist.size > 0) {
                        if (downloadPlaylist[curPosInDownList].episodeId == currentChannel) {
                            currentChannel = ""

                            val castId = downloadPlaylist[curPosInDownList].castId
                            val episodeId = downloadPlaylist[curPosInDownList].episodeId
                            startEpisode(castId, episodeId)
                            return
                        }
                    } else if (
                        downloadPlaylist[curPosInDownList].episodeId == currentEpisode!!.id &&
                        (curPosInDownList - 1) >= 0
                    ) {
                        val castId = downloadPlaylist[curPosInDownList - 1].castId
                        val episodeId = downloadPlaylist[curPosInDownList - 1].episodeId
                        // "goNext" is logged only when a preroll is current.
                        currentPreroll?.let {
                            AppLog.logInfo("SERVERLOG goNext")
                        }
                        startEpisode(castId, episodeId)
                        return
                    }
                    curPosInDownList++
                }


            } else {
                // Outside the download playlist, "next" follows paging.prev. playPrevious follows
                // paging.next.
                if (currentEpisode?.paging?.prev == null) {
                    if (PbApplication.instance.isAppForegrounded && PbApplication.app() != null)
                        Toast.makeText(
                            PbApplication.app(),
                            R.string.player_last_episode,
                            Toast.LENGTH_SHORT
                        ).show()
                    stopPlayback()
                    return
                }

                // A paging.prev that is an empty string fails this check. Playback then falls
                // through to the last-episode dialog and stops.
                if (currentEpisode != null &&
                    currentEpisode!!.paging != null &&
                    currentEpisode!!.paging!!.prev != null &&
                    !currentEpisode!!.paging?.prev.contentEquals("")
                ) {
                    currentPreroll?.let {
                        AppLog.logInfo("SERVERLOG goNext")
                    }
                    startEpisode(
                        currentEpisode!!.channel!!.id,
                        currentEpisode!!.paging!!.prev!!,
                        castId
                    )
                    return
                }
            }

            // Reached when nothing above started an episode, including when the current episode is
            // not in the download playlist.
            if (DialogManager.isMainPlayerVisible())
                DialogManager.showMessageDialog(
                    PbApplication.instance.getCurrentActivity(),
                    PbApplication.instance.getString(R.string.player_last_episode)
                )
            stopPlayback()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
        }
    }

    fun sendAdEndLog() {
        AppLog.logInfo("SERVERLOG sendADEndLog() $currentPreroll")
        if (currentPreroll == null) {
            return
        }

        //in seconds
        val currentDuration = (player!!.currentPosition / 1000.0).toInt()
        var isSuccess = false
        // The ad counts as a failure only when successSeconds is positive and has not been
        // reached. With successSeconds 15 and 14 seconds played it fails; with 15 played, or with
        // successSeconds 0, it succeeds.
        if (currentPreroll!!.successSeconds > 0 && currentPreroll!!.successSeconds > currentDuration) {
            isSuccess = false
        } else {
            isSuccess = true
        }

        if (currentLive != null) {
            stopLivePrerollTimer()
        }

        AppLog.logDebug("currentDuration = $currentDuration")

        // An episode preroll needs the ad number, castId and the matching productType. Any other
        // preroll that has an ad number and castId is sent as a live log with no episode id.
        if (currentDuration > 0 &&
            !currentPreroll!!.ad?.number.isNullOrEmpty() &&
            !currentPreroll!!.castId.isNullOrEmpty() &&
            !currentPreroll!!.productType.isNullOrEmpty() &&
            currentPreroll!!.productType == PrerollApi.episodeProductType()
        ) {
            AppLog.logInfo("SERVERLOG setEpisodePrerollLog")

            playLogger.sendAdCm(
                PrerollLog(
                    currentPreroll!!.ad!!.number!!,
                    currentPreroll!!.castId!!,
                    currentPreroll!!.episodeId,
                    isSuccess,
                    currentDuration,
                    false,
                    "APP"
                )
            )
        } else if (currentDuration > 0 &&
            !currentPreroll!!.ad?.number.isNullOrEmpty() &&
            !currentPreroll!!.castId.isNullOrEmpty()
        ) {
            playLogger.sendLiveCm(
                PrerollLog(
                    currentPreroll!!.ad!!.number!!,
                    currentPreroll!!.castId!!,
                    null,
                    isSuccess,
                    currentDuration,
                    null,
                    null
                )
            )
        }
    }

    fun playPrevious() {
        try {
            if (currentEpisode != null && currentMediaId == "PLAYLIST_DOWNLOAD") {
                var curPosInDownList: Int
                curPosInDownList = 0
                while (curPosInDownList < downloadPlaylist.size) {
                    // pendingId takes priority over the current episode. It is cleared on a match
                    // so it is used only once.
                    if(pendingId.isNotEmpty() && downloadPlaylist.size > 0) {
                        if (downloadPlaylist[curPosInDownList].episodeId == pendingId) {
                            pendingId = ""
                            val castId = downloadPlaylist[curPosInDownList].castId
                            val episodeId = downloadPlaylist[curPosInDownList].episodeId
                            startEpisode(castId, episodeId)
                            return
                        }
                    } else if (
                        downloadPlaylist[curPosInDownList].episodeId == currentEpisode!!.id &&
                        curPosInDownList + 1 < downloadPlaylist.size
                    ) {
                        val castId = downloadPlaylist[curPosInDownList + 1].castId
                        val episodeId = downloadPlaylist[curPosInDownList + 1].episodeId
                        startEpisode(castId, episodeId)
                        return
                    }
                    curPosInDownList++
                }
            } else {
                if (currentEpisode?.paging?.next == null) {

                    // The toast is shown only while the app is in the foreground, but playback
                    // stops either way.
                    if (PbApplication.instance.isAppForegrounded && PbApplication.app() != null)
                        Toast.makeText(
                            PbApplication.app(),
                            "이전 에피소드가 없습니다.",
                            Toast.LENGTH_SHORT
                        ).show()
                    stopPlayback()
                    return
                }

                if (currentEpisode != null &&
                    currentEpisode!!.paging != null &&
                    currentEpisode!!.paging!!.next != null &&
                    !currentEpisode!!.paging?.next.contentEquals("")
                ) {
                    startEpisode(
                        currentEpisode!!.channel!!.id,
                        currentEpisode!!.paging!!.next!!,
                        castId
                    )
                    return
                }
            }

            // Unlike playNext, reaching the first episode only shows the dialog and does not stop
            // playback.
            if (DialogManager.isMainPlayerVisible())
                DialogManager.showMessageDialog(
                    PbApplication.instance.getCurrentActivity(),
                    PbApplication.instance.getString(R.string.player_first_episode)
                )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
        }
    }

    fun updateNotification() {
        AppLog.logInfo("[서비스] 알림창 업데이트")
        // On N and above, playerManager builds the notification. Below N, it is built here and
        // posted through startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An active preroll takes precedence: while one is set, the notification is the
            // advertise type for either the live item or the episode.
            if (currentPreroll != null) {
                currentLive?.let {
                    playerManager.start(
                        mediaSession,
                        PbNotificationManager.DataType.ADVERTISE,
                        it.id,
                        null,
                        null
                    )
                } ?: run {
                    // With no live item, an episode without a channel gets no notification update.
                    if (currentEpisode != null && currentEpisode!!.channel != null) {
                        playerManager.start(
                            mediaSession,
                            PbNotificationManager.DataType.ADVERTISE,
                            currentEpisode!!.channel!!.id,
                            currentEpisode,
                            null,
                        )
                    }
                }
            } else {
                currentLive?.let {
                    playerManager.start(
                        mediaSession,
                        PbNotificationManager.DataType.LIVE,
                        it.id,
                        null,
                        null,
                    )
                } ?: kotlin.run {
                    if (currentEpisode != null && currentEpisode!!.channel != null) {
                        playerManager.start(
                            mediaSession,
                            PbNotificationManager.DataType.EPISODE,
                            currentEpisode!!.channel!!.id,
                            currentEpisode,
                            null,
                        )
                    }
                }
            }
        } else {
            try {
                // Passed to the builder so the notification reflects a paused or stopped player.
                val needToStop = !isPlaybackActive()
                var notification: Notification? = null

                val currentPlayable = when {
                    currentPreroll != null -> {
                        if (currentLive != null) PlayerNotificationManager.NotificationType.ADVERTISE
                        else PlayerNotificationManager.NotificationType.ADVERTISE
                    }
                    else -> {
                        if (currentLive != null) PlayerNotificationManager.NotificationType.LIVE
                        else {
                            if (currentEpisode?.channel?.type == "J") {
                                PlayerNotificationManager.NotificationType.EPISODE
                            } else {
                                PlayerNotificationManager.NotificationType.EPISODE
                            }
                        }
                    }
                }

                when (currentPlayable) {
                    PlayerNotificationManager.NotificationType.ADVERTISE -> {
                        notification = if (currentLive != null) {
                            notificationBuilder.buildNotification(
                                this,
                                needToStop,
                                currentLive!!,
                                currentPlayable,
                                null
                            )
                        } else if (currentEpisode != null) {
                            notificationBuilder.buildNotification(
                                this,
                                needToStop,
                                currentEpisode!!,
                                currentPlayable,
                                null
                            )
                        } else {
                            return
                        }
                    }
                    PlayerNotificationManager.NotificationType.LIVE -> {
                        notification = if (currentLive != null) {
                            notificationBuilder
                                .buildNotification(this, needToStop, currentLive!!, currentPlayable)
                        } else {
                            return
                        }
                    }
                    PlayerNotificationManager.NotificationType.EPISODE -> {
                        notification = when {
                            currentEpisode != null -> {
                                // Only channels of type "J" pass castId to the builder.
                                if (currentEpisode!!.channel != null && currentEpisode!!.channel!!.type == "J") {
                                    notificationBuilder
                                        .buildNotification(
                                            this,
                                            needToStop,
                                            currentEpisode!!,
                                            currentPlayable,
                                            castId.toString()
                                        )
                                } else {
                                    notificationBuilder
                                        .buildNotification(this, needToStop, currentEpisode!!, currentPlayable)
                                }
                            }
                            else -> {
                                return
                            }
                        }
                    }
                }
                // The same id 1313 is used on each call, so each call replaces the existing
                // foreground notification.
                notification?.let { this.startForeground(1313, it) }
            } catch (e: Throwable) {
            }
        }
    }

    private var player: ExoPlayer? = null

    private var cacheSource: MediaLoader? = null

    private var sleepTimer: CountDownTimer? = null

    private val notificationBuilder = PlayerNotificationManager(this)

    private var currentEpisode: EpisodeEntity? = null
    private var castId: String? = null
    private var currentLive: DownloadMeta? = null
    private var currentMediaId: String? = null
    private val playLogger = AnalyticsTracker()

    private var downloadPlaylist = ArrayList<DownloadPlayListItem>()

    private lateinit var mediaSession: MediaSessionCompat

    /**
     * True once a MediaLoader has been assigned.
     */
    fun hasLoader() = cacheSource != null
}
