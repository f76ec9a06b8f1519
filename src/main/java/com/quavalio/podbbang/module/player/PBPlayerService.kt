/*
 * Runs audio playback as a media browser service. It owns one ExoPlayer, a media session, a
 * foreground notification and the car browse tree, and it plays episodes, live streams and
 * pre-roll ads. Requests come from session callbacks, start-command intents and bound callers, and
 * most of them end in playEpisode, playLive or play2, which may play a pre-roll first and then
 * call startPlayback. The player listener decides what comes next: the content held behind an ad,
 * or the next playlist episode. The fields currentEpisode, currentLive and currentPreroll set the
 * media type that events, metadata, notifications and logs report, so they must be set before
 * startPlayback runs.
 */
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
import androidx.media.session.MediaButtonReceiver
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
import app.playback.event.ReadyEvent
import app.playback.event.SeekEvent
import app.playback.event.StopEvent
import java.util.concurrent.TimeUnit
import log.AppLog
import app.download.DownloadMeta
import app.download.DownloadPlayListItem
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.intent.SafeReceiver
import app.rx.schedulers.Schedulers
import app.util2.NetworkStatus
import app.prefs.MyInfoManager
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.documentfile.provider.DocumentFile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavalio.podbbang.PreTaskActivity
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.data.ErrorApi
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import download.DownloadItem

import app.playback.event.PlaybackEvent
import app.playback.event.ProgressEvent
import app.history.HistoryRepository
import io.reactivex.rxjava3.core.Observable
import livelog.LiveLogSender
import retrofit2.HttpException
import app.util2.runSafely
import app.advertise.PrerollApi
import analytics.AnalyticsLogger as AnalyticsTracker
import android.app.Notification
import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.components.message.data.PrerollLog
import android.support.v4.media.MediaBrowserCompat
import com.quavalio.podbbang.screen.dialog.DataNetworkDialog
import download.DownloadManager2
import app.download3.DownloadManager3
import app.event3.EventBus as AppEventBus
import event.DurationChangedEvent
import event.PendingPositionEvent
import app.event3.PlainEvent
import playback.PlaybackController
import stats.LiveStatsTracker
import app.util2.AppUtils
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import base.OnClosedListener
import com.quavalio.podbbang.screen.dialog.CashUseOrChargeDialog
import com.quavalio.podbbang.screen.dialog.data.EpisodeCashData
import app.download2.DownloadInfoStore
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.media3.common.PlaybackParameters
import com.quavalio.podbbang.screen.dialog.AuthAdultDialog
import app.download.DownloadEntity
import app.util2.TimeFormatter
import app.event.EventStream
import java.io.File
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollErrorEvent
import app.playback.event.PrerollLoadedEvent
import app.playback.event.PrerollStartedEvent
import app.download.state.DownloadStateData
import cast.api.CastManager
import com.quavalio.podbbang.components.episode.data.EpisodeCast
import com.quavalio.podbbang.components.episode.data.EpisodeMedia
import android.app.Service
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.quavalio.podbbang.module.player.PlayerNotificationManager.NotificationType

class PBPlayerService : MediaBrowserServiceCompat() {

    /**
     * onBind returns this binder to callers that are not media browsers, and it gives them the
     * service instance itself, so they can call its public methods directly.
     */
    inner class LocalBinder : Binder() {
        val service: PBPlayerService
            get() = this@PBPlayerService
    }

    /**
     * Tells startPlayback what kind of source it is given. Inside startPlayback the value only
     * controls the resume seek, which is applied for EPISODE and skipped for ADVERTISE and LIVE.
     */
    enum class ContentType {
        EPISODE,
        ADVERTISE,
        LIVE
    }

    /**
     * Abstract steps passed to dispatchPlaybackAction. Each one becomes a single event on
     * PlaybackEventBus, tagged with the media type that is current at the moment of the call.
     */
    enum class PlaybackAction {
        LOAD,
        PLAY,
        PAUSE,
        STOP
    }

    // region 필드

    private var adSkipStartSec: Int? = null
    /**
     * With adSkipStartSec this forms the pending seek window, in seconds. setPendingPosition sets
     * the start, onDurationChanged sets the end, and clearPendingSeek clears both.
     * hasPendingSeekTarget is true only while both are non-null, and that test gates the clamping
     * in seek and the jump in the position ticker.
     */
    private var adSkipEndSec: Int? = null
    /**
     * True when the current episode plays from a downloaded copy. It is set from the download
     * lookup in playEpisode and loadLastPlayEpisode, and restartLive resets it to false. While it
     * is true, play2 and startPlayback skip the data-network consent dialog, and
     * savePlaybackPosition stores the position in the download store.
     */
    private var isActive: Boolean = false
    private var retryCount = 0
    private var pausedPosition = 0

    private var loadDisposable: Disposable? = null
    private var liveDisposable: Disposable? = null
    private var prerollDisposable: Disposable? = null
    private var elapsedTime = 0L
    private var pendingPlay = false
    private var timerDisposable: Disposable? = null

    /**
     * Assigned in initMediaSession during onCreate. Every session callback, updatePlaybackState
     * and updateMediaMetadata read it, so none of them may run before onCreate has assigned it.
     */
    private lateinit var mediaSession: MediaSessionCompat
    private var isForeground: Boolean = false
    /**
     * The running sleep-timer countdown. startSleepTimer cancels and replaces it, releaseTimer
     * cancels and clears it, and its own onFinish sets it to null.
     */
    private var sleepTimer: CountDownTimer? = null
    /**
     * The episode being played, or the one held behind a pre-roll. It is set from a server
     * response or from a downloaded entry, and resetPlayback clears it. Most episode paths assume
     * its channel and media are present once it is set.
     */
    internal var currentEpisode: EpisodeEntity? = null
    internal var currentMediaId: String? = null
    /**
     * Non-null while an ad is loaded or playing. When set, it decides the media type in events,
     * metadata and notifications. It also blocks history saving and the sleep timer and limits the
     * session actions. The STATE_ENDED handler clears it before it starts the held live stream or
     * episode.
     */
    private var currentPreroll: Preroll? = null
    /**
     * The live track being played. When a pre-roll ends, this field is checked before
     * currentEpisode, so a held live stream starts even if an episode is also set.
     */
    private var currentLive: DownloadMeta? = null
    /**
     * Index into liveList that playCurrentLiveTrack reads and playNextLiveTrack advances;
     * clearLiveTracks sets it back to 0.
     */
    private var liveIndex = 0

    /**
     * onPlayFromUri reads channel and episode ids from a URI only when its scheme equals this
     * value and its host equals serviceName.
     */
    private val callScheme = "podbbangcall"
    private val serviceName = "podcast"
    /**
     * Set by playEpisode to PLAYLIST_DOWNLOAD or PLAYLIST_CAST from PlaybackController's playlist
     * mode. When an episode ends, the STATE_ENDED handler uses it to choose between
     * downloadPlaylist order and the episode's paging links.
     */
    private var currentPlaylistType = "PLAYLIST_CAST"
    private val binder = LocalBinder()
    private val episodeRepository = EpisodeRepository()
    private val adRepository = PrerollRepository()
    private val playLogger = AnalyticsLogger()
    /**
     * Created on first use. It logs download plays and streaming plays through logDownloadPlay and
     * logStreamingPlay.
     */
    private val liveRepository by lazy { AnalyticsTracker() }
    private val compositeDisposable = CompositeDisposable()

    // autoPlay 설정
    internal var autoPlayEnabled = true

    /**
     * initExoPlayer passes these attributes with audio-focus handling turned on, so the player
     * requests and reacts to audio focus as media playback.
     */
    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    private val notificationManager = PlayerNotificationManager()
    /**
     * Built lazily through the companion factory. It is used only for initialize in onCreate and
     * for the queue lookup in onSkipToQueueItem.
     */
    private val playerController by lazy { createPlayerController(this) }
    /**
     * One builder is reused for every metadata update, so a key written earlier, such as the
     * duration, stays until a later update overwrites it.
     */
    private val metadataBuilder by lazy { createMetadataBuilder() }
    /**
     * Supplies the browse children for car clients and the queue items that updatePlaybackState
     * publishes on the session.
     */
    private val autoMediaTree by lazy { createAutoMediaTree() }

    /**
     * Read by onEpisodeLoadError to choose between playing the downloaded copy and handling a
     * login error. playLive sets it to false.
     */
    private var canPlayDownloaded = false
    /**
     * Paused position in whole seconds. savePausedPosition captures it before each seek while an
     * episode plays. A PLAY_TIME log uses it as the end of the span, and a start or resume log
     * sets it back to 0.
     */
    private var lastPosition = 0
    /**
     * Holds the one-second position ticker. cancelPositionTimer disposes it, and
     * saveEpisodeProgress checks whether it is still running before it moves lastLogTimeMs.
     */
    private var loadEpisodeDisposable: Disposable? = null
    /**
     * Ad progress ticker for an ad played before a live stream. sendLiveStatusLog starts it, and
     * stopLivePrerollTimer and sendAdEndLog dispose it.
     */
    private var livePrerollTimer: Disposable? = null
    /**
     * Seconds since the live progress ticker started. It is written on the io scheduler, and
     * sendLiveEndLog sends it with the live end log.
     */
    private var liveElapsedSec = 0L
    /**
     * The single ExoPlayer. initExoPlayer creates it, and startPlayback creates it again if it has
     * been released.
     */
    internal var player: ExoPlayer? = null
    /**
     * Local file server restarted with every new player. Downloaded files that are not mp3, and
     * unpacked HLS folders, are played through its URL.
     */
    private var localServer: LocalFileServer? = null
    /**
     * Holds the tag argument of the last playEpisode call that reached onEpisodeLoaded. playNext
     * and playPrevious pass it back as the tag; resetPlayback and loadLastPlayEpisode set it to
     * null.
     */
    private var castId: String? = null
    private var currentPlayValue = 0
    /**
     * Channel id for the plain fallback notification that onStartCommand builds before it goes
     * foreground.
     */
    private val notificationChannelId: String = "131313"
    private val notificationChannelName: String by lazy { getString(R.string.player_notification_channel_name) }
    private val prerollRepository: PrerollRepository = PrerollRepository()
    private val liveLogSender: LiveLogSender by lazy { LiveLogSender() }
    /**
     * Created on first use. updateNotification builds the media notification with it on API 24 and
     * up.
     */
    private val playerManager: PbNotificationManager by lazy { PbNotificationManager(this) }
    /**
     * Registered in registerMediaReceiver for media-button and becoming-noisy broadcasts, and
     * unregistered in onDestroy.
     */
    private val changePlayStateReceiver: BroadcastReceiver = SafeReceiver()
    private var notificationId = 0
    private var notificationRequestCode = 0
    private val historyRepository: HistoryRepository = HistoryRepository()
    /**
     * Milliseconds between history saves. startPositionTimer reloads it from a seconds preference
     * each time it starts, so the default 5 becomes 5000.
     */
    private var historyLogIntervalMs = 0

    /**
     * Read-only view of currentPreroll. dispatchPlaybackAction attaches it to every event it
     * posts.
     */
    val preroll: Preroll?
        get() = this.currentPreroll
    /**
     * Sleep timer setting. It is -1 when no timer is set and Int.MAX_VALUE when playback should
     * stop at the end of the current episode; otherwise it holds the minutes last given to
     * setSleepTimer. timerMarker returns it.
     */
    private var bufferingCount: Int = 0
    val timerMarker: Int
        get() = this.bufferingCount
    /**
     * Milliseconds left on the sleep countdown. setSleepTimer seeds it, each tick subtracts 1000,
     * and showProgressNotification publishes each new value; -1 means no timer.
     */
    private var bufferedCount: Int = 0
    /**
     * Builds the notification for the pre-API-24 path of updateNotification and the episode
     * notification in onStartCommand.
     */
    private val notificationBuilder = PlayerNotificationManager()

    /**
     * When true, isPlaybackActive and isPrerollPlaying report playing, whatever state the player
     * is in.
     */
    private var isContinuePlaying: Boolean = false
    /**
     * Subscription to DownloadManager3 status updates. initDownloadObserver creates it and
     * releaseDownloadObserver disposes it.
     */
    private var downloadSubscription: Disposable? = null
    private var isLoggedIn: Boolean = false
    /**
     * Created on first access, which happens in restartLive when a live stream is restarted.
     */
    private var liveStatsTrackerLazy: Lazy<LiveStatsTracker> = lazy { LiveStatsTracker() }
    /**
     * Second copy of the download playlist, kept by setDownloadPlaylist2. Navigation reads
     * downloadPlaylist instead.
     */
    private var downloadPlayListItems: java.util.ArrayList<DownloadPlayListItem>? = null

    private val serviceTag: String = javaClass.simpleName
    /**
     * The source last set on the player. stop and restartLive set it to null. While it is null,
     * play2 rebuilds the source from currentEpisode and hasLoader returns false.
     */
    private var mediaSource: MediaSource? = null

    /**
     * Checked together with currentPreroll in applyPlaybackSpeed and updatePlaybackState.
     */
    private var currentAd: Preroll? = null
    private var isPrepared = false

    private val analytics: DownloadStatusTracker = DownloadStatusTracker()
    /**
     * Tag last passed to playEpisode. When a download finishes, onDownloadCompleted restarts the
     * episode on the local copy with this same tag.
     */
    private var playOption: String? = null
    /**
     * Start of the current PLAY_TIME span, in seconds. A PLAY_START or PLAY_RESUME log sets it,
     * and it returns to 0 after a span is logged.
     */
    private var currentIndex = 0

    private var autoPlayPending = false
    /**
     * SharedPreferences file that keeps the last played episode as JSON under episodeJsonKey.
     * saveCurrentEpisode writes it, and onCreate reads it through loadSavedEpisode.
     */
    private var prefsName: String = "lastPlayEpisode"
    private var episodeJsonKey: String = "last_play_object"
    /**
     * Points to the same instance as historyRepository. saveEpisodeProgress records listening
     * history through it.
     */
    private var cacheStore: HistoryRepository = historyRepository

    private var eventDisposable: Disposable? = null
    private var currentPlayUrl: String? = null
    private var playStartTime: Long = 0L

