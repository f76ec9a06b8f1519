package com.quavalio.podbbang.module.player

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.disposables.CompositeDisposable

import io.reactivex.rxjava3.core.Single

import app.advertise.PrerollRepository
import app.analytics2.AnalyticsLogger
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.widget.Toast
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.datasource.HttpDataSource
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.module.network.LocalFileServer
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.download3.DownloadStatusTracker
import app.download2.EpisodeRepository
import app.playback.event.PlaybackEventBus
import app.event.ReadyEvent
import app.playback.event.SeekEvent
import java.util.concurrent.TimeUnit
import loader.MediaLoader
import log.AppLog
import app.download.DownloadMeta
import app.download.DownloadPlayListItem
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.intent.SafeReceiver
import app.rx.schedulers.AppSchedulers
import tracking.PlaybackTracker
import app.util2.NetworkStatus

class PBPlayerService : MediaBrowserServiceCompat() {

    /**
     * Gives in-process clients a direct reference to this service instance.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PBPlayerService = this@PBPlayerService
    }

    enum class ContentType {
        EPISODE,
        ADVERTISE,
        LIVE
    }

    enum class PlaybackAction {
        LOAD,
        PLAY,
        PAUSE,
        STOP
    }

    // region 필드

    private var adSkipStartSec: Int? = null
    private var adSkipEndSec: Int? = null
    private var isActive: Boolean = false
    private var retryCount = 0
    private var pausedPosition = 0

    private var loadDisposable: Disposable? = null
    private var liveDisposable: Disposable? = null
    private var prerollDisposable: Disposable? = null
    private var elapsedTime = 0L
    private var pendingPlay = false
    private var timerDisposable: Disposable? = null

    private var exoPlayer: androidx.media3.exoplayer.g_2? = null
    private var cacheSource: MediaLoader? = null
    private lateinit var mediaSession: MediaSessionCompat
    private var isForeground: Boolean = false
    private var sleepTimer: CountDownTimer? = null
    private var localFileServer: LocalFileServer? = null
    private var currentEpisode: EpisodeEntity? = null
    private var currentMediaId: String? = null
    private var currentPreroll: Preroll? = null
    private var currentLive: DownloadMeta? = null
    private var liveIndex = 0

    /**
     * These two values must match the scheme and host of incoming URIs in onPlayFromUri.
     */
    private val callScheme = "podbbangcall"
    private val serviceName = "podcast"
    /**
     * Compared against "PLAYLIST_DOWNLOAD" to pick the download-file ordering when an episode
     * ends.
     */
    private var currentPlaylistType = "PLAYLIST_CAST"
    private val binder = LocalBinder()
    private val episodeRepository = EpisodeRepository()
    private val adRepository = PrerollRepository()
    private val playLogger = AnalyticsLogger()
    private val liveRepository by lazy { createLiveRepository() }
    private val compositeDisposable = CompositeDisposable()

    // autoPlay 설정
    private var autoPlayEnabled = true

    /**
     * Declares the stream as music for media playback.
     */
    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    private val notificationManager = PlayerNotificationManager()
    private val playerController by lazy { createPlayerController(this) }
    private val metadataBuilder by lazy { createMetadataBuilder() }
    private val playbackTracker = PlaybackTracker()
    private val autoMediaTree by lazy { createAutoMediaTree() }

    // endregion

    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {
        override fun onSkipToPrevious() {
            AppLog.logWarning("[서비스] onSkipToPrevious mMediaSessionCallback")
            playPrevious()
        }

        override fun onSkipToQueueItem(id: Long) {
            AppLog.logWarning("[서비스] 재생목록 클릭(" + id + ") onSkipToQueueItem")

            // Queue items play only when their description carries both a channel and an episode
            // ID.
            val mediaItem = playerController.findQueueDescription(id)
            if (mediaItem != null) {
                val channelId = mediaItem.extras?.getString(channelKey)
                val episodeId = mediaItem.extras?.getString(episodeKey)
                if (channelId != null && channelId.isNotEmpty() && episodeId != null && episodeId.isNotEmpty()) {
                    playEpisode(channelId, episodeId)
                }
            }
        }

        override fun onStop() {
            AppLog.logWarning("[서비스] onStop mMediaSessionCallback")
            pauseByUser()
        }

        override fun onCustomAction(action: String, extras: Bundle?) {
            AppLog.logWarning("[서비스] onCustomAction action : {$action}")

            when (action) {
                // Both skip actions move by 30 seconds.
                AutoMediaTree.keys.getActionPrevSec() -> rewind(30)
                AutoMediaTree.keys.getActionNextSec() -> fastForward(30)
                AutoMediaTree.keys.getActionPlay() -> play()
                AutoMediaTree.keys.getActionPause() -> pauseByUser()
                AutoMediaTree.keys.getActionClose() -> closeBar()
                // Bundle.getFloat returns 0f for an absent key, so only a missing Bundle skips the
                // speed change.
                AutoMediaTree.keys.getActionSpeed() -> extras?.getFloat(AutoMediaTree.keys.getKeySpeed())?.let { setPlaybackSpeed(it) }
            }
        }

        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            if (mediaButtonEvent.action == Intent.ACTION_MEDIA_BUTTON) {
                // Media-button intents without a KeyEvent go straight to default handling without
                // the log line.
                if (mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) == null) {
                    return super.onMediaButtonEvent(mediaButtonEvent)
                }
                AppLog.logWarning("[서비스] onMediaButtonEvent")
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }

