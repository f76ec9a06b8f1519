package com.quavalio.podbbang.module.player

import app.prefs.MyInfoManager
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import audio.AudioFocusHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.PreTaskActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.LocalFileServer
import com.quavalio.podbbang.module.network.data.ErrorApi
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import control.PlayRequest
import download.DownloadItem
import event.LiveProgressEvent
import app.playback.event.PlaybackEvent
import app.playback.event.PlaybackEventBus
import app.playback.event.ProgressEvent
import app.history.HistoryRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import item.EpisodeDownload
import item.LiveChannel
import item.LiveInfo
import java.util.concurrent.TimeUnit
import livelog.LiveLogSender
import log.AppLog
import app.prefs2.PrefsManager
import app.advertise.PrerollRepository
import retrofit2.HttpException
import app.rx.schedulers.AppSchedulers
import app.util2.runSafely

class PBPlayerService : MediaBrowserServiceCompat() {

    private var player: ExoPlayer? = null
    private var isForeground = false

    private var currentEpisode: EpisodeEntity? = null
    private var currentLive: LiveInfo? = null

    private val notificationChannelId: String
    private val notificationChannelName: String
    private val prerollRepository: PrerollRepository
    private val audioAttributes: AudioAttributes
    private val playerEventHandler: PlayerEventHandler
    private val metadataBuilder: MediaMetadataCompat.Builder by lazy { MediaMetadataCompat.Builder() }
    private val audioFocusHandler: AudioFocusHandler
    private val playerState: AutoMediaTree by lazy { AutoMediaTree(this) }
    private val mediaSessionCallback: MediaSessionCompat.Callback

    private var liveChannels: ArrayList<LiveChannel> = ArrayList()
    private var liveList: ArrayList<LiveInfo> = ArrayList()

    private val playerListener: Player.Listener

    private val prefsName: String
    private val episodeJsonKey: String

    private val changePlayStateReceiver: BroadcastReceiver

    private val historyRepository: HistoryRepository

    private var lastLogTimeMs = 0L

    enum class ContentType {
        EPISODE, ADVERTISE, LIVE
    }

    enum class ActionType {
        LOAD, PLAY, PAUSE, STOP
    }

    private fun doPlayDownload2(path: String, download: DownloadItem) {
        if (currentEpisode == null) {
            AppLog.logError("doPlayDownload() episode info is null!!")
            return
        }

        var result = false

        // A matching id plays the file directly. Any other download goes through the tolerant
        // attempt.
        if (currentEpisode!!.id == download.uniqueKey) {
            result = playDownloadedFile(path, currentEpisode!!.id, download)
        } else {
            result = tryPlayDownloadedFile(path, currentEpisode!!.id, download)
        }
        if (result) {
            dispatchPlaybackAction(ActionType.LOAD)
        } else {

            // The failure dialog appears only while the main screen is showing. Otherwise a failed
            // local play ends here with no feedback.
            if (DialogManager.isMainShowing) {
                DialogManager.showConfirmDialog(
                    PbApplication.getInstance().getCurrentActivity(),
                    PbApplication.getInstance().getString(R.string.alert_fail_to_play_downloaded_file),
                    null,
                    null,
                    null,
                    null,
                    object : TwoButtonDialog.TwoButtonListener {
                        override fun onClicked() {
                            // Confirming the dialog streams the download's original URL instead of
                            // the local file.
                            setPlaybackSource(
                                this@PBPlayerService,
                                ContentType.EPISODE,
                                download.originalURL
                            )
                        }
                    })
            }
        }
    }

    // Falls back to the downloaded file when the episode request fails.
    private fun onEpisodeLoadError(
        item: EpisodeDownload?,
        path: String,
        callback: PlayRequest.Callback?,
        url: String,
        e: Throwable
    ) {
        AppLog.logDebug("[로그인중복] error: " + e.message)
        if (e is HttpException) {
            AppLog.logDebug("getEpisode() errorCode: " + e.code())
        }
        // The fallback needs an item that carries a download, because it is dereferenced with !!
        // below.
        if (canPlayDownloaded) {
            currentEpisode = item?.episode
            doPlayDownload2(path, item?.download!!)
            callback?.onFallback(path, url)
        } else {
            // With no local copy to fall back on, the error is only checked for a duplicate-login
            // response.
            runSafely { handleLoginError(e) }
        }
    }