    // endregion

    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {
        // Previous from the session goes to playPrevious. In cast mode that follows the episode's
        // paging.next link; in download mode it plays the later list entry.
        override fun onSkipToPrevious() {
            AppLog.logWarning("[서비스] onSkipToPrevious mMediaSessionCallback")
            playPrevious()
        }

        // Finds the entry with this id in the queue the session last published. It plays only when
        // that entry's extras carry both a non-empty channel id and a non-empty episode id;
        // otherwise the request does nothing.
        override fun onSkipToQueueItem(id: Long) {
            AppLog.logWarning("[서비스] 재생목록 클릭(" + id + ") onSkipToQueueItem")

            val mediaItem = playerController.findQueueDescription(id)
            if (mediaItem != null) {
                val channelId = mediaItem.extras?.getString(channelKey)
                val episodeId = mediaItem.extras?.getString(episodeKey)
                if (channelId != null && channelId.isNotEmpty() && episodeId != null && episodeId.isNotEmpty()) {
                    playEpisode(channelId, episodeId)
                }
            }
        }

        // Stop from a controller only pauses. The source and position stay, so a later play
        // resumes from the same point.
        override fun onStop() {
            AppLog.logWarning("[서비스] onStop mMediaSessionCallback")
            pauseByUser()
        }

        // The skip actions pass 30 only as a default, because rewind and fastForward first read
        // the user's saved skip seconds. The speed action is ignored when extras are null.
        override fun onCustomAction(action: String, extras: Bundle?) {
            AppLog.logWarning("[서비스] onCustomAction action : {$action}")

            when (action) {
                AutoMediaTree.keys.getActionPrevSec() -> rewind(30)
                AutoMediaTree.keys.getActionNextSec() -> fastForward(30)
                AutoMediaTree.keys.getActionPlay() -> play2()
                AutoMediaTree.keys.getActionPause() -> pauseByUser()
                AutoMediaTree.keys.getActionClose() -> closePlayer()
                AutoMediaTree.keys.getActionSpeed() -> extras?.getFloat(AutoMediaTree.keys.getKeySpeed())?.let { setPlaybackSpeed(it) }
            }
        }

        // Every branch ends in the superclass call, which turns the key event into onPlay, onPause
        // and the other callbacks. The extra check only decides whether the event is logged.
        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            if (mediaButtonEvent.action == Intent.ACTION_MEDIA_BUTTON) {
                if (mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) == null) {
                    return super.onMediaButtonEvent(mediaButtonEvent)
                }
                AppLog.logWarning("[서비스] onMediaButtonEvent")
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }

        // Pauses through pauseByUser, so the PAUSE event is posted before the player pauses.
        override fun onPause() {
            AppLog.logWarning("[서비스] onPause mMediaSessionCallback")
            pauseByUser()
        }

