/*
 * Declares the player service as a MediaBrowserServiceCompat with the fields its playback code
 * shares. These cover login-derived and live state, audio attributes, the session callback and
 * player listener, preference names, a log timestamp, and companion fields for the current
 * magazine, issue, track, playlist and channel. The metadata builder is created lazily on first
 * use. The companion also holds the speed table and three service keys.
 */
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
import app.rx.schedulers.Schedulers
import app.util2.runSafely

class PBPlayerService : MediaBrowserServiceCompat() {

    private var isForeground = false

    private var currentLive: LiveInfo? = null

    private val audioAttributes: AudioAttributes
    /**
     * by lazy builds the builder on first access and then reuses that one instance. The default
     * lazy mode is synchronized, so concurrent first reads still share a single builder.
     */
    private val metadataBuilder: MediaMetadataCompat.Builder by lazy { MediaMetadataCompat.Builder() }
    private val mediaSessionCallback: MediaSessionCompat.Callback

    /**
     * Starts as an empty list, so code that reads it finds no live entries rather than null.
     */
    private var liveList: ArrayList<LiveInfo> = ArrayList()

    private val playerListener: Player.Listener

    private val prefsName: String
    private val episodeJsonKey: String

    private var lastLogTimeMs = 0L

    /**
     * ContentType tells apart episode, advertisement and live playback.
     */
    enum class ContentType {
        EPISODE, ADVERTISE, LIVE
    }

    /**
     * The actions run LOAD, PLAY, PAUSE, STOP in that order, so ordinal 0 is LOAD and ordinal 3 is
     * STOP.
     */
    enum class ActionType {
        LOAD, PLAY, PAUSE, STOP
    }

    companion object {
        /**
         * Private to the class, so only PBPlayerService's own code reads or writes these shared
         * values.
         */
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
        /**
         * These fields start as null, so the playlist, channel, image and title read as absent
         * until something sets them.
         */
        private var currentPlaylistId: String? = null
        private var currentChannel: String? = null
        private var currentImageUrl: String? = null
        private var currentPlaylistTitle: String? = null
    }
}
