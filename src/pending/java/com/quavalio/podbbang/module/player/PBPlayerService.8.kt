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
import app.rx.schedulers.AppSchedulers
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
    private var player: ExoPlayer? = null
    private var cacheSource: MediaLoader? = null
    private var currentEpisode: EpisodeEntity? = null
    private var currentLive: LiveInfo? = null
    var currentMediaId: String = ""
    private lateinit var episodeRepository: EpisodeRepository
    var isForeground: Boolean = false
    private lateinit var downloadTracker: DownloadStatusTracker
    private lateinit var liveList: ArrayList<LiveInfo>
    private var timerMinutes: Int = 0
    private var countDownProgressValue: Int = 0

    companion object {
        private var cachedCastId: String = ""
        private var currentImageUrl: String = ""
        private var adUrl: String = ""
        private var currentMagazine: Magazine? = null
        private var currentMagazineIssue: MagazineIssue? = null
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

    fun initDownloadObserver() {
        AppLog.logDebug("initDownloadObserver")
        resetDownloadObserver()
        val subscribeOn = DownloadManager3.getStatusSubject().subscribeOn(AppSchedulers.io2())
        downloadSubscription = subscribeOn.observeOn(AppSchedulers.mainThread()).H(
            { item -> onDownloadCompleted(this, item) },
            { throwable -> logError(throwable) }
        )
        downloadTracker.register()
    }

    fun addLiveTrack(liveInfo: LiveInfo) {

        AppLog.logDebug("[MUSICPOD] id: ${liveInfo.id}, title: ${liveInfo.title}")
        liveList.add(liveInfo)
    }

    /**
     * The PAUSE action is dispatched before the player itself is paused.
     */
    fun pauseByUser() {
        AppLog.w("[서비스] 사용자 일시중지 ")
        dispatchPlaybackAction(PlaybackAction.PAUSE)
        player?.pause()
        player?.n(false)
    }

    /**
     * When streaming (isActive false), data-network consent is asked first, and on agreement play2
     * runs again from the top. If no source is loaded and an episode is set, playback starts from
     * the episode's URL and the speed step is skipped.
     */
    fun play2() {
        AppLog.w("[서비스] play() ")
        updatePlaybackState(true)

        if (!isActive) {
            if (!DialogManager.checkDataNetwork(object : DataNetworkDialog.OnDataAgreeListener {
                    override fun onAgreed() = play2()
                })) return
        }
        if (currentLive != null) {
            AppLog.logDebug("play Live")
            if (currentPreroll == null) {
                player?.j()
                player?.b()
            } else {
                player?.b()
            }
        }
        if (cacheSource == null) {
            currentEpisode?.let { episode ->
                startPlayback(ContentType.EPISODE, episode.media!!.url)
                return
            }
        }
        applyPlaybackSpeed()
        player?.n(true)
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
        stopPlayback2()
        updatePlaybackState(true)
        val downloadInfo = findDownloadInfo(castId, episodeId)
        val isDownloaded = downloadInfo != null
        if (!isDownloaded && NetworkUtils.hasActiveTransport()) {
            AppLog.w("[사비스] 데이터 통신 모드 && 스트림 재생 모드")
            if (!DialogManager.checkDataNetwork(object : DataNetworkDialog.OnDataAgreeListener {
                    override fun onAgreed() = playEpisode(castId, episodeId, tag, startPosition, listener)
                })) return
        }
        AppLog.w("[로그인중복] 네트워크 통신 모드 : ${NetworkUtils.hasActiveTransport()}  스트림 재생 모드 : ${!isDownloaded}")
        this.isActive = isDownloaded
        this.isLoggedIn = MyInfoManager.getInstance().isLoggedIn()
        PlaybackController.getPlaylistMode() == "PLAYLIST_DOWNLOAD"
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
            listener?.onEpisodeSelected(castId, episodeId)
        }
    }

    /**
     * Every branch must call sendResult or detach before returning, or MediaBrowserServiceCompat
     * throws IllegalStateException. The asynchronous loads detach so their results can be sent
     * later. Subscriptions, liked, playlists and my channels need a login; without one the
     * login-required items are sent instead. Unknown ids get null.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        AppLog.w("[서비스] result : $result parentId : $parentId onLoadChildren")
        if (parentId == AutoMediaTree.errorId) {
            // State 7 is STATE_ERROR, so the car UI shows the message instead of a list. Null is
            // still sent so the request completes.
            val compat = PlaybackStateCompat.Builder().setState(7, 0L, 0.0f).setErrorMessage(10, "방송오류")
                .build()
            mediaSession.setPlaybackState(compat)
            result.sendResult(null)
            return
        }
        if (parentId == AutoMediaTree.loginRequiredId) {
            val compat = PlaybackStateCompat.Builder().setState(7, 0L, 0.0f)
                .setErrorMessage(4, "휴대폰에서 로그인을 시도해주세요").build()
            mediaSession.setPlaybackState(compat)
            result.sendResult(null)
            return
        }
        if (parentId == AutoMediaTree.rootId) {
            result.sendResult(getAutoMediaTree().getRootItems(this))
            return
        }
        if (parentId == AutoMediaTree.recentId) {
            result.sendResult(getAutoMediaTree().getRecentItems(this))
            return
        }
        if (parentId == AutoMediaTree.subscriptionId) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                getAutoMediaTree().loadSubscriptions(result)
                result.detach()
                return
            }
            result.sendResult(getAutoMediaTree().getLoginRequiredItems(this))
            return
        }
        if (parentId == AutoMediaTree.popularId) {
            getAutoMediaTree().loadPopular(result)
            result.detach()
            return
        }
        if (parentId == AutoMediaTree.likedId) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                getAutoMediaTree().loadLiked(result)
                result.detach()
                return
            }
            result.sendResult(getAutoMediaTree().getLoginRequiredItems(this))
            return
        }
        if (parentId == AutoMediaTree.playlistId) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                getAutoMediaTree().loadPlaylists(result)
                result.detach()
                return
            }
            result.sendResult(getAutoMediaTree().getLoginRequiredItems(this))
            return
        }
        if (parentId == AutoMediaTree.newEpisodesId) {
            getAutoMediaTree().loadNewEpisodes(result)
            result.detach()
            return
        }
        if (parentId == AutoMediaTree.recommendedId) {
            getAutoMediaTree().loadRecommended(result)
            result.detach()
            return
        }
        if (parentId == AutoMediaTree.myChannelsId) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                getAutoMediaTree().loadMyChannels(result)
                result.detach()
                return
            }
            result.sendResult(getAutoMediaTree().getLoginRequiredItems(this))
            return
        }
        if (parentId == AutoMediaTree.downloadsId) {
            result.sendResult(getAutoMediaTree().getDownloadItems(this))
            return
        }
        if (ym.o_2.I(parentId, AutoMediaTree.channelPrefix, false, 2, null)) {
            getAutoMediaTree().loadChannelEpisodes(result, parentId)
            result.detach()
            return
        }
        result.sendResult(null)
    }

    /**
     * Ignored while a preroll or live stream is current. Int.MAX_VALUE starts no countdown and
     * only shows the progress notification. Otherwise the countdown runs one second past the
     * request: 10 minutes gives 10 × 60000 + 1000 = 601,000 ms.
     */
    fun setSleepTimer(minutes: Int) {
        if (currentPreroll == null) {
            if (currentLive == null) {
                AppLog.logDebug("[TIMER] minutes: $minutes timerProgress: $countDownProgressValue")
                releaseTimer2()
                if (minutes == Int.MAX_VALUE) {
                    timerMinutes = minutes
                    showProgressNotification(minutes)
                } else {
                    timerMinutes = minutes
                    countDownProgressValue = minutes * 60000 + 1000
                    AppLog.logDebug("[TIMER] countDownProgressValue : $countDownProgressValue")
                    startSleepTimer()
                }
            }
        }
    }

}
