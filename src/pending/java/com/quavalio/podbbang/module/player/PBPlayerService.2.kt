package com.quavalio.podbbang.module.player

import io.reactivex.rxjava3.kotlin.plusAssign

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import download.DownloadItem
import app.download3.DownloadManager3
import app.download3.DownloadStatusTracker
import app.event.EventStream
import app.history.HistoryRepository
import java.io.File
import live.LiveInfo
import log.AppLog
import playback.PlaybackController
import app.playback.event.PlaybackEvent
import app.playback.event.PlaybackEventBus
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollErrorEvent
import app.playback.event.PrerollLoadedEvent
import app.playback.event.PrerollStartedEvent
import playlog.PlayLogRepository
import app.prefs.MyInfoManager
import app.rx.schedulers.AppSchedulers
import app.download.state.DownloadStateData
import app.util2.AppUtils
import app.util2.runSafely

/**
 * Companion fields are static, so they outlive any one instance of the service and are shared with
 * all other code in the process.
 */
class PBPlayerService : m1.b_2() {
    companion object {
        var currentImageUrl: String = ""

        var cachedCastId: String = ""
        var currentPlaylistId: String? = null
        var currentChannel: String? = null
        var currentMagazine: Magazine? = null

        var adUrl: String = ""

        var currentMagazineIssue: MagazineIssue? = null
    }

    enum class ContentType { EPISODE, ADVERTISE, LIVE }

    enum class PlaybackAction { LOAD, PLAY, PAUSE, STOP }

    private val playLogger: PlayLogRepository
    private val compositeDisposable: CompositeDisposable
    private val cacheStore: HistoryRepository
    private var lastLogTimeMs: Long = 0
    private var historyLogIntervalMs: Int = 0

    private val analytics: DownloadStatusTracker
    private var downloadDisposable: Disposable? = null

    private var currentEpisode: EpisodeEntity? = null
    private var currentLive: LiveInfo? = null

    private var liveElapsedSec: Long = 0

    private var connectivityFilter: IntentFilter? = null
    private var isActive = false
    private var isForeground = false
    private val prefsName: String
    private val episodeJsonKey: String

    private var bufferingCount = 0
    private var bufferedCount = 0

    private val audioAttributes: AudioAttributes
    private var player: ExoPlayer? = null
    private val networkCallback: ConnectivityManager.NetworkCallback
    private val playerListener: Player.Listener
    private val connectivityReceiver: BroadcastReceiver

    /**
     * Nulls the field after disposing so a second call skips it. The tracker is unregistered even
     * when no subscription exists.
     */
    private fun releaseDownloadObserver() {
        AppLog.logDebug("DownloadObserver::releaseDownloadObserver")
        downloadDisposable?.let {
            it.c()
            downloadDisposable = null
        }
        analytics.unregister()
    }

    private fun sendLiveEndLog() {
        val disposable = liveDisposable
        if (currentLive != null && disposable != null && !disposable.b()) {
            AppLog.logDebug("[LIVE LOG] send live end log")
            playLogger.logLivePlayEnd(currentLive!!.getId()!!, liveElapsedSec)
        }
        // Live state is reset in every case, even when no end log is sent.
        resetLiveState()
    }

    private fun sendLiveStatusLog() {
        // While a preroll is set, the live start log is deferred and only the preroll timer
        // starts.
        if (currentPreroll != null) {
            startLivePrerollTimer()
            return
        }
        val live = currentLive
        if (live != null) {
            val logId = live.getId()!!
            playLogger.logLivePlayStart(logId, currentPreroll?.ad?.number)
            startLiveProgressTimer()
        }
    }

