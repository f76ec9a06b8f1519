/*
 * Declares the player service's per-instance state and its process-wide playback context. Each
 * instance owns a binder that returns the service itself, a notification manager, a player event
 * listener and audio attributes built once. Companion fields hold the current cast, episode and
 * magazine details, so every holder of the class sees the same values. Service actions and content
 * kinds are plain enums.
 */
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
    /**
     * Null until a download subscription is stored.
     */
    private var downloadDisposable: Disposable? = null
    private var isForeground = false

    private var currentChannelId: String? = null

    private var currentLive: LiveTrack? = null

    /**
     * Created once per service, so repeated binds hand out the same binder object.
     */
    private val binder: LocalBinder = LocalBinder()

    /**
     * No setter is called, so every attribute keeps the Media3 builder's default.
     */
    private val audioAttributes: AudioAttributes = AudioAttributes.Builder().build()

    private val notificationBuilder: PlayerNotificationManager = PlayerNotificationManager()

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
        /**
         * Evaluates to the simple class name, PBPlayerService.
         */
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
        /**
         * Returns the outer instance, so a bound client calls the service's methods directly.
         */
        fun getService(): PBPlayerService =
            this@PBPlayerService
    }

}
