package com.quavalio.podbbang.module.player

import io.reactivex.rxjava3.disposables.Disposable

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.ExoPlayer
import log.AppLog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.module.network.LocalFileServer
import com.quavalio.podbbang.module.player.PlayerNotificationManager.NotificationType
import live.LiveTrack
import media.MediaLoader
import opener.PlayerOpener

class PBPlayerService : m1.b_2() {

    private var isActive = false
    private var downloadDisposable: Disposable? = null
    private var player: ExoPlayer? = null
    private var cacheSource: MediaLoader? = null
    private var isForeground = false
    private var localFileServer: LocalFileServer? = null

    private var currentEpisode: EpisodeEntity? = null

    private var currentChannelId: String? = null

    private var currentLive: LiveTrack? = null

    /**
     * Index into liveTracks. playNextLiveTrack keeps it below the list size.
     */
    private var liveTrackPosition: Int = 0

    private val binder: LocalBinder = LocalBinder()

    private val audioAttributes: AudioAttributes = AudioAttributes.Builder().build()

    private val notificationBuilder: PlayerNotificationManager = PlayerNotificationManager()

    private var liveTracks: ArrayList<LiveTrack>? = null

    private val playerListener = PlayerEventListener()

    private var retryCount: Int = 0

    companion object {
        var adUrl = ""
        var castId = ""
        var castTitle = ""
        var castImageUrl = ""
        var currentMagazine: Magazine? = null //매거진 정보
        var currentMagazineIssue: MagazineIssue? = null
        var episodeId = ""
        var episodeTitle = ""
        var liveUrl = ""
        val tag: String = PBPlayerService::class.java.simpleName
        val playbackSpeeds: FloatArray = floatArrayOf()
    }

    /**
     * 서비스의 상태
     */
    enum class PlaybackAction {
        LOAD, PLAY, PAUSE, STOP
    }

    /**
     * 컨텐츠 종류
     */
    enum class ContentType {
        EPISODE, ADVERTISE, LIVE
    }

    inner class LocalBinder : Binder() {
        fun getService(): PBPlayerService =
            this@PBPlayerService
    }

