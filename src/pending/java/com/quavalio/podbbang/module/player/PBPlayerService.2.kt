/*
 * Part of the player service. It keeps process-wide current-playback state in the companion and
 * per-instance fields for logging, downloads, live playback, buffering counts and connectivity.
 * initMediaBrowserRoot subscribes to EventStream, stores the subscription in compositeDisposable,
 * then passes AutoMediaTree's root id and an extras bundle to m1.b_2.e_2. LocalBinder returns the
 * running service to bound in-process clients.
 */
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
import app.rx.schedulers.Schedulers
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
        /**
         * currentMagazine and currentMagazineIssue start as null and are nullable, so every reader
         * must handle the case where no magazine is set.
         */
        var currentMagazine: Magazine? = null

        var adUrl: String = ""

        var currentMagazineIssue: MagazineIssue? = null
    }

    /**
     * ContentType tells apart episode audio, an advertisement and a live stream.
     */
    enum class ContentType { EPISODE, ADVERTISE, LIVE }

    enum class PlaybackAction { LOAD, PLAY, PAUSE, STOP }

    private val playLogger: PlayLogRepository
    private val compositeDisposable: CompositeDisposable
    private val cacheStore: HistoryRepository
    /**
     * Reset to 0 on every event from EventStream in initMediaBrowserRoot.
     */
    private var lastLogTimeMs: Long = 0
    private var historyLogIntervalMs: Int = 0

    private var downloadDisposable: Disposable? = null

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
    private val networkCallback: ConnectivityManager.NetworkCallback
    private val playerListener: Player.Listener
    private val connectivityReceiver: BroadcastReceiver

    private fun initMediaBrowserRoot() {
        val disposables = compositeDisposable
        // Events are observed on the main thread, so isForeground and lastLogTimeMs change on the
        // same thread that reads them.
        val disposable = EventStream.observeEvents().observeOn(Schedulers.mainThread()).subscribe {
            // isForeground receives the login state from MyInfoManager, not any foreground status
            // of the service.
            isForeground = MyInfoManager.getInstance().isLoggedIn
            lastLogTimeMs = 0L
        }
        // Keeping the subscription in compositeDisposable means that disposing the container also
        // stops these updates.
        disposables += disposable

        val extras = Bundle().apply {
            val bundle = this
            // Asks media browser clients to show at most 4 root children.
            bundle.putInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_LIMIT", 4)
        }
        m1.b_2.e_2(AutoMediaTree.getRootId(), extras)
    }

    /**
     * Hands in-process clients the service instance itself, so they call it directly.
     */
    inner class LocalBinder : Binder() {
        /**
         * This is a getter, not a stored field, so each read returns the enclosing service
         * instance.
         */
        val service: PBPlayerService
            get() = this@PBPlayerService
    }
}