        // play2 resumes the prepared source. If no source is set, it starts currentEpisode from
        // its URL.
        override fun onPlay() {
            AppLog.logWarning("[서비스] onPlay mMediaSessionCallback")
            play2()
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

            // A media id equal to this marker means the user must log in. The login screen opens
            // only when the current activity is a MainActivity that is not finishing.
            if (mediaId.equals("__NEED_LOGIN__", ignoreCase = false)) {
                val state = PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0F)
                    .setErrorMessage(4, "휴대폰에서 로그인을 진행해주세요.")
                    .build()
                mediaSession.setPlaybackState(state)
                try {
                    val activity = PbApplication.instance.currentActivity as MainActivity?
                    if (activity != null && !activity.isFinishing) {
                        activity.openLogin2()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            // A TYPE of PODCAST_NONE marks a channel that is not broadcasting live, so nothing is
            // played.
            if (extras?.getString("TYPE").equals("PODCAST_NONE", ignoreCase = false)) {
                val state = PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0F)
                    .setErrorMessage(10, "방송중인 라이브 채널이 아닙니다")
                    .build()
                mediaSession.setPlaybackState(state)
                return
            }

            // Any other TYPE, including a missing one, is treated as an episode and needs both
            // ids. The two live types build a DownloadMeta from ID, TITLE, ARTIST, COVER, TYPE,
            // SOURCE and SCHEME, and each of these extras must be present.
            if (!extras?.getString("TYPE").equals("MUSICPOD", ignoreCase = false)
                && !extras?.getString("TYPE").equals("PODCAST_LIVE", ignoreCase = false)
            ) {
                if (channelId != null && channelId.isNotEmpty() && episodeId != null && episodeId.isNotEmpty()) {
                    player?.playWhenReady = true
                    playEpisode(channelId, episodeId)
                }
            } else {
                // 라이브 재생
                AppLog.logDebug("MUSICPOD : " + extras?.getString("TYPE"))
                player?.playWhenReady = true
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
                // The live item copies the same extras again; SCHEME is stored as its subtitle.
                val item = DownloadMeta()
                item.id = extras.getString("ID")!!
                item.title = extras.getString("TITLE")!!
                item.artist = extras.getString("ARTIST")!!
                item.coverImage = extras.getString("COVER")!!
                item.type = extras.getString("TYPE")!!
                item.source = extras.getString("SOURCE")!!
                item.subtitle = extras.getString("SCHEME")!!
                playLive(item, null)
            }
            // This check runs after the play request above and does not withdraw it. It only
            // publishes an error state when mobile data is not allowed in preferences and
            // NetworkStatus.hasActiveTransport returns false.
            AppLog.logWarning("현재 네트워크 체크 : " + NetworkStatus.hasActiveTransport())
            // 모바일 데이터 사용이 허용되지 않았고 Wi-Fi도 아닌 경우 재생 제한 안내
            if (PrefsManager.getInstance().getString(PrefKeys.lteDataMode, "false") != "true"
                && !NetworkStatus.hasActiveTransport()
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

        // The query is not used; a search request just resumes or restarts the current content
        // through play2.
        override fun onPlayFromSearch(query: String, extras: Bundle) {
            AppLog.logWarning("[서비스] onPlayFromSearch query : $query mMediaSessionCallback")
            play2()
        }

        // Only a URI with the call scheme and the service host gives ids. Any other URI, or one
        // that lacks either query parameter, does nothing.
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

        // The query is ignored, and this starts playback at once instead of only preparing it.
        override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
            AppLog.logWarning("[서비스] query : {$query} onPrepareFromSearch mMediaSessionCallback")
            play2()
        }

        // The session gives milliseconds and seek takes whole seconds, so 95400 ms seeks to 95 s.
        // playWhenReady is then set to the current playing state, so a seek made while paused
        // stays paused.
        override fun onSeekTo(position: Long) {
            AppLog.logWarning("[서비스] onSeekTo position : $position mMediaSessionCallback")
            super.onSeekTo(position)
            seek((position / 1000).toInt())
            player?.playWhenReady = isPlaybackActive()
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            super.onSetRepeatMode(repeatMode)
            AppLog.logWarning("[서비스] onSetRepeatMode mMediaSessionCallback")
        }

        // Next from the session goes to playNext, which follows the download list or the episode's
        // paging.prev link.
        override fun onSkipToNext() {
            AppLog.logWarning("[서비스] onSkipToNext mMediaSessionCallback")
            playNext()
        }
    }

    /**
     * Download playlist in list order. playNext and the STATE_ENDED handler move to the lower
     * index, and playPrevious moves to the higher one.
     */
    private var downloadPlaylist = ArrayList<DownloadPlayListItem>()
    /**
     * Live tracks queued by addLiveTrack. playCurrentLiveTrack and playNextLiveTrack walk through
     * them in list order.
     */
    private var liveList = ArrayList<DownloadMeta>()

    /**
     * Player callbacks. This listener posts ready and seek events, moves from a finished ad to the
     * held content, chooses what follows a finished episode, and keeps timers and logs in step
     * with isPlaying.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            AppLog.logDebug("EventListener - [ onPlayerStateChanged ] Player.STATE_IDLE")

            // IDLE posts STOP and READY posts ReadyEvent; BUFFERING only logs.
            when (playbackState) {
                Player.STATE_IDLE -> {
                    AppLog.logDebug("EventListener - [ onPlayerStateChanged ] Player.STATE_IDLE")
                    dispatchPlaybackAction(PlaybackAction.STOP)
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
                    // STOP is posted first, so listeners see the current item end even when the
                    // code below starts another one right away.
                    dispatchPlaybackAction(PlaybackAction.STOP)
                    // A finished ad is logged, its end time is stored under REQUEST_LIVE_CM, and
                    // currentPreroll is cleared before the held live stream or episode starts.
                    // That way the main content is reported with its own type, not AD.
                    if (currentPreroll != null) {
                        // 광고 재생 완료 처리
                        sendAdEndLog()
                        PrefsManager.getInstance().putLong2("REQUEST_LIVE_CM", System.currentTimeMillis())
                        currentPreroll = null

                        // 광고가 끝나면 라이브 또는 에피소드 본 재생으로 이어간다
                        if (currentLive?.source != null) {
                            dispatchPlaybackAction(PlaybackAction.LOAD)
                            startPlayback(ContentType.LIVE, currentLive!!.source)
                            return
                        }
                        if (currentEpisode?.media?.url != null) {
                            dispatchPlaybackAction(PlaybackAction.LOAD)
                            startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                            return
                        }
                    } else {
                        // A finished live track logs its end and clears currentLive.
                        // playNextLiveTrack then plays the next queued track; at the end of the
                        // list it goes back to index 0 and plays nothing.
                        if (currentLive != null) {
                            sendLiveEndLog()
                            currentLive = null
                            playNextLiveTrack()
                            return
                        }
                        // The span and finish are logged, and progress is saved, while the
                        // finished episode is still current, before the next item replaces it.
                        logPlaybackEvent("PLAY_TIME")
                        logPlaybackEvent("PLAY_FINISH")
                        saveEpisodeProgress()

                        // Int.MAX_VALUE here is the stop-at-end sleep setting. Playback pauses and
                        // rewinds instead of moving on, and that value is published once more.
                        if (bufferingCount == Int.MAX_VALUE) {
                            pauseByUser()
                            stopPlayback()
                            showProgressNotification(bufferedCount)
                            return
                        }

                        // In download playlist mode the next file is the entry just before the
                        // current one, so index 3 leads to index 2. At index 0 the list is
                        // finished: the player pauses at 0 and a toast shows if the app is in
                        // front. playSeconds is reset so the finished episode later starts from 0.
                        if (currentEpisode != null && currentPlaylistType == "PLAYLIST_DOWNLOAD" && downloadPlaylist != null) {
                            for (i in downloadPlaylist.indices) {
                                if (downloadPlaylist[i].episodeId == currentEpisode!!.id) {
                                    AppLog.logDebug("[DOWNLOAD PLAY] goNext() index = " + i + " id = " + currentEpisode!!.id)
                                    val index = i - 1

                                    if (index >= 0) {
                                        currentEpisode!!.media!!.playSeconds = 0

                                        // 다음 다운로드 파일을 연다
                                        val playListItem = downloadPlaylist[index]
                                        playEpisode(playListItem.castId, playListItem.episodeId)
                                    } else {
                                        currentEpisode!!.media!!.playSeconds = 0

                                        // 플레이어 위치 처음으로
                                        pauseByUser()
                                        getPlayer()!!.seekTo(0L)
                                        pausedPosition = 0
                                        // 마지막 에피소드 안내
                                        if (PbApplication.instance.isAppForegrounded && PbApplication.context != null) {
                                            Toast.makeText(PbApplication.context, R.string.player_last_episode, Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                }
                            }
                        } else {
                            // In cast mode the paging.prev link points to the next episode to
                            // play, and playNext follows it. Without that link the episode rewinds
                            // and pauses.
                            if (currentEpisode?.paging?.prev != null) {
                                currentEpisode!!.media!!.playSeconds = 0
                                playNext()
                                return
                            }
                            currentEpisode!!.media!!.playSeconds = 0

                            // 플레이어 위치 처음으로
                            pauseByUser()
                            seek(0)
                            pausedPosition = 0

                            // 마지막 에피소드 안내
                            if (PbApplication.instance.isAppForegrounded && PbApplication.context != null) {
                                Toast.makeText(
                                    PbApplication.context,
                                    R.string.player_last_episode,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }

        // Handles three cases. An invalid HTTP response clears all playback state and shows a
        // dialog if the app is in front. Falling behind the live window jumps to the live edge and
        // prepares again. An HTTP failure while an ad plays goes to checkPreroll, which moves on
        // to the main content. Errors without a cause are only logged.
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)

            error.printStackTrace()
            AppLog.logInfo("onPlayerError() " + error.localizedMessage)

            if (error.cause != null) {
                if (error.cause is HttpDataSource.InvalidResponseCodeException) {
                    // 플레이어 상태를 초기화 한다.
                    resetPlayback()

                    if (PbApplication.instance.isAppForegrounded) {
                        DialogManager.showConfirmDialog(
                            PbApplication.instance.currentActivity,
                            this@PBPlayerService.getString(R.string.fail_to_load_player_resource),
                            listener = PlayerServiceMainConfirmListener()
                        )
                    }
                } else if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    getPlayer()?.seekToDefaultPosition()
                    getPlayer()?.prepare()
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

        // Only seek jumps are reported, converted to whole seconds, so 61500 ms becomes 61. The
        // event is always tagged EPISODE, whatever is playing.
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            val position = newPosition.positionMs
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                AppLog.logDebug("DISCONTINUITY_REASON_SEEK oldPosition: " + oldPosition.positionMs + ", newPosition: " + position)
                PlaybackEventBus.postPlaybackEvent(SeekEvent((newPosition.positionMs / 1000).toInt(), PlaybackEvent.MediaType2.EPISODE))
            }
        }

        // Ignored while the player is idle. When playing starts, doPlay starts the timers and
        // logs. When it stops, a stall during buffering with playWhenReady set is ignored, an ad
        // that stops while ready resets all playback state, and any other stop runs pausePlayback
        // to save progress and stop the timers.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            AppLog.logWarning("[서비스] onIsPlayingChanged " + getPlayer()?.playbackState.toString())
            if (getPlayer()?.playbackState == Player.STATE_IDLE) return
            updateNotification()
            if (isPlaying) {
                doPlay()
                return
            }
            if (getPlayer()?.playbackState == Player.STATE_BUFFERING && getPlayer()?.playWhenReady == true) return
            if (getPlayer()?.playbackState == Player.STATE_READY && currentPreroll != null) {
                resetPlayback()
            } else {
                pausePlayback()
            }
            // Any other transition to not-playing also clears play-when-ready, so playback does not
            // resume on its own.
            player?.playWhenReady = false
        }
    }

    private val lastPlayEpisodeKey = "lastPlayEpisode"
    private val lastPlayObjectKey = "last_play_object"
    /**
     * registerMediaReceiver adds the media-button and becoming-noisy actions to this filter before
     * it registers changePlayStateReceiver with it.
     */
    private var connectivityFilter = IntentFilter()
    private val connectivityReceiver: BroadcastReceiver = SafeReceiver()
    private var pendingPosition = -1
    private var pendingIndex = -1
    private val downloadStatusTracker = DownloadStatusTracker()
    private var historyLogInterval = 5
    /**
     * Time of the last history save. A value of 0 makes the next position tick save at once.
     * cancelPositionTimer, initMediaBrowserRoot's event subscription and saveEpisodeProgress
     * update it.
     */
    private var lastLogTimeMs = System.currentTimeMillis()

    // 모바일 데이터로 연결되면 잠시 뒤 데이터 사용 허용 여부를 확인해 재생을 멈춘다
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Waits ten seconds, then on the main thread pauses and asks for data consent only if all
        // of these hold: the content is not a download, playback is active, NetworkStatus reports
        // no active transport, and mobile data is not allowed in preferences.
        // registerNetworkCallback registers this callback for cellular networks only.
        override fun onAvailable(network: Network) {
            AppLog.logDebug("[NetworkCallback] Cellular onAvailable")
            Single.just(true).delay(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    if (!isLocalPlayback() && isPlaybackActive() && !NetworkStatus.hasActiveTransport()
                        && PrefsManager.getInstance().getString(PrefKeys.lteDataMode, "false") != "true"
                    ) {
                        pauseByUser()
                        DialogManager.checkDataNetwork(PlayerServiceNetworkDialogListener(this@PBPlayerService))
                    }
                }, { e ->
                    e.printStackTrace()
                })
        }
    }

    /**
     * Records the position only while an episode is actually playing, so a seek made while paused
     * keeps the earlier value.
     */
    private fun savePausedPosition() {
        AppLog.logDebug("episodeSeekPausedTime = " + this.isPlayingEpisode())
        if (this.isPlayingEpisode()) {
            if (player != null) {
                lastPosition = (player!!.currentPosition / 1000).toInt()
            }
        }
    }

    /**
     * Runs each time the player starts playing. A non-success episodeState shows its message. Then
     * PLAY is posted and the position ticker starts. A position of 1000 ms or more logs
     * PLAY_RESUME and anything less logs PLAY_START, so 1500 ms counts as a resume and 800 ms as a
     * start.
     */
    private fun doPlay() {

        AppLog.logDebug("[저작권] 체크 doPlay")

        if (currentEpisode?.episodeState?.isNotEmpty() == true && currentEpisode?.episodeState != "success"
        ) {

            AppLog.logDebug("[저작권] 체크 currentEpisode?.episodeStateMessage ${currentEpisode?.episodeStateMessage}")
            Toast.makeText(
                this,
                currentEpisode?.episodeStateMessage,
                Toast.LENGTH_SHORT
            ).show()
        }

        dispatchPlaybackAction(PlaybackAction.PLAY)
        startPositionTimer()

        if (player!!.currentPosition / 1000 > 0) {
            logPlaybackEvent("PLAY_RESUME")
        } else {
            logPlaybackEvent("PLAY_START")
        }

        sendLiveStatusLog()
        updatePlaybackState(true)
        startSleepTimer()
        updateNotification()
    }

    /**
     * Plays a downloaded item for currentEpisode. When the download's uniqueKey equals the episode
     * id, the stored path is tried in all its forms; otherwise the file name must match the
     * episode id. Success posts LOAD. On failure, and only while the main screen is showing, a
     * dialog offers to stream the download's convertURL instead.
     */
    private fun doPlayDownload2(path: String, download: DownloadItem) {
        if (currentEpisode == null) {
            AppLog.logError("doPlayDownload() episode info is null!!")
            return
        }

        var result = false

        if (currentEpisode!!.id == download.uniqueKey) {
            result = playDownloadedFile(path, currentEpisode!!.id, download)
        } else {
            result = tryPlayDownloadedFile(path, currentEpisode!!.id, download)
        }
        if (result) {
            dispatchPlaybackAction(PlaybackAction.LOAD)
        } else {

            if (DialogManager.isMainShowing()) {
                DialogManager.showTwoButtonDialog(
                    PbApplication.instance.currentActivity,
                    PbApplication.instance.getString(R.string.alert_fail_to_play_downloaded_file),
                    null,
                    null,
                    null,
                    null,
                    object : TwoButtonDialog.ClickCallback {
                        override fun onClicked() {
                            startPlayback(
                                ContentType.EPISODE,
                                download.convertURL
                            )
                        }
                    })
            }
        }
    }

    // Falls back to the downloaded file when the episode request fails.
    private fun onEpisodeLoadError(
        item: DownloadEntity?,
        path: String,
        callback: PlaybackController.PlaybackListener?,
        url: String,
        e: Throwable
    ) {
        AppLog.logDebug("[로그인중복] error: " + e.message)
        if (e is HttpException) {
            AppLog.logDebug("getEpisode() errorCode: " + e.code())
        }
        // With canPlayDownloaded set, the downloaded entry is played, so item must be non-null.
        // Otherwise the error is checked for a duplicate-login response.
        if (canPlayDownloaded) {
            currentEpisode = item?.episode
            doPlayDownload2(path, item?.downloadInfo!!)
            callback?.onEpisodeSelected(path, url)
        } else {
            runSafely { handleLoginError(e) }
        }
    }

    /**
     * Acts only on an HTTP 400 whose error body parses to an ErrorApi of type DUPLICATE_LOGIN. It
     * then shows the server message over the current activity, which must be a MainActivity, and
     * logs the user out. Any other error is dropped.
     */
    private fun handleLoginError(e: Throwable) {
        if (e is HttpException) {
            if (e.code() == 400 && e.response() != null) {
                if (e.response()?.errorBody() != null) {
                    val type = object : TypeToken<ErrorApi>() {
                    }.type
                    val gson = ApiClient.getGson()
                    val error = e.response()?.errorBody()?.string()
                    val errBody: ErrorApi = gson.fromJson(error, type) ?: return
                    AppLog.logDebug("[로그인중복] error400: $errBody")

                    if (errBody.error != null && errBody.error?.type == "DUPLICATE_LOGIN") {
                        DialogManager.showConfirmDialog(
                            PbApplication.instance.currentActivity as MainActivity,
                            title = "동시 접속 되었습니다.",
                            message = errBody.error?.message,
                            buttonText = "확인",
                            listener = null
                        )
                        MyInfoManager.getInstance().logout()
                    }
                }
            }
        }
    }

    /**
     * Not started for live streams. Each call disposes the previous ticker, so only one runs.
     * Every second, on the main thread, while non-live content plays, it posts progress, saves
     * history once historyLogIntervalMs has passed since lastLogTimeMs, and applies the pending
     * seek window when no ad plays.
     */
    private fun startPositionTimer() {
        if (currentLive != null) {
            return
        }
        historyLogIntervalMs = PrefsManager.getInstance().getInt("PLAY_HISTORY_LOG_TIME", 5) * 1000
        loadEpisodeDisposable?.dispose()
        loadEpisodeDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe {
                if (player != null && currentLive == null && player!!.isPlaying) {
                    val position = (player!!.currentPosition / 1000).toInt()
                    // The progress type prefers AD over EPISODE, in the same order that
                    // dispatchPlaybackAction uses.
                    var source = PlaybackEvent.MediaType2.NONE
                    if (currentPreroll != null) {
                        source = PlaybackEvent.MediaType2.AD
                    } else if (currentLive != null) {
                        source = PlaybackEvent.MediaType2.LIVE
                    } else if (currentEpisode != null) {
                        source = PlaybackEvent.MediaType2.EPISODE
                    }
                    PlaybackEventBus.postPlaybackEvent(ProgressEvent(source, position))
                    if (lastLogTimeMs == 0L || System.currentTimeMillis() - lastLogTimeMs >= historyLogIntervalMs) {
                        saveEpisodeProgress()
                    }
                    // Jumps to the seek target once playback passes the threshold
                    if (currentPreroll == null && hasPendingSeekTarget()) {
                        // Compared in whole seconds. With adSkipStartSec at 120, a tick at 121
                        // seeks to adSkipEndSec; positions up to 120 play on.
                        if (position > adSkipStartSec!!) {
                            seek(adSkipEndSec!!)
                        }
                    }
                }
            }
    }

    /**
     * Starts a live track. An ad still playing is logged as ended, the player is rewound and held,
     * and the live track is made current before a cast pre-roll is requested. An ad with content
     * plays first, and the live stream follows from the STATE_ENDED handler. No ad, or a failed
     * request, starts the live stream and its live log sender at once.
     */
    private fun playLive(live: DownloadMeta, callback: PlaybackController.PlaybackListener?) {
        if (currentPreroll != null) {
            AppLog.logWarning("[PREROLLS] ")
            sendAdEndLog()
        }
        stopPlayback()
        canPlayDownloaded = false
        currentLive = live
        callback?.onMainRequested()
        prerollRepository.fetchCastPreroll(live.id)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ preroll ->
                if (preroll?.ad != null) {
                    currentPreroll = preroll
                    dispatchPlaybackAction(PlaybackAction.LOAD)
                    startPlayback(ContentType.ADVERTISE, currentPreroll!!.ad!!.media!!)
                } else {
                    currentPreroll = null
                    dispatchPlaybackAction(PlaybackAction.LOAD)
                    startPlayback(ContentType.LIVE, live.source)
                    liveLogSender.start(live.id, live.id)
                }
            }, { e ->
                e.printStackTrace()
                AppLog.logDebug("getLivePreroll no ad")
                currentPreroll = null
                dispatchPlaybackAction(PlaybackAction.LOAD)
                startPlayback(ContentType.LIVE, live.source)
                liveLogSender.start(live.id, live.id)
            })
    }

    /**
     * Posts ad progress every second while an ad plays in front of a live stream, always tagged
     * AD. Ticks with no ad or no live track post nothing.
     */
    private fun startLivePrerollTimer() {
        AppLog.logDebug("[LIVE LOG] start live preroll progress timer")
        livePrerollTimer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe {
                if (player != null && player!!.isPlaying) {
                    val preroll = currentPreroll
                    if (preroll != null) {
                        val live = currentLive
                        if (live != null) {
                            var source = PlaybackEvent.MediaType2.NONE
                            if (preroll != null) {
                                source = PlaybackEvent.MediaType2.AD
                            } else if (live != null) {
                                source = PlaybackEvent.MediaType2.LIVE
                            } else if (currentEpisode != null) {
                                source = PlaybackEvent.MediaType2.EPISODE
                            }
                            val position = (player!!.currentPosition / 1000).toInt()
                            PlaybackEventBus.postPlaybackEvent(ProgressEvent(source, position))
                        }
                    }
                }
            }
    }

    /**
     * Counts seconds into liveElapsedSec on the io scheduler until sendLiveEndLog stops it.
     */
    private fun startLiveProgressTimer() {
        AppLog.logDebug("[LIVE LOG] start live progress timer")
        liveDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { elapsed ->
                liveElapsedSec = elapsed
            }
    }

    /**
     * Reads the JSON that saveCurrentEpisode wrote. A missing, empty or unparsable value gives
     * null; parse errors are printed, not thrown.
     */
    private fun loadSavedEpisode(): EpisodeEntity? {
        val prefs = applicationContext.getSharedPreferences(
            prefsName, MODE_PRIVATE
        )
        val json = prefs.getString(episodeJsonKey, null)
        val gson = Gson()
        if (json != null && !json.isEmpty()) {
            try {
                return gson.fromJson(json, EpisodeEntity::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        return null
    }

    /**
     * Stops any running server before it starts a fresh one. A failure is logged and recorded to
     * Crashlytics, and player setup continues without the server.
     */
    private fun restartLocalServer() {
        try {
            if (localServer == null) {
                localServer = LocalFileServer()
            } else {
                localServer!!.stop()
                localServer = null
                localServer = LocalFileServer()
            }

            localServer!!.start()
        } catch (e: Throwable) {
            AppLog.logError("restartLocalServer failed: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The session handles transport, media-button and queue commands. Its token becomes the
     * browser session token, so connected clients control this session, and tapping it opens
     * PreTaskActivity. It is made active only after its callback is set.
     */
    private fun initMediaSession() {
        val mediaSession = MediaSessionCompat(baseContext, "PBPlayerService")
        mediaSession.setFlags(
            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
        )
        sessionToken = mediaSession.sessionToken
        this.mediaSession = mediaSession
        this.mediaSession.setSessionActivity(
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, PreTaskActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        this.mediaSession.setCallback(mediaSessionCallback)
        this.mediaSession.isActive = true
        AppLog.logWarning("[서비스] readyToMediaControl")

    }

    /**
     * Rewinds and clears playWhenReady but keeps the source. Because seek clamps into a pending
     * window, the target 0 becomes adSkipStartSec while a window is set.
     */
    private fun stopPlayback() {
        seek(0)
        player?.playWhenReady = false
    }

    /**
     * Registers changePlayStateReceiver at a very high priority. runSafely swallows any failure,
     * and onDestroy unregisters the same receiver.
     */
    @SuppressLint("WrongConstant", "UnspecifiedRegisterReceiverFlag")
    private fun registerMediaReceiver() {
        runSafely {
            connectivityFilter.addAction("android.intent.action.MEDIA_BUTTON")
            connectivityFilter.addAction("android.media.AUDIO_BECOMING_NOISY")
            connectivityFilter.priority = 1000000000
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 on, an export flag is passed.
                registerReceiver(changePlayStateReceiver, connectivityFilter, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(changePlayStateReceiver, connectivityFilter)
            }
        }
    }

    /**
     * Stops the position ticker and zeroes lastLogTimeMs, so the next ticker saves history on its
     * first tick.
     */
    private fun cancelPositionTimer() {
        loadEpisodeDisposable?.dispose()
        lastLogTimeMs = 0L
    }

    /**
     * Registers the cellular network callback; runSafely swallows any error.
     */
    private fun scheduleLoginCheck() {
        runSafely { registerNetworkCallback(this) }
    }

    /**
     * Leaves the foreground state, which removes the notification, then stops the service.
     */
    private fun stopService() {
        AppLog.logWarning("[서비스] 종료 ")
        stopForeground(true)
        stopSelf()
    }

    /**
     * Cancels any countdown and sets both sleep counters to -1, the no-timer value that
     * startSleepTimer and the STATE_ENDED handler check. It runs in onCreate, in onDestroy and
     * before a new timer is set.
     */
    fun releaseTimer() {
        AppLog.logDebug("[TIMER] releaseTimer()")
        if(sleepTimer != null) {
            sleepTimer?.cancel()
            sleepTimer = null
        }
        bufferedCount = -1
        bufferingCount = -1
    }

    /**
     * Returns 1f when no player exists.
     */
    fun getPlaybackSpeed(): Float {
        return player?.playbackParameters?.speed ?: 1f
    }

    /**
     * Takes whole seconds. While a seek window is set, a target before its start moves to the
     * start, so with 120 to 300 a target of 50 becomes 120. The paused position is captured first,
     * for PLAY_TIME logging.
     */
    fun seek(position: Int) {
        if (player != null) {
            savePausedPosition()
            var pos = position
            if(hasPendingSeekTarget()){
                if(pos < adSkipStartSec!!)
                {
                    pos = adSkipStartSec!!
                }else if(pos > adSkipEndSec!!)
                {
                    pos = adSkipStartSec!!
                }
            }
            player!!.seekTo((pos * 1000).toLong())
        }
    }

    /**
     * Moves to the next episode. The download branch runs when currentMediaId is PLAYLIST_DOWNLOAD
     * and plays the entry just before the current one, so index 2 goes to 1. Index 0 falls through
     * to the last-episode dialog and stops playback. The cast branch follows paging.prev and
     * passes castId as the tag. Exceptions are recorded to Crashlytics.
     */
    fun playNext() {
        try {
            if (currentEpisode != null && currentMediaId == "PLAYLIST_DOWNLOAD") {
                var curPosInDownList: Int

                curPosInDownList = 0
                while (curPosInDownList < downloadPlaylist.size) {
                    // When lastMediaId is set, it is compared with each episodeId instead of
                    // the current episode. On a match it is cleared first, so the jump happens
                    // only once.
                    if(lastMediaId.isNotEmpty() && downloadPlaylist.size > 0) {
                        if (downloadPlaylist[curPosInDownList].episodeId == lastMediaId) {
                            lastMediaId = ""

                            val castId = downloadPlaylist[curPosInDownList].castId
                            val episodeId = downloadPlaylist[curPosInDownList].episodeId
                            playEpisode(castId, episodeId)
                            return
                        }
                    } else if (
                        downloadPlaylist[curPosInDownList].episodeId == currentEpisode!!.id &&
                        (curPosInDownList - 1) >= 0
                    ) {
                        val castId = downloadPlaylist[curPosInDownList - 1].castId
                        val episodeId = downloadPlaylist[curPosInDownList - 1].episodeId
                        currentPreroll?.let {
                            AppLog.logInfo("SERVERLOG goNext")
                        }
                        playEpisode(castId, episodeId)
                        return
                    }
                    curPosInDownList++
                }


            } else {
                // With no paging.prev link, a toast shows if the app is in front and playback
                // stops. An empty link skips the play below and reaches the dialog and the stop.
                if (currentEpisode?.paging?.prev == null) {
                    if (PbApplication.instance.isAppForegrounded && PbApplication.context != null)
                        Toast.makeText(
                            PbApplication.context,
                            R.string.player_last_episode,
                            Toast.LENGTH_SHORT
                        ).show()
                    stopPlayback()
                    return
                }

                if (currentEpisode != null &&
                    currentEpisode!!.paging != null &&
                    currentEpisode!!.paging!!.prev != null &&
                    !currentEpisode!!.paging?.prev.contentEquals("")
                ) {
                    currentPreroll?.let {
                        AppLog.logInfo("SERVERLOG goNext")
                    }
                    playEpisode(
                        currentEpisode!!.channel!!.id,
                        currentEpisode!!.paging!!.prev!!,
                        castId
                    )
                    return
                }
            }

            if (DialogManager.isMainPlayerVisible())
                DialogManager.showConfirmDialog(
                    PbApplication.instance.currentActivity,
                    PbApplication.instance.getString(R.string.player_last_episode)
                )
            stopPlayback()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
        }
    }

    /**
     * Logs how much of the current ad played, in whole seconds. The ad counts as a success unless
     * a positive successSeconds is larger than the played time: with 15, 14 s fails and 15 s
     * succeeds. An audio-type preroll goes to sendAdCm with its episode; others with an ad number
     * and cast id go to sendLiveCm. Nothing is sent at 0 s.
     */
    fun sendAdEndLog() {
        AppLog.logInfo("SERVERLOG sendADEndLog() $currentPreroll")
        if (currentPreroll == null) {
            return
        }

        //in seconds
        val currentDuration = (player!!.currentPosition / 1000.0).toInt()
        var isSuccess = false
        if (currentPreroll!!.successSeconds > 0 && currentPreroll!!.successSeconds > currentDuration) {
            isSuccess = false
        } else {
            isSuccess = true
        }

        if (currentLive != null) {
            stopLivePrerollTimer()
        }

        AppLog.logDebug("currentDuration = $currentDuration")

        if (currentDuration > 0 &&
            !currentPreroll!!.ad?.no.isNullOrEmpty() &&
            !currentPreroll!!.castId.isNullOrEmpty() &&
            !currentPreroll!!.productType.isNullOrEmpty() &&
            currentPreroll!!.productType == PrerollApi.audioTag
        ) {
            AppLog.logInfo("SERVERLOG setEpisodePrerollLog")

            playLogger.sendAdCm(
                PrerollLog(
                    currentPreroll!!.ad!!.no!!,
                    currentPreroll!!.castId!!,
                    currentPreroll!!.episodeId,
                    isSuccess,
                    currentDuration,
                    false,
                    "APP"
                )
            )
        } else if (currentDuration > 0 &&
            !currentPreroll!!.ad?.no.isNullOrEmpty() &&
            !currentPreroll!!.castId.isNullOrEmpty()
        ) {
            playLogger.sendLiveCm(
                PrerollLog(
                    currentPreroll!!.ad!!.no!!,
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

    /**
     * Mirror of playNext. In download mode it plays the entry after the current one, so index 1
     * goes to 2, unless lastPath names an entry. In cast mode it follows paging.next. When no
     * later download entry exists, it only shows the first-episode dialog and leaves playback as
     * it is.
     */
    fun playPrevious() {
        try {
            if (currentEpisode != null && currentMediaId == "PLAYLIST_DOWNLOAD") {
                var curPosInDownList: Int
                curPosInDownList = 0
                while (curPosInDownList < downloadPlaylist.size) {
                    // lastPath takes priority over the current episode. It is cleared on a match
                    // so it is used only once.
                    if(lastPath.isNotEmpty() && downloadPlaylist.size > 0) {
                        if (downloadPlaylist[curPosInDownList].episodeId == lastPath) {
                            lastPath = ""
                            val castId = downloadPlaylist[curPosInDownList].castId
                            val episodeId = downloadPlaylist[curPosInDownList].episodeId
                            playEpisode(castId, episodeId)
                            return
                        }
                    } else if (
                        downloadPlaylist[curPosInDownList].episodeId == currentEpisode!!.id &&
                        curPosInDownList + 1 < downloadPlaylist.size
                    ) {
                        val castId = downloadPlaylist[curPosInDownList + 1].castId
                        val episodeId = downloadPlaylist[curPosInDownList + 1].episodeId
                        playEpisode(castId, episodeId)
                        return
                    }
                    curPosInDownList++
                }
            } else {
                if (currentEpisode?.paging?.next == null) {

                    if (PbApplication.instance.isAppForegrounded && PbApplication.context != null)
                        Toast.makeText(
                            PbApplication.context,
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
                    playEpisode(
                        currentEpisode!!.channel!!.id,
                        currentEpisode!!.paging!!.next!!,
                        castId
                    )
                    return
                }
            }

            if (DialogManager.isMainPlayerVisible())
                DialogManager.showConfirmDialog(
                    PbApplication.instance.currentActivity,
                    PbApplication.instance.getString(R.string.player_first_episode)
                )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
        }
    }

    /**
     * Refreshes the notification for whatever is current: an ad first, then live, then the
     * episode. On API 24 and up, PbNotificationManager builds it from the session. Below that,
     * PlayerNotificationManager builds it with a stop flag of 1 when not playing, and the service
     * goes foreground with id 1313, swallowing any error. Nothing is shown when the needed live
     * track or episode is absent.
     */
    fun updateNotification() {
        AppLog.logInfo("[서비스] 알림창 업데이트")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
                val needToStop = if (!isPlaybackActive()) 1 else 0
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
                            notificationBuilder.notificationUpdate(
                                this,
                                needToStop,
                                currentLive!!,
                                currentPlayable,
                                null
                            )
                        } else if (currentEpisode != null) {
                            notificationBuilder.notificationUpdate(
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
                                .notificationUpdate(this, needToStop, currentLive!!, currentPlayable)
                        } else {
                            return
                        }
                    }
                    PlayerNotificationManager.NotificationType.EPISODE -> {
                        notification = when {
                            currentEpisode != null -> {
                                // Channels of type J pass castId as an extra argument to the
                                // notification builder.
                                if (currentEpisode!!.channel != null && currentEpisode!!.channel!!.type == "J") {
                                    notificationBuilder
                                        .notificationUpdate(
                                            this,
                                            needToStop,
                                            currentEpisode!!,
                                            currentPlayable,
                                            castId.toString()
                                        )
                                } else {
                                    notificationBuilder
                                        .notificationUpdate(this, needToStop, currentEpisode!!, currentPlayable)
                                }
                            }
                            else -> {
                                return
                            }
                        }
                    }
                    else -> return
                }
                notification?.let { this.startForeground(1313, it) }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * True while a source is set. stop and restartLive clear it.
     */
    fun hasLoader() = mediaSource != null

    /**
     * Drops any earlier subscription first, so one observer listens. Status updates from
     * DownloadManager3 are delivered on the main thread to onDownloadCompleted.
     */
    fun initDownloadObserver() {
        AppLog.logDebug("initDownloadObserver")
        releaseDownloadObserver()
        val subscribeOn = DownloadManager3.statusSubject.subscribeOn(Schedulers.io2())
        downloadSubscription = subscribeOn.observeOn(Schedulers.mainThread()).subscribe(
            { item -> onDownloadCompleted(item) },
            { throwable -> logError(throwable) }
        )
        analytics.register()
    }

    /**
     * Sets the window end. Once both ends are known, it posts DurationChangedEvent and seeks to
     * the window start.
     */
    fun onDurationChanged(duration: Int) {
        adSkipEndSec = duration
        if (hasPendingSeekTarget()) {
            AppEventBus.post(DurationChangedEvent())
            seek(adSkipStartSec!!)
        }
    }

    /**
     * Sets the window start in seconds. hasPendingSeekTarget stays false until onDurationChanged
     * supplies the end.
     */
    fun setPendingPosition(seconds: Int) {
        adSkipStartSec = seconds
        AppEventBus.post(PendingPositionEvent())
    }

    /**
     * Adds rewind and forward buttons whose labels and icons follow the saved skip seconds. Only
     * 5, 10 and 15 have icons of their own, so a saved 20 shows the 30 icon with a 20 label.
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
     * Replaces the contents of both lists with the given entries. Later changes to the caller's
     * list do not reach them.
     */
    fun setDownloadPlaylist2(list: java.util.ArrayList<DownloadPlayListItem>) {
        if (downloadPlayListItems == null) {
            downloadPlayListItems = java.util.ArrayList<DownloadPlayListItem>()
        }
        downloadPlayListItems!!.clear()
        downloadPlayListItems!!.addAll(list)
        downloadPlaylist.clear()
        downloadPlaylist.addAll(list)
        AppLog.logDebug("[DOWNLOAD PLAY] setDownloadPlaylist() size = ${downloadPlayListItems!!.size}")
    }

    fun hasPendingSeekTarget(): Boolean {
        return adSkipStartSec != null && adSkipEndSec != null
    }

    /**
     * True when the current episode comes from a download.
     */
    fun isLocalPlayback(): Boolean {
        return isActive
    }

    /**
     * False without a player. Otherwise the isContinuePlaying override is checked before the
     * player state.
     */
    fun isPrerollPlaying(): Boolean {
        val player = this.player
        if (player == null) return false
        if (isContinuePlaying) return true
        return player.isPlaying() && currentPreroll != null
    }

    /**
     * True for any non-live playback, ads included, since currentPreroll is not checked.
     */
    fun isPlayingEpisode(): Boolean {
        val player = this.player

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
     * The playing check most callers use; it returns false without a player.
     */
    fun isPlaybackActive(): Boolean {
        val player = this.player
        return if (player == null) false
        else if (isContinuePlaying) true
        else player.isPlaying()
    }

    /**
     * Appends without checking for duplicates. List order is play order.
     */
    fun addLiveTrack(liveInfo: DownloadMeta) {

        AppLog.logDebug("[MUSICPOD] id: ${liveInfo.id}, title: ${liveInfo.title}")
        liveList.add(liveInfo)
    }

    /**
     * The saved forward step takes priority, and the argument is only its default. With 30 s saved
     * at 100.4 s, the target is (100400 + 30000) / 1000, which truncates to 130.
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
     * Posts PAUSE before pausing. Saving progress and stopping the timers then follow from
     * onIsPlayingChanged.
     */
    fun pauseByUser() {
        AppLog.w("[서비스] 사용자 일시중지 ")
        dispatchPlaybackAction(PlaybackAction.PAUSE)
        player?.pause()
        player?.setPlayWhenReady(false)
    }

    /**
     * Same as fastForward with the saved back step. With 15 s saved at 40.2 s, the target is 25 s.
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
     * Resumes or starts playback. Streaming first needs data-network consent, and agreeing calls
     * play2 again. A live stream is prepared again, jumping to the live edge unless an ad is
     * playing. With no source, currentEpisode is started from its URL and the method returns;
     * otherwise speed is applied and playWhenReady is set.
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
                player?.seekToDefaultPosition()
                player?.prepare()
            } else {
                player?.prepare()
            }
        }
        if (mediaSource == null) {
            currentEpisode?.let { episode ->
                startPlayback(ContentType.EPISODE, episode.media!!.url)
                return
            }
        }
        applyPlaybackSpeed()
        player?.setPlayWhenReady(true)
    }

    fun cancelSleepTimer() {
        AppLog.logDebug("[TIMER] cancelTimer")
        sleepTimer?.cancel()
    }

    /**
     * Plays an episode by channel id and episode id. It stops the current item, looks for a
     * downloaded copy, and asks for data consent when streaming. With a network it fetches the
     * episode and hands the result to onEpisodeLoaded or onEpisodeLoadError. Without a network
     * only a downloaded copy plays; otherwise nothing happens. A startPosition of -1 resumes from
     * the saved point.
     */
    fun playEpisode(
        castId: String,
        episodeId: String,
        tag: String? = null,
        startPosition: Int = -1,
        listener: PlaybackController.PlaybackListener? = null
    ) {
        stopPlayback()
        updatePlaybackState(true)
        val downloadInfo = buildDownloadPlayInfo(episodeId, castId)
        val isDownloaded = downloadInfo != null
        if (!isDownloaded && NetworkStatus.hasActiveTransport()) {
            AppLog.w("[사비스] 데이터 통신 모드 && 스트림 재생 모드")
            if (!DialogManager.checkDataNetwork(object : DataNetworkDialog.OnDataAgreeListener {
                    override fun onAgreed() = playEpisode(castId, episodeId, tag, startPosition, listener)
                })) return
        }
        AppLog.w("[로그인중복] 네트워크 통신 모드 : ${NetworkStatus.hasActiveTransport()}  스트림 재생 모드 : ${!isDownloaded}")
        // From here isActive reflects whether a downloaded copy exists. That changes the consent
        // checks in startPlayback and play2 and the fallback paths in onEpisodeLoaded.
        this.isActive = isDownloaded
        this.playOption = tag
        this.isLoggedIn = MyInfoManager.getInstance().isLoggedIn()
        currentPlaylistType = if (PlaybackController.getPlaylistMode() == "PLAYLIST_DOWNLOAD") "PLAYLIST_DOWNLOAD" else "PLAYLIST_CAST"
        if (NetworkStatus.isNetworkAvailable()) {
            // fetch the episode from the server and start playback on the main thread
            episodeRepository.getEpisode(castId, episodeId, true, true, false, tag)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { episodeEntity ->
                        onEpisodeLoaded(this, downloadInfo, castId, episodeId, listener, tag, startPosition, episodeEntity)
                    },
                    { throwable ->
                        onEpisodeLoadError(downloadInfo, castId, listener, episodeId, throwable)
                    }
                )
            return
        }
        if (isActive) {
            currentEpisode = downloadInfo?.episode
            doPlayDownload2(castId, downloadInfo?.downloadInfo!!)
            listener?.onEpisodeSelected(castId, episodeId)
        }
    }

    /**
     * A pre-roll is wanted only when all of these hold: the episode is not adult-only or the
     * status code is 2018061515, its cash price is zero or absent, and DownloadManager2 does not
     * report it as downloaded. A lookup error counts as not downloaded.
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
            if ((currentEpisode!!.pay?.cash ?: 0L) <= 0 && !isDownloaded) {
                return true
            }
        }
        return false
    }

    /**
     * Posts LOAD while the old type is still set, then clears the saved episode and all current
     * content and the castId tag.
     */
    fun resetPlayback() {
        stopPlayback()
        saveCurrentEpisode(true)
        dispatchPlaybackAction(PlaybackAction.LOAD)
        currentLive = null
        currentEpisode = null
        currentPreroll = null
        castId = null
    }

    /**
     * The app's own package and the one listed agent package get a root named after the app. Only
     * the three listed car packages get the browsable tree, limited to four root children. Every
     * other caller gets null and is refused.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        AppLog.w("[서비스] onGetRoot clientPackageName : $clientPackageName ")
        if (clientPackageName == packageName
            || clientPackageName.contains("com.samsung.android.bixby.agent")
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
        extras.putInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_LIMIT", 4)
        return BrowserRoot(AutoMediaTree.rootId, extras)
    }

    /**
     * Clears both window ends together and posts PlainEvent.
     */
    fun clearPendingSeek() {
        adSkipStartSec = null
        adSkipEndSec = null
        AppEventBus.post(PlainEvent())
    }

    /**
     * Answers browse requests by parent id. The error and login-required ids publish an error
     * state and send no children. Local lists are sent at once. Remote lists are loaded by
     * AutoMediaTree, and the result is detached so it can be sent later. Account lists send
     * login-required items when logged out, and unknown ids send null.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        AppLog.w("[서비스] result : $result parentId : $parentId onLoadChildren")
        if (parentId == AutoMediaTree.errorId) {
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
            result.sendResult(autoMediaTree.getRootItems(this))
            return
        }
        if (parentId == AutoMediaTree.recentId) {
            result.sendResult(autoMediaTree.getRecentItems(this))
            return
        }
        if (parentId == AutoMediaTree.subscriptionId) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                autoMediaTree.loadSubscriptions(result)
                result.detach()
                return
            }
            result.sendResult(autoMediaTree.getLoginRequiredItems(this))
            return
        }
        if (parentId == AutoMediaTree.popularId) {
            autoMediaTree.loadPopular(result)
            result.detach()
            return
        }
        if (parentId == AutoMediaTree.likedId) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                autoMediaTree.loadLiked(result)
                result.detach()
                return
            }
            result.sendResult(autoMediaTree.getLoginRequiredItems(this))
            return
        }
        if (parentId == AutoMediaTree.playlistId) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                autoMediaTree.loadPlaylists(result)
                result.detach()
                return
            }
            result.sendResult(autoMediaTree.getLoginRequiredItems(this))
            return
        }
        if (parentId == AutoMediaTree.newEpisodesId) {
            autoMediaTree.loadNewEpisodes(result)
            result.detach()
            return
        }
        if (parentId == AutoMediaTree.recommendedId) {
            autoMediaTree.loadRecommended(result)
            result.detach()
            return
        }
        if (parentId == AutoMediaTree.myChannelsId) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                autoMediaTree.loadMyChannels(result)
                result.detach()
                return
            }
            result.sendResult(autoMediaTree.getLoginRequiredItems(this))
            return
        }
        if (parentId == AutoMediaTree.downloadsId) {
            result.sendResult(autoMediaTree.getDownloadItems(this))
            return
        }
        if (parentId.startsWith(AutoMediaTree.channelPrefix)) {
            autoMediaTree.loadChannelEpisodes(result, parentId)
            result.detach()
            return
        }
        result.sendResult(null)
    }

    /**
     * Empties the queue and sets the index back to 0.
     */
    fun clearLiveTracks() {
        AppLog.logDebug("[MUSICPOD] clear live track ")
        liveIndex = 0
        liveList.clear()
    }

    /**
     * The value is saved first, so later items keep it. applyPlaybackSpeed may still force 1.0 for
     * ads and restricted episodes.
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
     * Ignored while an ad or a live stream plays. Int.MAX_VALUE only records stop-at-end and
     * publishes it. Other values count down minutes × 60000 + 1000 ms. CountDownTimer delivers its
     * first tick at once and that tick subtracts 1000, so 5 minutes starts from 301000 and first
     * publishes 300000.
     */
    fun setSleepTimer(minutes: Int) {
        if (currentPreroll == null) {
            if (currentLive == null) {
                AppLog.logDebug("[TIMER] minutes: $minutes timerProgress: $bufferedCount")
                releaseTimer()
                if (minutes == Int.MAX_VALUE) {
                    bufferingCount = minutes
                    showProgressNotification(minutes)
                } else {
                    bufferingCount = minutes
                    bufferedCount = minutes * 60000 + 1000
                    AppLog.logDebug("[TIMER] countDownProgressValue : $bufferedCount")
                    startSleepTimer()
                }
            }
        }
    }

    /**
     * Restarts the current live stream. When a player exists, any ad is dropped and the player and
     * source stop. Then the ad ticker stops, isActive returns to false, LOAD is posted, and the
     * live URL starts again with stats tracking.
     */
    fun restartLive() {
        val player = this.player
        if (player != null) {
            if (currentPreroll != null) {
                currentPreroll = null
            }
            player.stop()
            mediaSource = null
        }
        stopLivePrerollTimer()
        isActive = false
        dispatchPlaybackAction(PlaybackAction.LOAD)
        currentLive?.let { live ->
            startPlayback(ContentType.LIVE, live.source)
            liveStatsTrackerLazy.value.trackLive(live.id, live.id)
        }
    }

    fun getPendingDuration(): Int? {
        return adSkipEndSec
    }

    /**
     * Ends the current ad and moves on to the main content. The ad is logged; then a live stream
     * is restarted, or for an episode the ad is cleared and play2 starts it. Nothing happens
     * without an ad or when the ad's dilo is set.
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
                    stopPlayback()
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
     * Returns false in every case.
     */
    fun isRemotePlayback(): Boolean {
        return false
    }

    /**
     * Uses the same id 1313 as the other foreground calls, so one notification is replaced. From
     * API 29 on, it declares the media playback type. Failures are logged and recorded, not
     * thrown.
     */
    fun startForegroundNotification(notification: Notification) {
        AppLog.w("[서비스] 포그라운드 시작")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1313, notification, FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(1313, notification)
            }
        } catch (e: Exception) {
            AppLog.w("[서비스] 포그라운드 시작 실패: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // Checks whether the current episode may be played; otherwise shows the matching dialog
    private fun checkEpisodeAccess(playlistId: String, episodeId: String?, castId: String) {
        // For channels of type J, only a dialog is shown and nothing plays.
        if (currentEpisode?.channel != null && currentEpisode?.channel?.type == "J") {
            DialogManager.showTwoButtonDialog(
                    PbApplication.instance.currentActivity,
                    PbApplication.instance.getString(R.string.can_not_play_pay),
                    PbApplication.instance.getString(R.string.can_not_play_downloaded_magazine),
                    null, null, null, null
            )
        } else {
            // A ticket episode shows a notice and then plays from 0. Without the main player
            // visible, the episode also plays from 0. With the main player visible, a cash dialog
            // opens, and playback starts from 0 when the dialog or its web view closes.
            if (currentEpisode?.pay!!.remainsForFree == "ticket") {
                DialogManager.showTwoButtonDialog(
                        PbApplication.instance.currentActivity,
                        PbApplication.instance.getString(R.string.can_listen_after_buy_ticket),
                        null, null, null, null, null
                )
                currentEpisode!!.media!!.playSeconds = 0
                play2()
                return
            }
            if (DialogManager.isMainPlayerVisible()) {
                val data = EpisodeCashData(playlistId, episodeId, castId, currentEpisode!!.title, null, null)
                val cashUseOrChargeDialog = CashUseOrChargeDialog.newInstance(data)
                cashUseOrChargeDialog.setCloseListener(object : OnClosedListener {
                    override fun onClosed() {
                        currentEpisode!!.media!!.playSeconds = 0
                        play2()
                    }
                })
                cashUseOrChargeDialog.setWebviewListener(object : OnClosedListener {
                    override fun onClosed() {
                        currentEpisode!!.media!!.playSeconds = 0
                        play2()
                    }
                })
                (PbApplication.instance.currentActivity as? FragmentActivity)?.supportFragmentManager?.let { cashUseOrChargeDialog.show(it, cashUseOrChargeDialog.tag) }
            } else {
                currentEpisode!!.media!!.playSeconds = 0
                play2()
            }
        }
    }

    private fun stopLiveProgressTimer() {
        AppLog.instance.logDebug("[LIVE LOG] stop live progress timer")
        liveDisposable?.dispose()
    }

    // 재생 위치 저장
    private fun savePlaybackPosition() {
        // Only downloaded episodes with no ad store their position, and only once the duration is
        // known; C.TIME_UNSET marks an unknown duration. Both values are in milliseconds.
        if (isActive && currentEpisode != null && currentPreroll == null) {
            player?.let { player ->
                if (player.duration > 0 && player.duration != C.TIME_UNSET) {
                    DownloadInfoStore.getInstance().updatePlayTime(
                            currentEpisode!!.id,
                            player.currentPosition,
                            player.duration
                    )
                }
            }
        }
    }

    // setup mediasource
    private fun setupMediaSource(url: String) {
        // Builds an HTTP source that follows cross-protocol redirects and sends a fixed user
        // agent. It is wrapped in DefaultDataSource, so file and content URIs load too. URLs
        // containing m3u8 use HLS with chunkless preparation, and all others are progressive. The
        // new source replaces the player's current one, and preparation starts.
        val httpSourceFactory = DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .apply {
                    setUserAgent("Podbbang")
                }

        val upstreamFactory = DefaultDataSource.Factory(applicationContext, httpSourceFactory)

        mediaSource =
            if (url.contains("m3u8")) {
                HlsMediaSource.Factory(upstreamFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(MediaItem.fromUri(url))
            } else {
                ProgressiveMediaSource.Factory(upstreamFactory)
                    .createMediaSource(MediaItem.fromUri(url))
            }

        AppLog.instance.logDebug("url: $url, isDownload: $isActive")

        player?.setMediaSource(mediaSource!!)
        player?.prepare()
    }


    /**
     * Publishes media id, title, artist, cover and duration. An ad shows the ad label with the
     * live or episode artist and duration 0. A live stream uses duration -1. An episode takes the
     * player's duration. When neither a live track nor an episode is set, nothing is published.
     */
    private fun updateMediaMetadata() {
        var mediaId = ""
        var title = ""
        var artist = ""
        var coverImage = ""

        val live = currentLive
        val episode = currentEpisode
        if (currentPreroll != null) {
            if (live != null) {
                mediaId = live.id
                title = PbApplication.context.getString(R.string.playing_advertisement)
                artist = live.artist
                coverImage = live.coverImage
            } else if (episode != null) {
                mediaId = episode.id
                title = PbApplication.context.getString(R.string.playing_advertisement)
                artist = episode.channel!!.title.toString()
                coverImage = episode.channel!!.image.toString()
            }
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
        } else {
            if (live != null) {
                mediaId = live.id
                title = live.title
                artist = live.artist
                coverImage = live.coverImage
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L)
            } else if (episode != null) {
                mediaId = episode.id
                title = episode.title
                artist = episode.channel!!.title!!
                coverImage = episode.channel!!.image!!

                if (player != null) {
                    metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player!!.duration)
                }
            }
        }

        AppLog.instance.logWarning("[서비스] 오디오 메타정보 등록 mediaId: $mediaId title: $title artist: $artist")

        if (mediaId == "") {
            return
        }

        metadataBuilder.apply {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, coverImage)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
        }

        mediaSession.setMetadata(metadataBuilder.build())
    }

    // Ads and restricted episodes (unverified adult, unpaid) always play at normal speed
    private fun applyPlaybackSpeed() {
        // With a saved speed of 1.5, a free episode plays at 1.5 and an unpaid episode that has
        // pay data plays at 1.0. Pitch stays 1.0 in every case.
        if (currentPreroll == null && currentAd == null) {
            val episode = currentEpisode
            val restricted = episode != null &&
                    ((episode.isAdultOnly && AppUtils.getInstance().getUserStatusCode() != 2018061515) ||
                            (episode.pay != null && !episode.isPaid))
            if (!restricted) {
                val speed = PrefsManager.getInstance().getFloat("PLAYER_SETTING_SPEED", 1.0f)
                player?.setPlaybackParameters(PlaybackParameters(speed, 1.0f))
                return
            }
        }
        player?.setPlaybackParameters(PlaybackParameters(1.0f, 1.0f))
    }

    /**
     * Rebuilds the session state on each call: metadata first, then playing or paused with the
     * player's position and speed, the allowed actions, the custom skip buttons and the queue.
     * While an ad is current the action set is smaller and there are no skip buttons.
     */
    private fun updatePlaybackState(isPlaying: Boolean) {
        val stateBuilder = PlaybackStateCompat.Builder()
        updateMediaMetadata()
        if (isPlaying) {
            val player = this.player
            if (player != null) {
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, player.currentPosition, getPlaybackSpeed())
            } else {
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f)
            }
            if (currentAd == null && currentPreroll == null) {
                AppLog.logDebug(currentEpisode?.title + " position : " + this.player?.currentPosition.toString())
                stateBuilder.setActions(4474L)
                updateCustomActions(stateBuilder)
            } else if (currentPreroll != null) {
                // while an ad plays only play/pause are offered
                stateBuilder.setActions(2L)
            } else {
                stateBuilder.setActions(514L)
            }
        } else {
            val player = this.player
            if (player != null) {
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, player.currentPosition, getPlaybackSpeed())
            } else {
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0L, 1.0f)
            }
            if (currentAd == null && currentPreroll == null) {
                stateBuilder.setActions(4476L)
                updateCustomActions(stateBuilder)
            } else if (currentPreroll != null) {
                stateBuilder.setActions(4L)
            } else {
                stateBuilder.setActions(4L)
            }
        }
        mediaSession.setQueue(autoMediaTree.getQueueItems())
        mediaSession.setQueueTitle("재생목록")
        mediaSession.setPlaybackState(stateBuilder.build())
    }

    /**
     * Runs when the player stops playing. It saves progress, cancels the sleep countdown and the
     * position ticker, logs the span and any live end, then posts PAUSE and refreshes the
     * notification. The next doPlay restarts the countdown from the remaining bufferedCount.
     */
    private fun pausePlayback() {
        AppLog.logWarning("")
        saveEpisodeProgress()
        cancelSleepTimer()
        cancelPositionTimer()
        logPlaybackEvent("PLAY_TIME")
        sendLiveEndLog()
        dispatchPlaybackAction(PlaybackAction.PAUSE)
        updateNotification()
    }

    private fun releaseDownloadObserver() {
        AppLog.logDebug("DownloadObserver::releaseDownloadObserver")
        downloadSubscription?.let {
            it.dispose()
            downloadSubscription = null
        }
        analytics.unregister()
    }

    private fun unregisterReceiverAsync() {
        runSafely { unregisterReceiver(changePlayStateReceiver) }
    }

    private fun unregisterNetworkCallbackAsync() {
        runSafely {
            val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    /**
     * Publishes sleep-timer progress on PlaybackController.progressSubject. -1 means no timer and
     * Int.MAX_VALUE means stop at the end of the episode.
     */
    private fun showProgressNotification(progress: Int) {
        PlaybackController.progressSubject.onNext(progress)
    }

    /**
     * Saves the position only for an episode that is not an ad or live and that the user may play
     * in full: adult-only needs status code 2018061515, and content with pay data must be paid.
     * Positions under one second are skipped. History is recorded when isForeground holds,
     * playSeconds goes into the saved JSON, and the session state is refreshed.
     */
    private fun saveEpisodeProgress() {
        val player = this.player
        if (currentPreroll == null && currentEpisode != null && currentLive == null) {
            val episode = currentEpisode ?: return

            if (episode.isAdultOnly && AppUtils.getInstance().getUserStatusCode() != 2018061515) {
                return
            }

            if (episode.pay != null) {
                val p = episode
                if (!p.isPaid) {
                    return
                }
            }

            if (player == null) return
            if (episode.isFree || episode.isPaid) {
                if (this.currentPreroll == null && currentLive == null) {
                    val progress = (player.currentPosition / 1000).toInt()
                    if (progress <= 0) return

                    if (isForeground) {
                        val channel = episode.channel!!
                        val channelId = channel.id
                        val episodeId = episode.id
                        cacheStore.recordHistory(channelId, episodeId, progress, (player.duration / 1000).toInt())
                    }

                    val disposable = loadEpisodeDisposable
                    if (disposable != null && !disposable.isDisposed) {
                        lastLogTimeMs = System.currentTimeMillis()
                    }

                    if (episode.media != null) {
                        episode.media!!.playSeconds = progress
                        saveCurrentEpisode(false)
                        updatePlaybackState(isPlaybackActive())
                        return
                    }
                }
            }
        }
    }

    /**
     * Logs episode analytics only, never for a live stream or an ad. Start and resume mark the
     * span start. PLAY_TIME sends the span from that start to lastPosition, or to the current
     * position when lastPosition is 0. Starting at 30 s and pausing at 90 s sends duration 60000,
     * start 30000 and end 90000.
     */
    private fun logPlaybackEvent(logTag: String) {
        AppLog.logWarning("SERVERLOG logTag $logTag episodeSeekPausedTime $lastPosition")

        val episode = currentEpisode
        if (currentLive == null && currentPreroll == null && episode != null) {
            when (logTag) {
                "PLAY_START", "PLAY_RESUME" -> {
                    val isSubscribed = if (isForeground) {
                        if (episode.channel!!.isSubscribed == true) "Y" else "N"
                    } else "U"
                    playLogger.logCustom(logTag, episode.channel!!.id, episode.id, isActive, isSubscribed)
                    AppLog.logDebug("$logTag episode title = ${episode.title}")
                    currentIndex = (player!!.getCurrentPosition() / 1000).toInt()
                    lastPosition = 0
                }

                "PLAY_FINISH" -> {
                    playLogger.logPlayFinish(episode.channel!!.id, episode.id, isActive)
                    AppLog.logDebug("$logTag episode title = ${episode.title}")
                }

                "PLAY_TIME" -> {
                    var elapsed = lastPosition
                    if (elapsed <= 0) {
                        elapsed = (player!!.currentPosition / 1000).toInt()
                    }

                    val duration = elapsed - currentIndex
                    if (duration > 0) {
                        playLogger.logPlayTime(episode.channel!!.id, episode.id, isActive, "${duration * 1000}", "${currentIndex * 1000}", "${elapsed * 1000}")
                        currentIndex = 0
                    }
                }
            }
        }
    }

    /**
     * When a status arrives for the episode that is being streamed, playback restarts on the local
     * copy at the same second. autoPlayEnabled copies the playing state, so a paused episode stays
     * paused after the switch.
     */
    private fun onDownloadCompleted(state: DownloadStateData) {
        AppLog.logDebug("DownloadObserver::completedState")

        val episode = currentEpisode
        if (currentLive == null && currentEpisode != null && !isActive && state.episodeId == episode?.id) {
            AppLog.logDebug("DownloadObserver::completedState play ${currentEpisode?.title}")
            autoPlayEnabled = isPlaybackActive()

            val progress = (player!!.currentPosition / 1000).toInt()
            playEpisode(currentEpisode!!.channel!!.id, currentEpisode!!.id, playOption, progress, null)
        }
    }

    /**
     * Sends the end log only while the live ticker still runs, then stops the ticker, so a second
     * call sends nothing.
     */
    private fun sendLiveEndLog() {
        val disposable = liveDisposable
        if (currentLive != null && disposable != null && !disposable.isDisposed) {
            AppLog.logDebug("[LIVE LOG] send live end log")
            playLogger.logLivePlayEnd(currentLive!!.id!!, liveElapsedSec)
        }
        stopLiveProgressTimer()
    }

    /**
     * While an ad is current, only the ad progress ticker starts, and its ticks post only when a
     * live track is also set. Otherwise a live start is logged and the elapsed counter starts.
     * Episodes start neither.
     */
    private fun sendLiveStatusLog() {
        if (currentPreroll != null) {
            startLivePrerollTimer()
            return
        }
        val live = currentLive
        if (live != null) {
            val logId = live.id!!
            playLogger.logLivePlayStart(logId, currentPreroll?.ad?.no)
            startLiveProgressTimer()
        }
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Posts one event for each action, tagged with the current type, in the order ad, live,
     * episode, and carrying the current preroll. LOAD maps to PrerollLoadedEvent, PLAY to
     * PrerollEndedEvent, PAUSE to PrerollStartedEvent and STOP to PrerollErrorEvent.
     */
    private fun dispatchPlaybackAction(action: PlaybackAction) {
        val type = if (currentPreroll != null) {
            PlaybackEvent.MediaType2.AD
        } else if (currentLive != null) {
            PlaybackEvent.MediaType2.LIVE
        } else if (currentEpisode != null) {
            PlaybackEvent.MediaType2.EPISODE
        } else {
            PlaybackEvent.MediaType2.NONE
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
     * Releases any existing player, ignoring errors, then builds a new one. It handles audio
     * focus, pauses when audio becomes noisy, holds a network wake lock, buffers up to 150 s, and
     * starts after 2.5 s of buffer, or 5 s after a rebuffer. The listener is attached before any
     * source is set, and the local server restarts.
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

        val loadControl = DefaultLoadControl.Builder().setBufferDurationsMs(150000, 150000, 2500, 5000).build()

        val exo = ExoPlayer.Builder(this).setAudioAttributes(audioAttributes, true).setHandleAudioBecomingNoisy(true).setLoadControl(loadControl).build()
        player = exo

        exo.addListener(playerListener)
        exo.setWakeMode(C.WAKE_MODE_NETWORK)

        restartLocalServer()
        AppLog.logWarning("[서비스] initExoPlayer")
    }

    /**
     * Each app event refreshes isForeground from the login state and makes the next position tick
     * save history. The subscription is disposed with compositeDisposable in onDestroy.
     */
    private fun initMediaBrowserRoot() {
        val disposables = compositeDisposable
        val disposable = EventStream.observeEvents().observeOn(Schedulers.mainThread()).subscribe {
            isForeground = MyInfoManager.getInstance().isLoggedIn
            lastLogTimeMs = 0L
        }
        disposables.add(disposable)

        val extras = Bundle().apply {
            val bundle = this
            bundle.putInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_LIMIT", 4)
        }
        BrowserRoot(AutoMediaTree.rootId, extras)
    }

    /**
     * Returns true when a branch below started playback. It returns false when none matched or the
     * downloaded file is missing, after the download status is updated.
     */
    private fun playDownloadedFile(castId: String, episodeId: String, download: DownloadItem): Boolean {
        AppLog.logDebug("setDownloadedFile ${download.filePath}")
        // A file on disk plays directly when it ends in .mp3. Any other extension is served
        // through the local file server URL.
        if (File(download.filePath).exists()) {
            val finalStr = if (!download.filePath.endsWith(".mp3")) {
                "http://127.0.0.1:1116/request/localfile" + download.filePath
            } else {
                download.filePath
            }

            startPlayback(ContentType.EPISODE, finalStr)

            if (currentEpisode != null) {
                val episode = currentEpisode!!
                val channel = episode.channel!!
                val remainsForFree = if (episode.pay != null) episode.pay!!.remainsForFree else null
                liveRepository.logDownloadPlay(episodeId, episode.title, castId, channel.title, remainsForFree)
            }
            return true
        }

        // A content URI is checked through DocumentFile and played directly. If it is gone, the
        // download status is updated and false is returned.
        if (download.filePath.startsWith("content://")) {
            val file = DocumentFile.fromSingleUri(PbApplication.instance, Uri.parse(download.filePath))
            if (file != null && file.exists()) {
                startPlayback(ContentType.EPISODE, download.filePath)
            } else {
                DownloadManager3.updateStatus(download.downloadId, episodeId)
                return false
            }
            if (currentEpisode != null) {
                val episode = currentEpisode!!
                val channel = episode.channel!!
                val remainsForFree = if (episode.pay != null) episode.pay!!.remainsForFree else null
                liveRepository.logDownloadPlay(episodeId, episode.title, castId, channel.title, remainsForFree)
            }
            return true
        }

        // A .tar.gz download is played from its unpacked folder under filesDir, named by
        // uniqueKey, through the local server's playlist.m3u8.
        if (download.filePath.endsWith(".tar.gz")) {
            val directoryPath = filesDir.absolutePath + "/" + download.uniqueKey
            val directory = File(directoryPath)
            if (directory.exists() && directory.isDirectory) {
                val playlistUrl = "http://127.0.0.1:1116/request/localfile" + directory.absolutePath + "/playlist.m3u8"
                startPlayback(ContentType.EPISODE, playlistUrl)
                if (currentEpisode != null) {
                    val episode = currentEpisode!!
                    val channel = episode.channel!!
                    val remainsForFree = if (episode.pay != null) episode.pay!!.remainsForFree else null
                    liveRepository.logDownloadPlay(episodeId, episode.title, castId, channel.title, remainsForFree)
                }
                return true
            }
            DownloadManager3.updateStatus(download.downloadId, episodeId)
            return false
        }

        // A path that matches none of the cases above updates the download status and returns
        // false.
        DownloadManager3.updateStatus(download.downloadId, episodeId)
        return false
    }

    /**
     * Used when the download key differs from the episode id. The file name up to its first dot
     * must equal the episode id, so a path ending in /abc.tar.gz gives abc. The unpacked folder
     * with that name under filesDir is then played as HLS. Failure does not change any download
     * status.
     */
    private fun tryPlayDownloadedFile(
        channelId: String,
        episodeId: String,
        item: DownloadItem
    ): Boolean {
        AppLog.instance.logDebug("setDownloadedFileV4 ${item.filePath}")
        val split = item.filePath
            .split("\\/".toRegex())
            .toTypedArray()
        val uuid = split[split.size - 1].split("\\.".toRegex()).toTypedArray()[0]

        if (uuid == episodeId) {
            val directory = File("${this.filesDir.absolutePath}/$uuid")
            if (directory.exists() && directory.isDirectory) {
                val url = "http://127.0.0.1:1116/request/localfile${directory.absolutePath}/playlist.m3u8"
                startPlayback(ContentType.EPISODE, url)

                currentEpisode?.let { ep ->
                    liveRepository.logDownloadPlay(
                        episodeId = episodeId,
                        episodeTitle = ep.title,
                        castId = channelId,
                        castTitle = ep.channel!!.title,
                        episodeType = ep.pay?.remainsForFree
                    )
                }
                return true
            }
        }
        return false
    }

    /**
     * Final step for every source. Streaming needs data consent, and agreeing calls back here. The
     * player is created if needed, the source is set and speed is applied. A non-success
     * episodeState zeroes the resume point. An EPISODE with playSeconds 95 seeks to 95000 ms. When
     * autoPlayEnabled is false, this one start is held paused and the flag returns to true.
     */
    private fun startPlayback(contentType: ContentType, url: String) {
        if (!isActive) {
            // 데이터 네트워크 사용에 동의하지 않았으면 동의 후 다시 재생한다
            if (!DialogManager.checkDataNetwork(object : DataNetworkDialog.OnDataAgreeListener {
                    override fun onAgreed() {
                        startPlayback(contentType, url)
                    }
                })) {
                return
            }
        }

        if (player == null) {
            initExoPlayer()
        }

        if (player != null) {
            setupMediaSource(url)
            applyPlaybackSpeed()

            if (currentEpisode != null && currentEpisode?.episodeState?.isNotEmpty() == true) {
                if (currentEpisode?.episodeState != "success") {
                    currentEpisode!!.media!!.playSeconds = 0
                }
            }
            AppLog.instance.logDebug("[Download] 체크 currentEpisode!!.media!!.playSeconds ${currentEpisode?.media?.playSeconds}")

            if (contentType == ContentType.EPISODE && currentEpisode!!.media!!.playSeconds > 0) {
                player?.seekTo((currentEpisode!!.media!!.playSeconds * 1000).toLong())
            }

            if (autoPlayEnabled) {
                player?.setPlayWhenReady(true)
            } else {
                player?.setPlayWhenReady(false)
                autoPlayEnabled = true
            }
        }
    }

    /**
     * 다운로드된 에피소드면 다운로드 정보와 에피소드를 묶어 반환하고, 아니면 null 을 반환한다.
     */
    private fun buildDownloadPlayInfo(
        episodeId: String,
        channelId: String,
    ): DownloadEntity?{
        AppLog.instance.logWarning("TEST setIsDownloadPlay 1")
        // Checked only when no live track and no ad is current, so during those this returns null.
        // An entry is built only when DownloadManager2, CastManager and DownloadInfoStore all know
        // the item.
        if (currentLive == null && currentPreroll == null) {
            updatePlaybackState(true)

            AppLog.instance.logWarning("TEST setIsDownloadPlay 2")
            AppLog.instance.logWarning("TEST setIsDownloadPlay 3")
            val fdm = DownloadManager3
            AppLog.instance.logWarning("TEST FileDownloadManager.isFileExist(episodeId) ${fdm.isDownloaded(episodeId)}")
            AppLog.instance.logWarning("TEST setIsDownloadPlay 4")
            if (fdm.isDownloaded(episodeId)) {
                val dl2 = DownloadManager2.getInstance().getDownloadItem(episodeId)
                val cast = CastManager.getInstance().findCast(channelId)
                val ep = DownloadInfoStore.getInstance().findDownloadInfo(episodeId)

                AppLog.instance.logDebug(
                    "TEST isDownloadPlay downloadInfo(${dl2 != null}) cast(${cast != null}) episode(${ep != null})"
                )

                if (dl2 != null && cast != null && ep != null) {
                    // EpisodeCast 만들기
                    val c = EpisodeCast()
                    c.id = channelId
                    c.title = cast.title
                    c.image = cast.image
                    c.type = cast.type

                    val m = EpisodeMedia()
                    m.type = ep.category
                    val lastPlayPosition = ep.offset
                    val mediaDuration = ep.createdAt

                    AppLog.instance.logDebug("isDownloadPlay lastPlayPosition: $lastPlayPosition")
                    AppLog.instance.logDebug("isDownloadPlay mediaDuration: $mediaDuration")

                    // The offset is in milliseconds and is compared with mediaDuration, read from
                    // ep.createdAt. An episode stopped within the last 1% restarts. With 600000
                    // and an offset of 595000, 600950 is larger, so playback starts at 0; an
                    // offset of 300000 resumes at 300 s.
                    if (lastPlayPosition > 0) {
                        if (lastPlayPosition * 1.01 > mediaDuration) {
                            ep.offset = 0L
                            m.playSeconds = 0
                            AppLog.instance.logDebug("iplaySeconds = 0")
                        } else {
                            m.playSeconds = (lastPlayPosition / 1000).toInt()
                            AppLog.instance.logDebug("(episode.lastPlayPosition / 1000).toInt")
                        }
                    }

                    val e = EpisodeEntity()
                    e.id = episodeId
                    e.channel = c
                    e.title = ep.title
                    e.media = m

                    // Bonus 생성 + 다운로드 정보 연결
                    return DownloadEntity(dl2, e)
                }
            }
        }
        return null
    }

    private fun handlePreroll(preroll: Preroll, episode: EpisodeEntity) {
    }

    /**
     * Restores the last episode at service start without auto-playing, because autoPlayEnabled is
     * set to false. With a network the server copy is preferred. A null result, a failed fetch, or
     * no network falls back to the download when one exists.
     */
    private fun loadLastPlayEpisode(channelId: String, url: String, seconds: Int) {
        AppLog.instance.logWarning("[저작권] setLastPlayEpisode ")

        // bonus 가 존재한다 = download 된 에피소드
        // bonus 가 null 이다 = download 되지않은 에피소드
        val bonus = buildDownloadPlayInfo(url,channelId)
        AppLog.instance.logWarning("TEST FileDsetLastPlayEpisode 2")
        // bonus가 null 이 아닌 다운로드 된 에피소드
        isActive = bonus != null
        autoPlayEnabled = false
        isForeground = MyInfoManager.getInstance().isLoggedIn

        if (NetworkStatus.isNetworkAvailable()) {
            episodeRepository.getEpisode(channelId, url, true, true, false, null)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { ep ->
                        if (ep == null) {
                            // 서버 실패 시 다운로드 폴백
                            if (isActive) {
                                currentEpisode = bonus?.episode
                                doPlayDownload2(channelId, bonus!!.downloadInfo)
                                dispatchPlaybackAction(PlaybackAction.LOAD)
                            }
                            return@subscribe
                        }

                        // 서버 우선 경로
                        currentEpisode = ep
                        castId = null
                        saveCurrentEpisode(false)
                        dispatchPlaybackAction(PlaybackAction.LOAD)

                        // The restricted cases, in order: a logged-out user with adult-only or
                        // non-free content, adult-only content with a status code other than
                        // 2018061515, and unbought paid content. Each one streams from 0, and an
                        // unbought download is removed first.
                        if ((currentEpisode!!.isAdultOnly || !currentEpisode!!.isFree) && !isForeground) {
                            currentEpisode!!.media!!.playSeconds = 0
                            startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                            return@subscribe
                        } else if (currentEpisode!!.isAdultOnly &&
                            AppUtils.getInstance().userStatusCode != 2018061515
                        ) {
                            currentEpisode!!.media!!.playSeconds = 0
                            startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                            return@subscribe
                        } else if (!currentEpisode!!.isFree && currentEpisode!!.pay != null && !currentEpisode!!.isPaid) {
                            // 유료인데 구매 안한 상태는 다운로드 제거
                            if (isActive) DownloadManager2.getInstance().removeDownload(currentEpisode!!.id)
                            currentEpisode!!.media!!.playSeconds = 0
                            startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                            return@subscribe

                        }

                        // 재생 위치와 전달받은 seconds 가 길이 안쪽이면 seconds 부터, 아니면 처음부터 재생
                        val durationSec = TimeFormatter.parseSeconds(currentEpisode!!.media!!.duration)
                        // With a duration of 600 s, server playSeconds 300 and seconds 420,
                        // playback resumes at 420. Server playSeconds 599, or seconds 600, starts
                        // at 0.
                        if (currentEpisode!!.media!!.playSeconds < durationSec &&
                            currentEpisode!!.media!!.playSeconds < durationSec - 2 &&
                            seconds < durationSec
                        ) {
                            currentEpisode!!.media!!.playSeconds = seconds
                        } else {
                            currentEpisode!!.media!!.playSeconds = 0
                        }

                        if (isActive) doPlayDownload2(channelId, bonus!!.downloadInfo)
                        else startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                    },
                    { error ->
                        AppLog.instance.logDebug("getEpisode() error: ${error.message}")
                        if (error is HttpException) {
                            AppLog.instance.logDebug("getEpisode() errorCode: ${error.code()}")
                        }
                        if (isActive) {
                            currentEpisode = bonus?.episode
                            doPlayDownload2(channelId, bonus!!.downloadInfo)
                            dispatchPlaybackAction(PlaybackAction.LOAD)
                        }
                    }
                )
        } else {
            if (isActive) {
                currentEpisode = bonus?.episode
                doPlayDownload2(channelId, bonus!!.downloadInfo)
                dispatchPlaybackAction(PlaybackAction.LOAD)
            }
        }
    }

    /**
     * With clear set, null is stored, and loadSavedEpisode reads that as no episode. Otherwise
     * currentEpisode is stored as JSON through apply, which writes in the background.
     */
    private fun saveCurrentEpisode(clear: Boolean) {
        val prefs = applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        if (clear) {
            prefs.edit().putString(episodeJsonKey, null).apply()
        } else {
            val json = Gson().toJson(currentEpisode)
            prefs.edit().putString(episodeJsonKey, json).apply()
        }
    }

    private fun stopLivePrerollTimer() {
        AppLog.instance.logDebug("[LIVE LOG] stop live preroll progress timer")
        livePrerollTimer?.dispose()
    }

    /**
     * 미디어 브라우저 연결이면 상위 클래스의 바인더, 아니면 로컬 바인더를 반환
     */
    override fun onBind(intent: Intent?): IBinder? {
        AppLog.instance.logInfo("onBind ----- intent!!.action : ${intent?.action}")
        AppLog.instance.logInfo("onBind ----- SERVICE_INTERFACE : android.media.browse.MediaBrowserService")
        AppLog.instance.logInfo(
            "onBind ----- contentEquals : " +
                "android.media.browse.MediaBrowserService".contentEquals(intent!!.action?.toString())
        )
        // From API 26, an intent whose action is the media browser interface gets the browser
        // binder. Everything else, including that intent on older versions, gets LocalBinder.
        // intent must be non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            "android.media.browse.MediaBrowserService".contentEquals(intent.action?.toString())
        ) {
            return super.onBind(intent)
        }
        return binder
    }

    /**
     * PlayerService 가 생성되었을 때 호출되는 메소드
     */
    override fun onCreate() {
        // The player and the session are created before a saved episode is restored, because
        // loadLastPlayEpisode reaches updatePlaybackState, which uses both. The sleep counters are
        // set to -1 last.
        super.onCreate()
        AppLog.instance.logWarning("[서비스] 생성")

        initExoPlayer()
        playerController.initialize()
        initMediaSession()
        registerMediaReceiver()
        val entity = loadSavedEpisode()
        if (entity?.channel != null && entity.media != null) {
            val cast = entity.channel!!
            val castId = cast.id
            val episodeId = entity.id
            val media = entity.media!!
            loadLastPlayEpisode(castId, episodeId, media.playSeconds)
        }
        initMediaBrowserRoot()
        releaseTimer()
    }

    /**
     * 플레이어, 미디어 세션 해제 후 서비스 종료
     */
    override fun onDestroy() {
        // Each release step has its own try block, so one failure does not skip the rest. The
        // listener is removed before the player is released, and all timers and subscriptions are
        // disposed before the superclass call.
        AppLog.instance.logWarning("[서비스] 모두 종료 onDestroy")
        try {
            player?.removeListener(playerListener)
        } catch (e: Exception) {
        }
        try {
            player?.release()
            player = null
        } catch (e: Exception) {
        }
        try {
            mediaSession.setCallback(null)
            mediaSession.isActive = false
            mediaSession.release()
        } catch (e: Exception) {
        }
        try {
            unregisterReceiverAsync()
        } catch (e: Exception) {
        }
        try {
            localServer?.stop()
            localServer = null
        } catch (e: Throwable) {
        }
        try {
            cancelPositionTimer()
            stopLivePrerollTimer()
            stopLiveProgressTimer()
            releaseTimer()
        } catch (e: Exception) {
        }
        try {
            releaseDownloadObserver()
        } catch (e: Exception) {
        }
        try {
            compositeDisposable.dispose()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * PlayerService 가 onCreate 가 호출된 이후 호출되는 메소드
     *
     * @param intent : android 시스템이 단말의 명시적 요청을 전달하기 위해 사용하는 객체
     * @param flags  : 명령에 대한 추가 데이터
     * @param startId : Service 시작 요청을 처리하기위한 고유한 숫자
     * @return 결과의 값을 반환
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        AppLog.instance.logWarning("[서비스] 시작 onStartCommand ${intent?.action}")
        // Every start command goes foreground with id 1313, whatever its action. When an episode
        // is current, its notification replaces the plain low-priority one.
        try {
            val channelId = notificationChannelId
            var notification: Notification =
                NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .build()

            currentEpisode?.let {
                notification = notificationBuilder.notificationUpdate(
                    this,
                    if (!isPlaybackActive()) 1 else 0,
                    it,
                    NotificationType.EPISODE
                ) ?: notification
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1313, notification, FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(1313, notification)
            }
        } catch (ex: Exception) {
            AppLog.instance.logInfo("[서비스] startForeground 실패: ${ex.message}")
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        try {
            // Play-pause shows a notice instead of pausing a playing ad. Play-from-out ignores a
            // request for the episode that is already playing. The skip, previous, next and close
            // actions call the same methods as the session callbacks.
            when (intent?.action) {
                "com.quavalio.podbbang.module.PBPlayer.startforeground" -> {
                }

                "podbbang.player.manage.action.playpause" -> if (currentPreroll != null && isPlaybackActive()) {
                    if (PbApplication.instance.isAppForegrounded && PbApplication.context != null) Toast.makeText(
                        PbApplication.context,
                        getString(R.string.playing_advertisement),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (isPlaybackActive()) {
                    pauseByUser()
                } else play2()

                "podbbang.player.manage.action.play.fromout" -> try {
                    val isPlaying = isPlaybackActive()
                    //기존 재생중인데 notification 클릭하기
                    val isSameEpisode = isPlaying && currentEpisode != null &&
                        intent!!.hasExtra("episodeNo") &&
                        currentEpisode!!.id == intent.extras?.getString("episodeNo")!!

                    if (!isSameEpisode) {
                        val castNo = if (intent!!.hasExtra("castNo")) intent.extras?.getString("castNo") else null
                        val episodeNo = if (intent.hasExtra("episodeNo")) intent.extras?.getString("episodeNo") else null

                        if (!castNo.isNullOrEmpty() && !episodeNo.isNullOrEmpty()) {
                            playEpisode(castNo, episodeNo)
                        }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                "podbbang.player.manage.action.prev10" -> rewind(10)
                "podbbang.player.manage.action.next10" -> fastForward(10)
                "podbbang.player.manage.action.prev30" -> rewind(30)
                "podbbang.player.manage.action.next30" -> fastForward(30)
                "podbbang.player.manage.action.prev" -> playPrevious()
                "podbbang.player.manage.action.next" -> playNext()
                "podbbang.player.manage.action.barclose" -> closePlayer()
                else -> {
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // MediaButtonReceiver passes a media-button key event in the intent to the session
        // callbacks. START_NOT_STICKY means the system does not restart the service after it is
        // killed.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return Service.START_NOT_STICKY
    }

    /**
     * 서비스가 동작 중 종료
     *
     * @param rootIntent : 도중에 종료된 Activity 객체
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        // Only logs. Playback is left running when the task is removed.
        super.onTaskRemoved(rootIntent)
        AppLog.instance.logWarning("[Foreground] onTaskRemoved ${isPlaybackActive()}")
    }

    /**
     * 현재 EPISODE 가져오기
     *
     * @return PbEpisode : 현재 EPISODE
     */
    fun getCurrentEpisode(): EpisodeEntity? = currentEpisode

    /**
     * 현재 에피소드 넘버 가져오기
     *
     * @return PbEpisode 가 null 이면 null 리턴 아니면 에피소드 넘버를 리턴
     */
    fun getCurrentEpisodeId(): String? = currentEpisode?.id

    /**
     * 플레이어 객체를 가져온다.
     *
     * @return : 플레이어 객체
     */
    fun getPlayer(): ExoPlayer? = player

    /**
     * 현재 위치의 라이브 트랙을 복사해서 재생
     */
    fun playCurrentLiveTrack(openPlayerListener: PlaybackController.PlaybackListener) {
        // Plays a copy of the track at liveIndex. If that track is already the current live track
        // with the same id and title, play2 resumes it; when the player is idle or gone, it is
        // started again through playLive.
        if (!liveList.isNullOrEmpty()) {
            val track = liveList[liveIndex]
            val copy = DownloadMeta()
            copy.id = track.id
            copy.title = track.title
            copy.artist = track.artist
            copy.subtitle = track.subtitle
            copy.type = track.type
            copy.source = track.source
            copy.coverImage = track.coverImage
            copy.description = track.description
            AppLog.instance.logDebug(
                "[MUSICPOD] id: ${copy.id}, title: ${copy.title}, liveTrackPosition: $liveIndex, live: $currentLive, live2: ${currentLive?.id}"
            )
            if (currentLive != null && copy.id == currentLive?.id && copy.title == currentLive?.title) {
                if (!isLiveStopped()) {
                    AppLog.instance.logDebug("[MUSICPOD] isNowLivePlaying true")
                    play2()
                    return
                }
                AppLog.instance.logDebug("[MUSICPOD] isNowLivePlaying false")
                playLive(copy, openPlayerListener)
                return
            }
            playLive(copy, openPlayerListener)
            return
        }
        AppLog.instance.logDebug("live track is empty")
    }

    /**
     * 다음 라이브 트랙 재생, 마지막이면 처음 위치로 돌아감
     */
    fun playNextLiveTrack() {
        // Advances liveIndex first. With three tracks, index 1 moves to 2 and plays, and index 2
        // wraps to 0 and plays nothing.
        if (!liveList.isNullOrEmpty()) {
            if (++liveIndex < liveList.size) {
                val track = liveList[liveIndex]
                AppLog.instance.logDebug("[MUSICPOD] id: ${track.id}, title: ${track.title}, liveTrackPosition: $liveIndex")
                playLive(track, null)
                return
            }
            liveIndex = 0
        }
    }

    fun getCurrentLiveTrack(): DownloadMeta? = currentLive

    fun getLiveTracks(): ArrayList<DownloadMeta>? = liveList

    /**
     * Does nothing with no timer (-1) or in stop-at-end mode. Otherwise it cancels any earlier
     * countdown and counts bufferedCount down in one-second ticks, publishing the remaining
     * milliseconds each time. At the end it pauses playback, resets both counters to -1 and
     * publishes -1.
     */
    fun startSleepTimer() {
        if (currentPreroll != null || currentLive != null) return //광고 or 실시간 음원 재생 중이면 타이머 시작 안함
        if (bufferingCount != -1) {
            if (bufferingCount == Int.MAX_VALUE) return

            AppLog.instance.logDebug("[TIMER] startTimer")

            sleepTimer?.cancel()
            sleepTimer = object : CountDownTimer(bufferedCount.toLong(), 1000L) {
                override fun onFinish() {
                    AppLog.instance.logInfo("[TIMER] onFinish")
                    pauseByUser()
                    sleepTimer = null
                    bufferingCount = -1
                    bufferedCount = -1
                    showProgressNotification(bufferedCount)
                }

                override fun onTick(millisUntilFinished: Long) {
                    bufferedCount -= 1000
                    AppLog.instance.logDebug("[TIMER] timerProgress : $bufferedCount")
                    showProgressNotification(bufferedCount)
                }
            }.start()
        }
    }

    /**
     * 재생 중지
     */
    fun stop() {
        // Fully stops playback that is not an ad: it publishes the paused state, saves the
        // download position and the episode progress, logs the span, stops the player and drops
        // the source. A live stream also logs its end, leaves the foreground and posts StopEvent.
        // While an ad is current, it only pauses.
        AppLog.instance.logWarning("stop()")

        if (currentPreroll == null) {
            updatePlaybackState(false)
            updateNotification()
            cancelSleepTimer()
            savePlaybackPosition()
            if (this.player != null) {
                if (currentPreroll != null) {
                    sendAdEndLog()
                } else if (isPlaybackActive()) {
                    logPlaybackEvent("PLAY_TIME")
                    saveEpisodeProgress()
                }
                player?.stop()
                this@PBPlayerService.mediaSource = null


                // 실시간 재생 중지
                if (currentLive != null) {
                    AppLog.instance.logWarning("라이브 재생 종료")
                    sendLiveEndLog()
                    currentLive = null
                    val activity = PbApplication.instance.currentActivity
                    if (activity != null) {
                        (activity as? MainActivity?)?.refreshPlayerView()
                    }

                    stopForeground(true)
                    notifyLiveStopped()
                }
            }
        } else {
            pauseByUser()
        }


    }

    /**
     * Reads the companion's currentChannelId, not the current episode.
     */
    fun getCurrentChannelId(): String? = currentChannelId

    fun getPlayOption(): String? = playOption

    /**
     * The live stream counts as stopped once the player is gone or idle (after stop()).
     */
    private fun isLiveStopped(): Boolean = player == null || player?.playbackState == Player.STATE_IDLE

    private fun notifyLiveStopped() {
        PlaybackEventBus.postPlaybackEvent(StopEvent())
    }

    /**
     * Looks up the queue items the media session publishes (see updatePlaybackState).
     */
    private class PlayerController(private val service: PBPlayerService) {
        fun initialize() {
            AppLog.logDebug("[서비스] player controller initialize")
        }

        /**
         * Searches the queue the session controller holds, so it finds only ids published by the
         * last updatePlaybackState. It returns null for an unknown id or an empty queue.
         */
        fun findQueueDescription(id: Long): MediaDescriptionCompat? =
            service.mediaSession.controller.queue?.firstOrNull { it.queueId == id }?.description
    }

    fun getCurrentPlayUrl(): String? = currentPlayUrl

    /**
     * 서비스 닫기
     */
    fun closePlayer() {
        // An ad is ended through checkPreroll, which moves on to the main content. A live stream
        // is fully stopped and the player view refreshed. An episode is paused and the foreground
        // state dropped, with its source kept.
        AppLog.instance.logWarning("")

        if (currentPreroll != null) checkPreroll()
        else if (currentLive != null) { // 라이브
            stop()
            val activity = PbApplication.instance.currentActivity
            if (activity != null) {
                (activity as? MainActivity?)?.refreshPlayerView()
            }
        } else {
            pauseByUser()
            stopForeground(true)
        }
    }

    companion object {
        var currentMagazineIssue: MagazineIssue? = null
        var currentMagazine: Magazine? = null
        var currentChannelId: String = ""
        var currentEpisodeId: String = ""
        var lastTitle: String = ""
        var playbackSpeeds: FloatArray = floatArrayOf(0.5f, 0.7f, 1.0f, 1.2f, 1.5f, 2.0f)
        val channelKey: String = "channel"
        val episodeKey: String = "episode"
        val copyrightKey: String = "copyright"
        var castPlaylistType: String = "PLAYLIST_CAST"
        var subtitle: String = ""
        val TAG: String = javaClass.simpleName
        var mediaUrl: String = ""
        var adUrl: String = ""
        var currentImageUrl: String = ""
        private var cachedCastId = ""
        var lastMediaId: String = ""
        var lastPath: String = ""
        var categoryNo: String = ""
        internal var pendingId: String = ""
        private var currentChannel: String = ""
        private var currentPlaylistId: String = ""
        private var currentTrackTitle: String = ""
        private val serviceKey: String = "service"
        private val serviceExtraKey: String = "extra"
        private val serviceActionKey: String = "action"
        private var currentPlaylistTitle: String? = null
        private lateinit var channelName: String
        private var lastOpenedUrl: String? = null
        private val logTag: String = PBPlayerService::class.java.simpleName
        var castTitle = ""
        var castImageUrl = ""
        var episodeId = ""
        var episodeTitle = ""
        var liveUrl = ""
        val tag: String = PBPlayerService::class.java.simpleName

        /**
         * Registers for cellular networks only, and onAvailable then decides whether to pause.
         * unregisterNetworkCallbackAsync unregisters the same callback.
         */
        private fun registerNetworkCallback(service: PBPlayerService) {
            (service.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .registerNetworkCallback(
                    NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(),
                    service.networkCallback
                )
        }

        private fun createPlayerController(service: PBPlayerService): PlayerController = PlayerController(service)

        private fun createAutoMediaTree(): AutoMediaTree {
            return AutoMediaTree()
        }

        private fun createMetadataBuilder(): MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
        private fun createMediaSessionCallback(service: PBPlayerService): PbNotificationManager = PbNotificationManager(service)

        /**
         * episode is the fetched episode. Null means the fetch failed, and only the downloaded copy
         * can be played then.
         */
        private fun onEpisodeLoaded(
            service: PBPlayerService,
            episodeEntity: DownloadEntity?,
            castId: String,
            episodeId: String,
            playbackListener: PlaybackController.PlaybackListener?,
            castId2: String?,
            resumePosition: Int,
            episode: EpisodeEntity?
        ) {
            val log = AppLog
            log.logDebug("[로그인중복] it: $episode")
            // Runs on the main thread with the fetch result. A null episode plays the download
            // only when isActive is set. Otherwise the episode becomes current, and a chain of
            // checks follows: non-audio media moves on to the next episode, restricted content
            // prompts for login or verification, the resume point is chosen, and then the
            // download, stream or pre-roll path starts.
            episode.let {
                if (it == null) {

                    if (service.isActive) {
                        service.currentEpisode = episodeEntity?.episode
                        service.doPlayDownload2(
                            castId,
                            episodeEntity?.downloadInfo!!
                        )
                        log.logWarning("[서비스] - 에피소드 가져오기 실패 -> 저장된 다운로드 에피소드 castId = $castId} episodeId = $episodeId")
                        playbackListener?.onEpisodeSelected(castId, episodeId)
                    }

                } else {

                    service.currentEpisode = it

                    log.logDebug("[Download] episodeRepository.getEpisode $it")
                    playbackListener?.onEpisodeSelected(castId, episodeId)

                    service.castId = castId2
                    log.logDebug("[저작권] 체크 play()")

                    // The episode is saved as the last one played only when its episodeState is
                    // empty or success.
                    if (!service.currentEpisode?.episodeState.isNullOrEmpty()) {
                        if (service.currentEpisode?.episodeState == "success") {
                            service.saveCurrentEpisode(false)
                        }
                    } else {
                        service.saveCurrentEpisode(false)
                    }

                    // Media with a type other than audio is skipped by moving on with playNext.
                    if (service.currentEpisode!!.media != null && service.currentEpisode!!.media!!.type != null && !service.currentEpisode!!.media!!.type!!.contentEquals(
                            "audio"
                        )
                    ) {
                        service.playNext()
                        return@let
                    }

                    service.dispatchPlaybackAction(PlaybackAction.LOAD)

                    // isForeground holds the login state here. Logged-out users get a login prompt
                    // for adult-only or non-free content when the main player is visible;
                    // otherwise that content plays from 0 through play2.
                    if (!service.isForeground) {
                        log.logDebug("play() - 비로그인")
                        if (service.currentEpisode!!.isAdultOnly || !service.currentEpisode!!.isFree) {
                            // 성인전용 또는 무료아닌 경우
                            // 로그인이 필요한 콘텐츠입니다. - 로그인 하러가기 & 취소
                            log.logDebug("play() - 성인전용 또는 무료아님")
                            if (DialogManager.isMainPlayerVisible()) {
                                try {
                                    val dialogListener1 = PlayerServiceMainReturnListener()
                                    val dialogListener2 = PlayerServiceConfirmListener(service)

                                    // 등록된 fragmentActivity 를 가져옴
                                    val fragmentActivity: FragmentActivity? =
                                        PbApplication.instance.currentActivity as? FragmentActivity

                                    DialogManager.showTwoButtonDialog(
                                        fragmentActivity,
                                        service.getString(R.string.available_after_login),
                                        null,
                                        null,
                                        dialogListener2,
                                        service.getString(R.string.login),
                                        dialogListener1
                                    )
                                } catch (e: Exception) {
                                }
                            } else {
                                log.logDebug("play() - 권한이 없으면 시그널 재생")

                                service.currentEpisode!!.media!!.playSeconds = 0
                                service.play2()
                            }

                            return@let
                        }
                    }

                    if (service.currentEpisode!!.isAdultOnly && AppUtils.getInstance()
                            .getUserStatusCode() != 2018061515
                    ) {
                        // 성인전용 콘텐츠인데 본인인증이 안되어 있는 경우 본인 인증으로 유도
                        log.logDebug("play() - 성인 컨텐츠 체크 - 성인 컨텐츠인데 본인인증이 안되어 있는 경우 본인 인증으로 유도")
                        if (DialogManager.isMainPlayerVisible()) {
                            log.logDebug("play() - 체크")
                            val dialog = AuthAdultDialog()
                            dialog.setCloseListener(PlayerServiceClosedListener(service))
                            val fragmentActivity: FragmentActivity? =
                                PbApplication.instance.currentActivity as? FragmentActivity
                            val supportFragmentManager: FragmentManager? = fragmentActivity?.supportFragmentManager
                            if (supportFragmentManager != null) {
                                dialog.show(supportFragmentManager, dialog.tag)
                            }
                        } else {

                            service.currentEpisode!!.media!!.playSeconds = 0
                            service.play2()
                        }
                        return@let
                    }
                    // A resumePosition of -1 resumes from the saved point, and a downloaded copy's
                    // positive local progress takes priority. A point within two seconds of the
                    // end restarts: with a duration of 600 s, 598 becomes 0. Any other
                    // resumePosition is used as given.
                    if (resumePosition == -1) {

                        if (service.isActive && episodeEntity?.episode?.media != null && episodeEntity.episode!!.media!!.playSeconds > 0) {
                            service.currentEpisode!!.media!!.playSeconds =
                                episodeEntity.episode!!.media!!.playSeconds //local progress
                        }

                        val playTime: Int =
                            TimeFormatter.toSeconds(service.currentEpisode!!.media!!.duration)

                        if (service.currentEpisode!!.media!!.playSeconds >= playTime || service.currentEpisode!!.media!!.playSeconds >= playTime - 2) {
                            service.currentEpisode!!.media!!.playSeconds = 0
                        }
                    } else {
                        service.currentEpisode!!.media!!.playSeconds = resumePosition
                    }

                    // A downloaded episode that is free plays at once. A downloaded paid episode
                    // that has not been bought loses its download and goes to checkEpisodeAccess
                    // instead.
                    if (service.isActive) {
                        if (service.currentEpisode!!.isFree) {
                            service.doPlayDownload2(
                                castId,
                                episodeEntity?.downloadInfo!!
                            )
                        } else {
                            if (service.currentEpisode!!.pay != null && !service.currentEpisode!!.isPaid) {
                                // 결제하지 않은 유료 에피소드는 결제화면으로
                                DownloadManager2.getInstance().removeDownload(service.currentEpisode!!.id)
                                service.checkEpisodeAccess(castId, castId2, episodeId)
                                return@let
                            }
                            service.doPlayDownload2(
                                castId,
                                episodeEntity?.downloadInfo!!
                            )
                        }

                    } else if (service.currentEpisode!!.isFree) {
                        if (service.currentEpisode!!.media?.url != null) {
                            // A free stream may get a pre-roll. When shouldShowPreroll holds, an
                            // episode pre-roll is requested with the last play time and position,
                            // and any failure streams the episode directly. The streaming play is
                            // logged in both cases.
                            val shouldShowPreroll = service.shouldShowPreroll()
                            if (!shouldShowPreroll) {
                                //결제안하고 프리롤 안붙은 컨텐츠 즉시실행
                                service.startPlayback(
                                    ContentType.EPISODE,
                                    service.currentEpisode!!.media!!.url
                                )
                            } else {
                                //결제안하고 프리롤 붙은 컨텐츠 프리롤 불러와서 실행
                                log.logDebug("request AD!")
                                service.adRepository.fetchEpisodePreroll(
                                    service.currentEpisode!!.id,
                                    service.currentEpisode!!.channel!!.id, "FREE", false,
                                    service.currentEpisode?.media?.lastPlayedAt ?: "",
                                    service.currentEpisode?.media?.playSeconds ?: 1
                                )
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe({ preroll ->

                                        onPrerollLoaded(
                                            service,
                                            preroll
                                        )//프리롤이 있으면 프리롤 재생, 없으면 컨텐츠 재생

                                    }) {
                                        it.printStackTrace()

                                        log.logDebug("[DILO] error: ${it.message}")

                                        service.startPlayback(
                                            ContentType.EPISODE,
                                            service.currentEpisode!!.media!!.url
                                        )
                                    }
                            }

                            if (service.currentEpisode != null) {
                                service.liveRepository.logStreamingPlay(
                                    episodeId,
                                    service.currentEpisode!!.title,
                                    castId,
                                    service.currentEpisode!!.channel!!.title,
                                    if (service.currentEpisode!!.pay != null) service.currentEpisode!!.pay!!.remainsForFree else null
                                )
                            }
                        }

                    } else {
                        // A paid stream plays only once it has been bought; otherwise
                        // checkEpisodeAccess takes over.
                        log.logDebug("play() NOT Free episode : " + service.currentEpisode!!.title)
                        if (!service.currentEpisode!!.isFree) {
                            if (service.currentEpisode!!.pay != null && !service.currentEpisode!!.isPaid) {
                                service.checkEpisodeAccess(castId, castId2, episodeId)
                                return@let
                            }
                            service.startPlayback(
                                ContentType.EPISODE,
                                service.currentEpisode!!.media!!.url
                            )
                            if (service.currentEpisode != null) {
                                service.liveRepository.logStreamingPlay(
                                    episodeId,
                                    service.currentEpisode!!.title,
                                    castId,
                                    service.currentEpisode!!.channel!!.title,
                                    if (service.currentEpisode!!.pay != null) service.currentEpisode!!.pay!!.remainsForFree else null
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * With no ad, the episode streams at once. An ad whose sdk matches PrerollApi.diloTag goes
         * to handlePreroll. Any other ad becomes currentPreroll and plays as ADVERTISE, and the
         * episode then follows from the STATE_ENDED handler.
         */
        private fun onPrerollLoaded(service: PBPlayerService, preroll: Preroll?) {

            val log = AppLog

            if (preroll?.ad == null) {

                log.logWarning("[DILO] preroll AD is null - 강제 호출")

                service.startPlayback(
                    ContentType.EPISODE,
                    service.currentEpisode!!.media!!.url
                )
            } else {
                log.logWarning("[DILO] preroll AD is not null")

                if (PrerollApi.diloTag == preroll.ad?.sdk) {
                    log.logWarning("[DILO] ${preroll.dilo}")
                    service.handlePreroll(preroll, service.currentEpisode!!)
                } else {
                    log.logWarning("[DILO] ${preroll.ad}")
                    service.currentPreroll = preroll
                    service.dispatchPlaybackAction(PlaybackAction.LOAD)
                    service.startPlayback(ContentType.ADVERTISE, service.currentPreroll!!.ad!!.media!!)
                }
            }
        }
    }
}
