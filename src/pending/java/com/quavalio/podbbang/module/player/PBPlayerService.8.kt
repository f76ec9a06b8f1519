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
    private var adSkipEndSec: Int? = null
    private var isActive: Boolean = false
    private var isContinuePlaying: Boolean = false
    private var downloadSubscription: Disposable? = null
    private var player: ExoPlayer? = null
    private var cacheSource: MediaLoader? = null
    private lateinit var mediaSession: MediaSessionCompat
    private var isLoggedIn: Boolean = false
    private var sleepTimer: CountDownTimer? = null
    private var currentEpisode: EpisodeEntity? = null
    private var castId: String? = null
    private var currentPreroll: Preroll? = null
    private var currentLive: LiveInfo? = null
    private var liveIndex = 0
    var currentMediaId: String = ""
    private lateinit var episodeRepository: EpisodeRepository
    private lateinit var liveStatsTrackerLazy: Lazy<LiveStatsTracker>
    var isForeground: Boolean = false
    private lateinit var downloadTracker: DownloadStatusTracker
    private var downloadPlayListItems: java.util.ArrayList<DownloadPlayListItem>? = null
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

    /**
     * The pending start is stored before the duration is known. Only once both are set does this
     * seek to the start, so adSkipStartSec!! holds here. Both values stay set until
     * clearPendingSeek.
     */
    fun onDurationChanged(duration: Int) {
        adSkipEndSec = duration
        if (hasPendingSeekTarget()) {
            AppEventBus.post(DurationChangedEvent())
            seek(adSkipStartSec!!)
        }
    }

    fun setPendingPosition(seconds: Int) {
        adSkipStartSec = seconds
        AppEventBus.post(PendingPositionEvent())
    }

    /**
     * Only 5, 10 and 15 have matching icons. Any other stored value, such as 20, uses the
     * 30-second icon while the label still reads "20초전". An unset preference counts as 30.
     */
    fun updateCustomActions(stateBuilder: PlaybackStateCompat.Builder) {
        var curDrawableId: Int
        var curValue = PrefsManager.getInstance().getInt(PrefKeys.playerPrevTimeMove, 30)
        when (curValue) {
            5 -> {
                curDrawableId = R.drawable.ic_noti_rewind_5
            }
            10 -> {
                curDrawableId = R.drawable.ic_noti_rewind_10
            }
            15 -> {
                curDrawableId = R.drawable.ic_noti_rewind_15
            }
            else -> {
                curDrawableId = R.drawable.ic_noti_rewind_30
            }
        }
        stateBuilder.addCustomAction(
            PlaybackStateCompat.CustomAction.Builder(AutoMediaTree.rewindActionId, curValue.toString() + "초전", curDrawableId).build()
        )
        curValue = PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, 30)
        when (curValue) {
            5 -> {
                curDrawableId = R.drawable.ic_noti_forward_5
            }
            10 -> {
                curDrawableId = R.drawable.ic_noti_forward_10
            }
            15 -> {
                curDrawableId = R.drawable.ic_noti_forward_15
            }
            else -> {
                curDrawableId = R.drawable.ic_noti_forward_30
            }
        }
        stateBuilder.addCustomAction(
            PlaybackStateCompat.CustomAction.Builder(AutoMediaTree.forwardActionId, curValue.toString() + "초후", curDrawableId).build()
        )
    }

    /**
     * Items are copied into the service's own list, replacing earlier ones, so later changes to
     * the caller's list don't reach it.
     */
    fun setDownloadPlaylist2(list: java.util.ArrayList<DownloadPlayListItem>) {
        if (downloadPlayListItems == null) {
            downloadPlayListItems = java.util.ArrayList<DownloadPlayListItem>()
        }
        downloadPlayListItems!!.clear()
        downloadPlayListItems!!.addAll(list)
        AppLog.logDebug("[DOWNLOAD PLAY] setDownloadPlaylist() size = ${downloadPlayListItems!!.size}")
    }

    fun hasPendingSeekTarget(): Boolean {
        return adSkipStartSec != null && adSkipEndSec != null
    }

    fun isLocalPlayback(): Boolean {
        return isActive
    }

    /**
     * isContinuePlaying makes this true even while the player is not playing.
     */
    fun isPrerollPlaying(): Boolean {
        val player = this.player
        if (player == null) return false
        if (isContinuePlaying) return true
        return player.isPlaying() && currentPreroll != null
    }

    fun isPlayingEpisode(): Boolean {
        val player = this.player

        // True for any non-live playback, including a preroll before an episode, because
        // currentPreroll is not checked.
        return player != null && player.isPlaying() && player.isPlaying() && currentLive == null
    }

    fun isPlayingLive(): Boolean {
        var result = false
        val player = this.player

        if (player != null) {
            result = player.isPlaying() && currentLive != null

        }
        return result

    }

    /**
     * Uses the same isContinuePlaying override as isPrerollPlaying.
     */
    fun isPlaybackActive(): Boolean {
        val player = this.player
        return if (player == null) false
        else if (isContinuePlaying) true
        else player.isPlaying()
    }

    fun addLiveTrack(liveInfo: LiveInfo) {

        AppLog.logDebug("[MUSICPOD] id: ${liveInfo.id}, title: ${liveInfo.title}")
        liveList.add(liveInfo)
    }

    /**
     * The saved preference wins, and seconds is only the fallback when none is stored. Example: at
     * 95,400 ms with a 30 s step, (95400 + 30000) / 1000 = 125, because integer division drops the
     * fraction.
     */
    fun fastForward(seconds: Int) {
        val playerInstance = this.player
        playerInstance?.let {
            val skipSec = PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, seconds)
            val targetPosition = (it.getCurrentPosition() + (skipSec * 1000)) / 1000
            seek(targetPosition.toInt())
        }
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
     * Works like fastForward but uses the rewind preference. Example: at 95,400 ms with a 15 s
     * step, the target is 80 s.
     */
    fun rewind(seconds: Int) {
        val playerInstance = this.player
        playerInstance?.let {
            val skipSec = PrefsManager.getInstance().getInt(PrefKeys.playerPrevTimeMove, seconds)
            val targetPosition = (it.getCurrentPosition() - (skipSec * 1000)) / 1000
            seek(targetPosition.toInt())
        }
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

    fun cancelSleepTimer() {
        AppLog.logDebug("[TIMER] cancelTimer")
        sleepTimer?.cancel()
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
     * Needs currentEpisode and its media set, or the !! throws. Any error while reading the
     * download state counts as not downloaded. A preroll is due only for a free episode (price
     * zero or below) that is not downloaded. Adult-only episodes qualify only for the single user
     * status code checked.
     */
    fun shouldShowPreroll(): Boolean {
        var isDownloaded: Boolean

        try {
            // DownloadManager 상태 확인 시도
            val downloadInfo = DownloadManager2.getInstance().getDownloadItem(currentEpisode!!.id.toString())
            isDownloaded = if (downloadInfo != null) {
                downloadInfo.downloadState == DownloadManager2.STATE_DOWNLOADED
            } else {
                false
            }
        } catch (e: Throwable) {
            // 에러 발생 시 기본값(false) 유지
            isDownloaded = false
        }

        if (!currentEpisode!!.isAdultOnly || AppUtils.getInstance().userStatusCode == 2018061515) {
            if (currentEpisode!!.media!!.price <= 0 && !isDownloaded) {
                return true
            }
        }
        return false
    }

    /**
     * Playback is stopped and the episode saved while currentEpisode is still set. The fields are
     * cleared only afterwards.
     */
    fun resetPlayback() {
        stopPlayback2()
        saveCurrentEpisode(true)
        dispatchPlaybackAction(PlaybackAction.LOAD)
        currentLive = null
        currentEpisode = null
        currentPreroll = null
        castId = null
    }

    /**
     * The app's own package and the Bixby agent get a root named after the app. Any other client
     * that is not a car client gets null, which refuses the connection.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        AppLog.w("[서비스] onGetRoot clientPackageName : $clientPackageName ")
        if (clientPackageName == packageName
            || ym.o_2.O(clientPackageName, "com.samsung.android.bixby.agent", false, 2, null)
        ) {
            return BrowserRoot(applicationContext.getString(R.string.app_name), null)
        }
        // only car clients get the browsable media tree
        if (clientPackageName != "com.google.android.projection.gearhead"
            && clientPackageName != "com.android.car.media"
            && clientPackageName != "com.google.android.carassistant"
        ) {
            return null
        }
        val extras = Bundle()
        // Asks the car browser to show at most 4 root children.
        extras.putInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_LIMIT", 4)
        return BrowserRoot(AutoMediaTree.rootId, extras)
    }

    /**
     * Clearing both makes hasPendingSeekTarget false.
     */
    fun clearPendingSeek() {
        adSkipStartSec = null
        adSkipEndSec = null
        AppEventBus.post(PlainEvent())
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
     * The index and the list are reset together.
     */
    fun clearLiveTracks() {
        AppLog.logDebug("[MUSICPOD] clear live track ")
        liveIndex = 0
        liveList.clear()
    }

    /**
     * The speed is saved even with no player, but it is applied only when a player exists.
     */
    fun setPlaybackSpeed(value: Float) {
        PrefsManager.getInstance().putFloat2("PLAYER_SETTING_SPEED", value)
        player?.run {
            applyPlaybackSpeed()
            updatePlaybackState(isPlaybackActive())
            updateNotification()
        }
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

    /**
     * Clearing the preroll and cacheSource makes this a fresh start of currentLive's source.
     * isActive is false because live is never local playback. Stats are tracked on every restart.
     */
    fun restartLive() {
        val player = this.player
        if (player != null) {
            if (currentPreroll != null) {
                currentPreroll = null
            }
            player.stop()
            cacheSource = null
        }
        stopLivePrerollTimer()
        isActive = false
        dispatchPlaybackAction(PlaybackAction.LOAD)
        currentLive?.let { live ->
            startPlayback(ContentType.LIVE, live.source)
            getLiveStatsTracker().trackLive(live.id, live.channelId)
        }
    }

    fun getPendingDuration(): Int? {
        return adSkipEndSec
    }

    /**
     * Once a preroll is set, the ad end log is always sent. For a non-dilo preroll, live restarts
     * its stream, and an episode clears the preroll, stops and plays again. A dilo preroll is left
     * in place here.
     */
    fun checkPreroll() {
        AppLog.w("[Preroll] preroll $currentPreroll")

        AppLog.w("[Preroll] currentEpisode $currentEpisode")

        val preroll: Preroll? = currentPreroll
        AppLog.w("[Preroll] preroll?.dilo ${preroll?.dilo}")

        if (currentPreroll != null) {
            sendAdEndLog()
            if (currentPreroll?.dilo == null) {
                if (currentLive != null) {
                    restartLive()
                    return
                }
                if (currentEpisode != null) {
                    currentPreroll = null
                    AppLog.w("[Preroll] stop()")
                    stopPlayback2()
                    AppLog.w("[Preroll] play()")
                    play2()
                }
            }
        }
    }

    fun getPendingPosition(): Int? {
        return adSkipStartSec
    }

    fun getCurrentCastId(): String? {
        return currentEpisode?.channel?.id
    }

    /**
     * Always false.
     */
    fun isRemotePlayback(): Boolean {
        return false
    }

    /**
     * On API 29 and later, type 2 (FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK) is declared. A failure
     * is logged and recorded, not rethrown, and isForeground is not changed here.
     */
    fun startForegroundNotification(notification: Notification) {
        AppLog.w("[서비스] 포그라운드 시작")
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(1313, notification, 2)
            } else {
                startForeground(1313, notification)
            }
        } catch (e: Exception) {
            AppLog.w("[서비스] 포그라운드 시작 실패: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