    private fun startPositionTimer() {
        if (currentLive != null) {
            return
        }
        // The preference is in seconds: the default 5 becomes 5,000 ms between history saves.
        historyLogIntervalMs = PrefsManager.getInstance().getInt("PLAY_HISTORY_LOG_TIME", 5) * 1000
        // Ticks at once and then every second. Ticks are observed on main because the player is
        // read inside them.
        loadEpisodeDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.main())
            .subscribe {
                if (player != null && currentLive == null && player!!.isPlaying) {
                    val position = (player!!.currentPosition / 1000).toInt()
                    var source = PlaybackEvent.Source.NONE
                    if (currentPreroll != null) {
                        source = PlaybackEvent.Source.AD
                    } else if (currentLive != null) {
                        source = PlaybackEvent.Source.LIVE
                    } else if (currentEpisode != null) {
                        source = PlaybackEvent.Source.EPISODE
                    }
                    PlaybackEventBus.post(ProgressEvent(position, source))
                    // A zero timestamp forces a save on the first playing tick.
                    // cancelPositionTimer resets it, so each restart saves right away.
                    if (lastLogTimeMs == 0L || System.currentTimeMillis() - lastLogTimeMs >= historyLogIntervalMs) {
                        saveEpisodeProgress()
                    }
                    // Jumps to the seek target once playback passes the threshold
                    if (currentPreroll == null && hasPendingSeekTarget()) {
                        // The jump fires only once the position is past the start mark. With a
                        // start of 30, it fires at second 31.
                        if (position > adSkipStartSec!!) {
                            seek(adSkipEndSec!!)
                        }
                    }
                }
            }
    }

    private fun playLive(live: LiveInfo, callback: PlayRequest.Callback?) {
        // Closes the running ad's log before the live stream replaces it.
        if (currentPreroll != null) {
            AppLog.logWarning("[PREROLLS] ")
            sendAdEndLog()
        }
        // The old playback stops before currentLive is set. From then on, startPositionTimer
        // returns early for this stream.
        stopPlayback2()
        // Live streams have no downloaded copy to fall back on.
        canPlayDownloaded = false
        currentLive = live
        callback?.onStart()
        prerollRepository.getLivePreroll(live.id)
            .observeOn(AppSchedulers.main())
            .subscribe({ preroll ->
                if (preroll?.ad != null) {
                    currentPreroll = preroll
                    dispatchPlaybackAction(ActionType.LOAD)
                    startPlayback(ContentType.ADVERTISE, currentPreroll!!.ad!!.mediaUrl!!)
                } else {
                    currentPreroll = null
                    dispatchPlaybackAction(ActionType.LOAD)
                    startPlayback(ContentType.LIVE, live.streamUrl)
                    liveLogSender.start(live.id, live.channelId)
                }
            }, { e ->
                e.printStackTrace()
                AppLog.logDebug("getLivePreroll no ad")
                currentPreroll = null
                dispatchPlaybackAction(ActionType.LOAD)
                startPlayback(ContentType.LIVE, live.streamUrl)
                liveLogSender.start(live.id, live.channelId)
            })
    }

    private fun startLivePrerollTimer() {
        AppLog.logDebug("[LIVE LOG] start live preroll progress timer")
        // Posts progress only while an ad plays in front of a live stream. Other ticks post
        // nothing.
        livePrerollTimer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.main())
            .subscribe {
                if (player != null && player!!.isPlaying) {
                    val preroll = currentPreroll
                    if (preroll != null) {
                        val live = currentLive
                        if (live != null) {
                            var source = PlaybackEvent.Source.NONE
                            if (preroll != null) {
                                source = PlaybackEvent.Source.AD
                            } else if (live != null) {
                                source = PlaybackEvent.Source.LIVE
                            } else if (currentEpisode != null) {
                                source = PlaybackEvent.Source.EPISODE
                            }
                            val position = (player!!.currentPosition / 1000).toInt()
                            PlaybackEventBus.post(LiveProgressEvent(source, position))
                        }
                    }
                }
            }
    }

    private fun scheduleLoginCheck() {
        runSafely { registerNetworkCallback2(this) }
    }

    companion object {
        private var currentMagazineIssue: MagazineIssue? = null
        private var currentMagazine: Magazine? = null
        private var currentTrackTitle: String = ""
        /**
         * Companion fields are process-wide, so they keep their values across service instances.
         */
        private var playbackSpeeds = floatArrayOf(0.5f, 0.7f, 1f, 1.2f, 1.5f, 2f)
        private val serviceKey: String
        private val serviceExtraKey: String
        private val serviceActionKey: String
        private var currentPlaylistId: String? = null
        private var currentChannel: String? = null
        private var currentImageUrl: String? = null
        private var currentPlaylistTitle: String? = null
    }
}