        override fun onPause() {
            AppLog.logWarning("[서비스] onPause mMediaSessionCallback")
            pauseByUser()
        }

        override fun onPlay() {
            AppLog.logWarning("[서비스] onPlay mMediaSessionCallback")
            play()
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // 저작권 등으로 재생할 수 없는 경우 전달된 메시지를 오류로 표시
            val copyright = extras?.getString(copyrightKey)
            if (copyright != null && copyright != "") {
                val state = PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0F)
                    .setErrorMessage(10, copyright)
                    .build()
                mediaSession.setPlaybackState(state)
                return
            }

            updateNotification()
            val channelId = extras?.getString(channelKey)
            val episodeId = extras?.getString(episodeKey)
            AppLog.logWarning("[서비스] 앱 외부 onPlayFromMediaIdmediaId $mediaId / $channelId / $episodeId")

            // The login sentinel raises a session error and opens login on the phone. If the
            // current activity is not a MainActivity, the cast throws and the exception is
            // swallowed here.
            if (mediaId.equals("__NEED_LOGIN__", ignoreCase = false)) {
                val state = PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0F)
                    .setErrorMessage(4, "휴대폰에서 로그인을 진행해주세요.")
                    .build()
                mediaSession.setPlaybackState(state)
                try {
                    val activity = PbApplication.getInstance().getCurrentActivity() as MainActivity?
                    if (activity != null && !activity.isFinishing) {
                        activity.openLogin()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            if (extras?.getString("TYPE").equals("PODCAST_NONE", ignoreCase = false)) {
                val state = PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0F)
                    .setErrorMessage(10, "방송중인 라이브 채널이 아닙니다")
                    .build()
                mediaSession.setPlaybackState(state)
                return
            }

            // Any TYPE other than MUSICPOD or PODCAST_LIVE, including a missing one, goes to
            // episode playback. That path needs both IDs to be non-empty; otherwise nothing
            // starts.
            if (!extras?.getString("TYPE").equals("MUSICPOD", ignoreCase = false)
                && !extras?.getString("TYPE").equals("PODCAST_LIVE", ignoreCase = false)
            ) {
                if (channelId != null && channelId.isNotEmpty() && episodeId != null && episodeId.isNotEmpty()) {
                    setPlayWhenReady(true)
                    playEpisode(channelId, episodeId)
                }
            } else {
                // 라이브 재생
                AppLog.logDebug("MUSICPOD : " + extras?.getString("TYPE"))
                setPlayWhenReady(true)
                // The live branch requires ID, ARTIST, COVER, TITLE, SOURCE and SCHEME. Any
                // missing key throws NullPointerException at its !!.
                val id = extras?.getString("ID")!!
                AppLog.logDebug("extras?.getString(ID)!!$id")
                val artist = extras.getString("ARTIST")!!
                AppLog.logDebug("extras?.getString(ARTIST)!!$artist")
                val cover = extras.getString("COVER")!!
                AppLog.logDebug("extras?.getString(COVER)!!$cover")
                val title = extras.getString("TITLE")!!
                AppLog.logDebug("extras?.getString(TITLE)!!$title")
                val source = extras.getString("SOURCE")!!
                AppLog.logDebug("extras?.getString(SOURCE)!!$source")
                val scheme = extras.getString("SCHEME")!!
                AppLog.logDebug("extras?.getString(SCHEME)!!$scheme")
                val item = DownloadMeta()
                item.id = extras.getString("ID")!!
                item.title = extras.getString("TITLE")!!
                item.artist = extras.getString("ARTIST")!!
                item.coverImage = extras.getString("COVER")!!
                item.type = extras.getString("TYPE")!!
                item.source = extras.getString("SOURCE")!!
                item.scheme = extras.getString("SCHEME")!!
                startLivePlayback(item, null)
            }
            AppLog.logWarning("현재 네트워크 체크 : " + NetworkStatus.isWifiConnected())
            // 모바일 데이터 사용이 허용되지 않았고 Wi-Fi도 아닌 경우 재생 제한 안내
            if (PrefsManager.getInstance().getString(PrefKeys.lteDataMode, "false") != "true"
                && !NetworkStatus.isWifiConnected()
            ) {
                val state = PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0F)
                    .setErrorMessage(10, "데이터 다운로드가 제한되어 있습니다\n휴대폰에서 데이터 다운로드를 허용해주세요")
                    .build()
                mediaSession.setPlaybackState(state)
                AppLog.logDebug("다운로드 리미트 - LTE 제한")
                return
            }
            AppLog.logDebug("다운로드 리미트 - WIFI")
        }

        override fun onPlayFromSearch(query: String, extras: Bundle) {
            AppLog.logWarning("[서비스] onPlayFromSearch query : $query mMediaSessionCallback")
            play()
        }

        override fun onPlayFromUri(uri: Uri, extras: Bundle) {
            super.onPlayFromUri(uri, extras)
            AppLog.logWarning("[서비스] onPlayFromUri 앱 외부에서 호출 onPlayFromUri uri : {$uri}")

            var channelId: String? = null
            var episodeId: String? = null
            if (uri.scheme == callScheme && uri.host == serviceName) {
                channelId = uri.getQueryParameter(channelKey)
                episodeId = uri.getQueryParameter(episodeKey)
            }

            if (channelId != null && channelId.isNotEmpty() && episodeId != null && episodeId.isNotEmpty()) {
                playEpisode(channelId, episodeId)
            }
        }

        override fun onPrepare() {
            super.onPrepare()
            AppLog.logWarning("[서비스] onPrepare mMediaSessionCallback")
        }

        override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
            AppLog.logWarning("[서비스] query : {$query} onPrepareFromSearch mMediaSessionCallback")
            play()
        }

        override fun onSeekTo(position: Long) {
            AppLog.logWarning("[서비스] onSeekTo position : $position mMediaSessionCallback")
            super.onSeekTo(position)
            // The session position is in milliseconds and seek() takes whole seconds, truncating:
            // 90500 ms becomes 90.
            seek((position / 1000).toInt())
            // Re-applies the current play state so a seek neither starts nor stops playback.
            setPlayWhenReady(isPlaying())
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            super.onSetRepeatMode(repeatMode)
            AppLog.logWarning("[서비스] onSetRepeatMode mMediaSessionCallback")
        }

        override fun onSkipToNext() {
            AppLog.logWarning("[서비스] onSkipToNext mMediaSessionCallback")
            playNext()
        }
    }

    private var downloadPlaylist = ArrayList<DownloadPlayListItem>()
    private var liveList = ArrayList<DownloadMeta>()

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            AppLog.logDebug("EventListener - [ onPlayerStateChanged ] Player.STATE_IDLE")

            when (playbackState) {
                Player.STATE_IDLE -> {
                    AppLog.logDebug("EventListener - [ onPlayerStateChanged ] Player.STATE_IDLE")
                    dispatchPlaybackActionTask(PlaybackAction.STOP)
                }
                Player.STATE_BUFFERING -> {
                    AppLog.logDebug("EventListener - [ onPlayerStateChanged ] Player.STATE_BUFFERING")
                }
                Player.STATE_READY -> {
                    AppLog.logDebug("Player.STATE_READY duration: " + getPlayer()!!.duration)
                    PlaybackEventBus.postPlaybackEvent(ReadyEvent())
                }
                Player.STATE_ENDED -> {
                    AppLog.logInfo("xoxo - [ onPlayerStateChanged ] - playbackState : STATE_ENDED")
                    AppLog.logDebug("[디버깅 테스트] downloadPlaylist.size() : " + downloadPlaylist.size)
                    for (i in downloadPlaylist.indices) {
                        AppLog.logDebug("[디버깅 테스트] index = " + i + " id = " + downloadPlaylist[i].episodeId)
                    }
                    // STOP is dispatched before choosing what plays next, so any LOAD that follows
                    // comes after it.
                    dispatchPlaybackActionTask(PlaybackAction.STOP)
                    // A finished preroll is cleared before main content loads, so the next
                    // STATE_ENDED is handled as content end rather than as another ad end. Live
                    // takes precedence over the episode URL.
                    if (currentPreroll != null) {
                        // 광고 재생 완료 처리
                        sendAdEndLog()
                        // Records when a preroll last completed, as epoch milliseconds.
                        PrefsManager.getInstance().putLong("REQUEST_LIVE_CM", System.currentTimeMillis())
                        currentPreroll = null

                        // 광고가 끝나면 라이브 또는 에피소드 본 재생으로 이어간다
                        if (currentLive?.source != null) {
                            dispatchPlaybackActionTask(PlaybackAction.LOAD)
                            setPlaybackSource(ContentType.LIVE, currentLive!!.source)
                            return
                        }
                        if (currentEpisode?.media?.url != null) {
                            dispatchPlaybackActionTask(PlaybackAction.LOAD)
                            setPlaybackSource(ContentType.EPISODE, currentEpisode!!.media!!.url)
                            return
                        }
                    } else {
                        // A finished live track is logged, cleared and followed by the next live
                        // item. Returning here skips the episode play-time logs and progress save
                        // below.
                        if (currentLive != null) {
                            sendLiveEndLogTask()
                            currentLive = null
                            advanceLiveTrack()
                            return
                        }
                        logPlaybackEventTask("PLAY_TIME")
                        logPlaybackEventTask("PLAY_FINISH")
                        saveEpisodeProgressTask()

                        // When getRetryCount() reports Int.MAX_VALUE, playback stops here and no
                        // further episode is opened.
                        if (getRetryCount() == Int.MAX_VALUE) {
                            pauseByUser()
                            stopPlayback()
                            updateProgress(getBufferedCount())
                            return
                        }

                        if (currentEpisode != null && getPlaylistType() == "PLAYLIST_DOWNLOAD" && downloadPlaylist != null) {
                            for (i in downloadPlaylist.indices) {
                                if (downloadPlaylist[i].episodeId == currentEpisode!!.id) {
                                    AppLog.logDebug("[DOWNLOAD PLAY] goNext() index = " + i + " id = " + currentEpisode!!.id)
                                    // Download playlists advance toward lower indices, so the next
                                    // file sits at i - 1. At index 0 there is nothing further, so
                                    // the player is paused, rewound and the last-episode toast is
                                    // shown.
                                    val index = i - 1

                                    if (index >= 0) {
                                        // Progress is reset to 0 so a finished episode is not
                                        // resumed near its end the next time it opens.
                                        currentEpisode!!.media!!.playSeconds = 0

                                        // 다음 다운로드 파일을 연다
                                        val playListItem = downloadPlaylist[index]
                                        playEpisode(playListItem.castId, playListItem.episodeId)
                                    } else {
                                        currentEpisode!!.media!!.playSeconds = 0

                                        // 플레이어 위치 처음으로
                                        pauseByUser()
                                        // Media3 seekTo takes milliseconds, while seek() below
                                        // takes whole seconds. Both land on the start.
                                        getPlayer()!!.seekTo(0L)
                                        setSeekPausedTime(0)
                                        // 마지막 에피소드 안내
                                        if (PbApplication.getInstance().isForeground() && PbApplication.getContext() != null) {
                                            Toast.makeText(PbApplication.getContext(), R.string.player_last_episode, Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-null paging.prev means another episode follows, which
                            // playNext() opens. Without it, the episode is rewound and left
                            // paused.
                            if (currentEpisode?.paging?.prev != null) {
                                currentEpisode!!.media!!.playSeconds = 0
                                playNext()
                                return
                            }
                            currentEpisode!!.media!!.playSeconds = 0

                            // 플레이어 위치 처음으로
                            pauseByUser()
                            seek(0)
                            setSeekPausedTime(0)

                            // 마지막 에피소드 안내
                            if (PbApplication.getInstance().isForeground() && PbApplication.getContext() != null) {
                                Toast.makeText(
                                    PbApplication.getContext(),
                                    R.string.player_last_episode,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)

            error.printStackTrace()
            AppLog.logInfo("onPlayerError() " + error.localizedMessage)

            // Errors without a cause are only logged.
            if (error.cause != null) {
                // InvalidResponseCodeException is a subclass of HttpDataSourceException, so it
                // must be tested first. Otherwise a bad response code during a preroll would reach
                // checkPreroll() instead of the reset. The dialog is shown only while the app is
                // in the foreground.
                if (error.cause is HttpDataSource.InvalidResponseCodeException) {
                    // 플레이어 상태를 초기화 한다.
                    resetPlayer()

                    if (PbApplication.getInstance().isForeground()) {
                        DialogManager.showConfirmDialog(
                            PbApplication.getInstance().getCurrentActivity(),
                            this@PBPlayerService.getString(R.string.fail_to_load_player_resource),
                            onConfirm = PlayerServiceMainConfirmListener()
                        )
                    }
                } else if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    getPlayer()?.j()
                    getPlayer()?.b()
                } else if (error.cause is HttpDataSource.HttpDataSourceException && currentPreroll != null) {
                    // 라이브 광고 재생 에러
                    checkPreroll()
                }
            }
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
            AppLog.logDebug("Player.Listener timeline : $timeline")
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            val position = newPosition.T
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                AppLog.logDebug("DISCONTINUITY_REASON_SEEK oldPosition: " + oldPosition.T + ", newPosition: " + position)
                // Listeners receive the seek target in whole seconds: 125999 ms is posted as 125.
                PlaybackEventBus.postInfoEvent(SeekEvent((newPosition.T / 1000).toInt()))
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            AppLog.logWarning("[서비스] onIsPlayingChanged " + getPlayer()?.e().toString())
            // Changes reported while the player is idle leave the notification and listeners
            // untouched.
            if (getPlayer()?.e() == Player.STATE_IDLE) return
            updateNotification()
            if (isPlaying) {
                onPlaybackStarted()
                return
            }
            // A preroll that stops playing while ready is discarded through resetPlayer() rather
            // than treated as a user pause.
            if (getPlayer()?.e() == Player.STATE_READY && currentPreroll != null) {
                resetPlayer()
            } else {
                onPlaybackPaused()
            }
            // Any transition to not-playing also clears play-when-ready, so playback does not
            // resume on its own.
            setPlayWhenReady(false)
        }
    }

    private val lastPlayEpisodeKey = "lastPlayEpisode"
    private val lastPlayObjectKey = "last_play_object"
    private var connectivityFilter = IntentFilter()
    private val connectivityReceiver: BroadcastReceiver = SafeReceiver()
    /**
     * -1 marks that no position is pending.
     */
    private var pendingPosition = -1
    /**
     * -1 marks that no index is pending.
     */
    private var pendingIndex = -1
    private val downloadStatusTracker = DownloadStatusTracker()
    private var historyLogInterval = 5
    private var lastLogTimeMs = System.currentTimeMillis()

    // 모바일 데이터로 연결되면 잠시 뒤 데이터 사용 허용 여부를 확인해 재생을 멈춘다
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            AppLog.logDebug("[NetworkCallback] Cellular onAvailable")
            // Emits once after 10 seconds, off the main thread, then checks on the main thread.
            // The conditions are re-read at that moment, so a connection that is back on Wi-Fi, or
            // download playback, is not paused.
            Single.just(true).d(10L, TimeUnit.SECONDS)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe({
                    if (!isDownloadPlayback() && isPlaying() && !NetworkStatus.isWifiConnected()
                        && PrefsManager.getInstance().getString(PrefKeys.lteDataMode, "false") != "true"
                    ) {
                        pauseByUser()
                        DialogManager.showCellularDataDialog(CellularDataConfirmListener(this@PBPlayerService))
                    }
                }, { e ->
                    e.printStackTrace()
                })
        }
    }

    companion object {
        /**
         * Companion fields are shared across the whole process, not per service instance.
         */
        var currentMagazineIssue: MagazineIssue? = null
        var currentMagazine: Magazine? = null
        var currentChannelId: String = ""
        var currentEpisodeId: String = ""
        var lastTitle: String = ""
        /**
         * Selectable speeds in ascending order, from 0.5x to 2.0x.
         */
        var playbackSpeeds: FloatArray = floatArrayOf(0.5f, 0.7f, 1.0f, 1.2f, 1.5f, 2.0f)
        val channelKey: String = "channel"
        val episodeKey: String = "episode"
        val copyrightKey: String = "copyright"
        var castPlaylistType: String = "PLAYLIST_CAST"
        /**
         * Evaluated inside the companion object, so this holds the companion's class name,
         * "Companion".
         */
        val TAG: String = javaClass.simpleName
        var mediaUrl: String = ""
        var adUrl: String = ""
        var currentImageUrl: String = ""
    }
}