    private fun dispatchPlaybackAction(action: PlaybackAction) {
        // Priority is preroll, then live, then episode, so an ad over live content reports AD.
        val type = if (currentPreroll != null) {
            PlaybackEvent.MediaType.AD
        } else if (currentLive != null) {
            PlaybackEvent.MediaType.LIVE
        } else if (currentEpisode != null) {
            PlaybackEvent.MediaType.EPISODE
        } else {
            PlaybackEvent.MediaType.NONE
        }

        val stateBuilder = PlaybackStateCompat.Builder()
        when (action) {
            PlaybackAction.LOAD -> PlaybackEventBus.postPlaybackEvent(
                PrerollLoadedEvent(type, preroll)
            )
            PlaybackAction.PLAY -> {
                PlaybackEventBus.postPlaybackEvent(
                    PrerollEndedEvent(type, preroll)
                )
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1f)
            }
            PlaybackAction.PAUSE -> {
                PlaybackEventBus.postPlaybackEvent(
                    PrerollStartedEvent(type, preroll)
                )
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0L, 1f)
            }
            PlaybackAction.STOP -> {
                PlaybackEventBus.postPlaybackEvent(
                    PrerollErrorEvent(type, preroll)
                )
                stateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, 0L, 1f)
            }
        }
    }

    /**
     * The old player is released first so two instances never hold the audio output at once.
     * Release errors must not stop the new player from being built.
     */
    private fun initExoPlayer() {
        if (player != null) {
            try {
                player?.release()
            } catch (e: Throwable) {
                // Errors while releasing the previous player are ignored
            }
            player = null
        }

        val loadControl = v1.m_2.a_2().b(150000, 150000, 2500, 5000).build()

        // Passing true lets ExoPlayer manage audio focus itself.
        val exo = ExoPlayer.Builder(this).setAudioAttributes(audioAttributes, true).h(true).i(loadControl).f()
        player = exo

        exo.v(playerListener)
        exo.S(2)

        // Downloaded files are played through the loopback server on port 1116, so it is restarted
        // with each new player.
        restartLocalServer()
        AppLog.logWarning("[서비스] initExoPlayer")
    }

    private fun initMediaBrowserRoot() {
        val disposables = compositeDisposable
        // Events are observed on the main thread, so isForeground and lastLogTimeMs change on the
        // same thread that reads them.
        val disposable = EventStream.observeEvents().observeOn(AppSchedulers.mainThread()).subscribe {
            isForeground = MyInfoManager.getInstance().isLoggedIn
            lastLogTimeMs = 0L
        }
        disposables += disposable

        val extras = Bundle().apply {
            val bundle = this
            // Asks media browser clients to show at most 4 root children.
            bundle.putInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_LIMIT", 4)
        }
        m1.b_2.e_2(AutoMediaTree.getRootId(), extras)
    }

    /**
     * Returns true when a branch below handled the item. It returns false only when none matched,
     * after the download status is updated.
     */
    private fun playDownloadedFile(castId: String, item: String, item2: DownloadItem): Boolean {
        AppLog.logDebug("setDownloadedFile ${item2.storePosition}")
        if (File(item2.storePosition).exists()) {
            val finalStr = if (!item2.storePosition.endsWith(".mp3")) {
                "http://127.0.0.1:1116/request/localfile" + item2.storePosition
            } else {
                item2.storePosition
            }

            startPlayback(ContentType.EPISODE, finalStr)

            if (currentEpisode != null) {
                val episode = currentEpisode!!
                val channel = episode.channel!!
                val remainsForFree = if (episode.pay != null) episode.pay!!.remainsForFree else null
                liveRepository.logDownloadPlay(item, episode.title, castId, channel.title, remainsForFree)
            }
            return true
        }

        if (item2.storePosition.startsWith("content://")) {
            val file = b1.a_2.c(PbApplication.getInstance(), Uri.parse(item2.storePosition))
            if (file != null && file.b()) {
                startPlayback(ContentType.EPISODE, item2.storePosition)
            }
            if (currentEpisode != null) {
                val episode = currentEpisode!!
                val channel = episode.channel!!
                val remainsForFree = if (episode.pay != null) episode.pay!!.remainsForFree else null
                liveRepository.logDownloadPlay(item, episode.title, castId, channel.title, remainsForFree)
            }
            return true
        }

        // A .tar.gz download is expected expanded under filesDir/<uniqueKey>, and its
        // playlist.m3u8 is played through the loopback server.
        if (item2.storePosition.endsWith(".tar.gz")) {
            val directoryPath = filesDir.absolutePath + "/" + item2.uniqueKey
            val directory = File(directoryPath)
            if (directory.exists() && directory.isDirectory) {
                val playlistUrl = "http://127.0.0.1:1116/request/localfile" + directory.absolutePath + "/playlist.m3u8"
                startPlayback(ContentType.EPISODE, playlistUrl)
                if (currentEpisode != null) {
                    val episode = currentEpisode!!
                    val channel = episode.channel!!
                    val remainsForFree = if (episode.pay != null) episode.pay!!.remainsForFree else null
                    liveRepository.logDownloadPlay(item, episode.title, castId, channel.title, remainsForFree)
                }
                return true
            }
            return true
        }

        DownloadManager3.updateStatus(item2.downloadId, item)
        return false
    }

    /**
     * Hands in-process clients the service instance itself, so they call it directly.
     */
    inner class LocalBinder : Binder() {
        val service: PBPlayerService
            get() = this@PBPlayerService
    }
}
