/*
 * Starts episode playback for a media browser service, choosing between a server fetch and a
 * downloaded copy, and watches download status. playEpisode stops what is playing, looks up the
 * episode's download record and may stop at the data-network consent step. It then either fetches
 * the episode through episodeRepository and starts it on the main thread or, with no network,
 * plays the stored download item. initDownloadObserver subscribes to the download manager's status
 * subject and hands each item to onDownloadCompleted on the main thread.
 */
package com.quavalio.podbbang.module.player

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import android.app.Notification
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.exoplayer.ExoPlayer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.dialog.DataNetworkDialog
import com.quavalio.podbbang.screen.dialog.DialogManager
import download.DownloadManager2
import app.download3.DownloadManager3
import app.download3.DownloadStatusTracker
import event.AppEventBus
import event.DurationChangedEvent
import event.PendingPositionEvent
import app.event3.PlainEvent
import log.AppLog
import app.download.DownloadPlayListItem
import media.LiveInfo
import playback.PlaybackController
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.download2.EpisodeRepository
import app.rx.schedulers.Schedulers
import source.MediaLoader
import stats.LiveStatsTracker
import app.prefs.MyInfoManager
import app.util2.AppUtils
import util.NetworkUtils

class PBPlayerService : MediaBrowserServiceCompat() {

    enum class ContentType {
        EPISODE, ADVERTISE, LIVE
    }

    enum class PlaybackAction {
        LOAD, PLAY, PAUSE, STOP
    }

    /**
     * Pending seek target in seconds, set by setPendingPosition. adSkipEndSec holds the latest
     * duration passed to onDurationChanged.
     */
    private var adSkipStartSec: Int? = null
    private var currentLive: LiveInfo? = null
    var currentMediaId: String = ""
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException; playEpisode reads
     * it whenever a network is available.
     */
    private lateinit var episodeRepository: EpisodeRepository
    var isForeground: Boolean = false
    private lateinit var liveList: ArrayList<LiveInfo>

    companion object {
        private var cachedCastId: String = ""
        private var currentImageUrl: String = ""
        private var adUrl: String = ""
        private var currentMagazine: Magazine? = null
        private var currentMagazineIssue: MagazineIssue? = null
        // Companion lateinit fields stay unset until assigned, and reading either one first
        // throws.
        private lateinit var logTag: String
        private lateinit var channelName: String
        private var lastOpenedUrl: String? = null
        private var currentChannel: String? = null
    }

    /**
     * In-process binding hands out this service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PBPlayerService {
            return this@PBPlayerService
        }
    }

    /**
     * resetDownloadObserver runs before downloadSubscription is overwritten, and the tracker is
     * registered only after the new subscription exists.
     */
    fun initDownloadObserver() {
        AppLog.logDebug("initDownloadObserver")
        resetDownloadObserver()
        val subscribeOn = DownloadManager3.getStatusSubject().subscribeOn(Schedulers.io2())
        // Work subscribes on the io2 scheduler but results are observed on the main thread, so
        // onDownloadCompleted and logError both run there.
        downloadSubscription = subscribeOn.observeOn(Schedulers.mainThread()).H(
            { item -> onDownloadCompleted(this, item) },
            { throwable -> logError(throwable) }
        )
        downloadTracker.register()
    }

    /**
     * Stops current playback first. A downloaded episode skips the data-network consent;
     * otherwise, on agreement, the whole call repeats with the same arguments. With a network
     * available, the episode is always fetched from the server, even when it is downloaded.
     * Offline, only a download plays; a stream does nothing and the listener is not called.
     */
    fun playEpisode(
        castId: String,
        episodeId: String,
        tag: String?,
        startPosition: Int,
        listener: PlaybackController.OnEpisodeSelectedListener?
    ) {
        // Stopping comes first, so the previous item has ended even when consent is refused below
        // and nothing new starts.
        stopPlayback2()
        updatePlaybackState(true)
        // A non-null record means the episode is stored on the device; that one fact picks both
        // the consent check and the offline branch.
        val downloadInfo = findDownloadInfo(castId, episodeId)
        val isDownloaded = downloadInfo != null
        if (!isDownloaded && NetworkUtils.hasActiveTransport()) {
            AppLog.w("[사비스] 데이터 통신 모드 && 스트림 재생 모드")
            // Example: a streamed episode over an active transport returns here when
            // checkDataNetwork yields false; if the user later agrees, onAgreed calls playEpisode
            // from the top, which stops playback and looks up the record again.
            if (!DialogManager.checkDataNetwork(object : DataNetworkDialog.OnDataAgreeListener {
                    override fun onAgreed() = playEpisode(castId, episodeId, tag, startPosition, listener)
                })) return
        }
        AppLog.w("[로그인중복] 네트워크 통신 모드 : ${NetworkUtils.hasActiveTransport()}  스트림 재생 모드 : ${!isDownloaded}")
        this.isActive = isDownloaded
        this.isLoggedIn = MyInfoManager.getInstance().isLoggedIn()
        PlaybackController.getPlaylistMode() == "PLAYLIST_DOWNLOAD"
        // This branch always returns, so the download-only code below runs only with no network;
        // downloadInfo is still handed on so the success and error handlers see whether a stored
        // copy exists.
        if (NetworkUtils.isNetworkAvailable()) {
            // fetch the episode from the server and start playback on the main thread
            episodeRepository.getEpisode(castId, episodeId, true, true, false, tag)
                .observeOn(AndroidSchedulers.mainThread())
                .s(
                    { episodeEntity ->
                        startPlayEpisode(this, downloadInfo, castId, episodeId, listener, tag, startPosition, episodeEntity)
                    },
                    { throwable ->
                        handleEpisodeLoadError(this, downloadInfo, castId, listener, episodeId, throwable)
                    }
                )
            return
        }
        if (isActive) {
            currentEpisode = downloadInfo?.episode
            // isActive is true only when downloadInfo was found, so the !! holds here.
            doPlayDownload2(castId, downloadInfo?.downloadItem!!)
            // The listener is told only after the stored item has been handed to doPlayDownload2.
            listener?.onEpisodeSelected(castId, episodeId)
        }
    }

}