    /**
     * PlayerService 가 생성되었을 때 호출되는 메소드
     */
    override fun onCreate() {
        super.onCreate()
        AppLog.instance.logWarning("[서비스] 생성")

        // The player, controller and session are set up before the last episode is restored.
        // Restoring happens only when the saved entity has both a cast and media.
        initPlayer()
        getPlaybackController().initialize()
        initMediaSession()
        registerReceivers()
        val entity = getLastEpisode()
        if (entity?.getCast() != null && entity.getMedia() != null) {
            val cast = entity.getCast()!!
            val castId = cast.getId()
            val episodeId = entity.getId()
            val media = entity.getMedia()!!
            restoreLastEpisode(castId, episodeId, media.getDuration())
        }
        initObservers()
        initSleepTimer()
    }

    ): Int {
        // Foreground is requested on every start command, before the action is handled, because a
        // service launched with startForegroundService must call startForeground promptly or the
        // system stops it. A failure here is only logged and recorded, so the action below still
        // runs.
        AppLog.instance.logWarning("[서비스] 시작 onStartCommand ${intent?.action}")
        try {
            val channelId = "131313"
            // A plain app-name notification is the fallback when there is no current episode or
            // the builder returns null.
            var notification: Notification =
                NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .build()

            currentEpisode?.let {
                notification = notificationBuilder.buildNotification(
                    this,
                    if (!isPlaying()) 1 else 0,
                    it,
                    NotificationType.EPISODE
                ) ?: notification
            }

            // The same id 1313 is used on every call, so each call replaces the one notification
            // instead of adding another. The media playback type is passed only from API 29.
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(1313, notification, FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(1313, notification)
            }
        } catch (ex: Exception) {
            AppLog.instance.logInfo("[서비스] startForeground 실패: ${ex.message}")
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        try {
            when (intent?.action) {
                "com.quavalio.podbbang.module.PBPlayer.startforeground" -> {
                }

                "podbbang.player.manage.action.playpause" -> if (currentPreroll != null && isPlaying()) {
                    if (PbApplication.getInstance().isForeground() && PbApplication.getContext() != null) Toast.makeText(
                        PbApplication.getContext(),
                        getString(R.string.playing_advertisement),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (isPlaying()) {
                    pause()
                } else play()

                "podbbang.player.manage.action.play.fromout" -> try {
                    val isPlaying = isPlaying()
                    //기존 재생중인데 notification 클릭하기
                    val isSameEpisode = isPlaying && currentEpisode != null &&
                        intent!!.hasExtra("episodeNo") &&
                        currentEpisode!!.getId() == intent.extras?.getString("episodeNo")!!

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

                "podbbang.player.manage.action.prev10" -> seekBackward(10)
                "podbbang.player.manage.action.next10" -> seekForward(10)
                "podbbang.player.manage.action.prev30" -> seekBackward(30)
                "podbbang.player.manage.action.next30" -> seekForward(30)
                "podbbang.player.manage.action.prev" -> playPrevious()
                "podbbang.player.manage.action.next" -> playNext()
                "podbbang.player.manage.action.barclose" -> closePlayer()
                else -> {
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        n1.a_2.c(mediaSession, intent)
        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY
    }

    /**
     * 서비스가 동작 중 종료
     *
     * @param rootIntent : 도중에 종료된 Activity 객체
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        AppLog.instance.logWarning("[Foreground] onTaskRemoved ${isPlaying()}")
    }

    /**
     * 현재 에피소드 넘버 가져오기
     *
     * @return PbEpisode 가 null 이면 null 리턴 아니면 에피소드 넘버를 리턴
     */
    fun getCurrentEpisodeId(): String? = currentEpisode?.getId()

    /**
     * 현재 위치의 라이브 트랙을 복사해서 재생
     */
    fun playCurrentLiveTrack(openPlayerListener: PlayerOpener.OpenPlayerListener) {
        // An empty or null list only logs. The selected track is copied field by field before
        // playback.
        if (!liveTracks.isNullOrEmpty()) {
            val track = liveTracks!![liveTrackPosition]
            val copy = LiveTrack()
            copy.id = track.id
            copy.title = track.title
            copy.artist = track.artist
            copy.channelId = track.channelId
            copy.type = track.type
            copy.streamUrl = track.streamUrl
            copy.imageUrl = track.imageUrl
            copy.description = track.description
            AppLog.instance.logDebug(
                "[MUSICPOD] id: ${copy.id}, title: ${copy.title}, liveTrackPosition: $liveTrackPosition, live: $currentLive, live2: ${currentLive?.id}"
            )
            // A track with the same id and title as the current live track resumes with play()
            // unless the live stream was stopped, in which case it is started again.
            if (currentLive != null && copy.id == currentLive?.id && copy.title == currentLive?.title) {
                if (!isLiveStopped()) {
                    AppLog.instance.logDebug("[MUSICPOD] isNowLivePlaying true")
                    play()
                    return
                }
                AppLog.instance.logDebug("[MUSICPOD] isNowLivePlaying false")
                playLiveTrack(copy, openPlayerListener)
                return
            }
            playLiveTrack(copy, openPlayerListener)
            return
        }
        AppLog.instance.logDebug("live track is empty")
    }

    /**
     * 다음 라이브 트랙 재생, 마지막이면 처음 위치로 돌아감
     */
    fun playNextLiveTrack() {
        if (!liveTracks.isNullOrEmpty()) {
            // Past the last track the position wraps to 0, and nothing is played on that call.
            if (++liveTrackPosition < liveTracks!!.size) {
                val track = liveTracks!![liveTrackPosition]
                AppLog.instance.logDebug("[MUSICPOD] id: ${track.id}, title: ${track.title}, liveTrackPosition: $liveTrackPosition")
                playLiveTrack(track, null)
                return
            }
            liveTrackPosition = 0
        }
    }

    fun getCurrentLiveTrack(): LiveTrack? = currentLive

    fun getLiveTracks(): ArrayList<LiveTrack>? = liveTracks

    fun startSleepTimer() {
        // No timer is started during an advertisement or a live track.
        if (currentPreroll != null || currentLive != null) return //광고 or 실시간 음원 재생 중이면 타이머 시작 안함
        // bufferingCount is -1 after a timer finishes, so no new timer starts from that state.
        // Int.MAX_VALUE also returns without starting one.
        if (bufferingCount != -1) {
            if (bufferingCount == Int.MAX_VALUE) return

            AppLog.instance.logDebug("[TIMER] startTimer")

            // Counts down bufferedCount milliseconds in 1-second ticks. Each tick subtracts 1000
            // and reports the remainder, so 300000 reports 299000, 298000 and so on.
            sleepTimer = object : CountDownTimer(bufferedCount.toLong(), 1000L) {
                // On finish the timer pauses playback, sets both counters to -1 and reports -1 as
                // the progress.
                override fun onFinish() {
                    AppLog.instance.logInfo("[TIMER] onFinish")
                    pause()
                    sleepTimer = null
                    bufferingCount = -1
                    bufferedCount = -1
                    updateTimerProgress(bufferedCount)
                }

                override fun onTick(millisUntilFinished: Long) {
                    bufferedCount -= 1000
                    AppLog.instance.logDebug("[TIMER] timerProgress : $bufferedCount")
                    updateTimerProgress(bufferedCount)
                }
            }.start()
        }
    }

    /**
     * 재생 중지
     */
    fun stop() {
        AppLog.instance.logWarning("stop()")

        // During a preroll, stop only pauses.
        if (currentPreroll == null) {
            // The state, notification, sleep timer and saved position are all handled before
            // player.stop(), while the player still holds the position.
            updatePlayState(0)
            updateNotification()
            cancelSleepTimer()
            saveLastPosition()
            if (this.player != null) {
                if (currentPreroll != null) {
                    stopAdvertise()
                } else if (isPlaying()) {
                    // Play time is sent only if the player was playing, and before it is stopped.
                    sendPlayEvent("PLAY_TIME")
                    sendPlayTime()
                }
                player?.stop()
                this@PBPlayerService.cacheSource = null

                // 실시간 재생 중지
                if (currentLive != null) {
                    AppLog.instance.logWarning("라이브 재생 종료")
                    sendLiveStopEvent()
                    currentLive = null
                    val v = PbApplication.getInstance().getCurrentActivity()
                    if (v != null) {
                        (v as? MainActivity?)?.refreshPlayerView()
                    }

                    removeNotification()
                    notifyLiveStopped()
                }
            }
        } else {
            pause()
        }

    }

    /**
     * 서비스 닫기
     */
    fun closePlayer() {
        AppLog.instance.logWarning("")

        // A preroll is skipped and a live track is fully stopped. An episode is only paused with
        // its notification removed, so it stays loaded.
        if (currentPreroll != null) skipAdvertise()
        else if (currentLive != null) { // 라이브
            stop()
            val v = PbApplication.getInstance().getCurrentActivity()
            if (v != null) {
                (v as? MainActivity?)?.refreshPlayerView()
            }
        } else {
            pause()
            removeNotification()
        }
    }
}
