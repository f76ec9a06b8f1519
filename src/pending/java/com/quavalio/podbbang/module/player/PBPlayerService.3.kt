/*
 * Restores the last-played episode into the player service. It looks up local download info for
 * the URL. When a network is available, it fetches the episode from the repository and decides
 * whether to play the downloaded file or stream the media URL. A null result, a fetch error or no
 * network falls back to the download, but only when one exists. The episode is stored in
 * currentEpisode before LOAD is dispatched, and the access rules for adult-only and non-free
 * episodes force playback to start at zero.
 */
package com.quavalio.podbbang.module.player

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import android.content.Context
import android.os.Binder
import android.os.CountDownTimer
import android.support.v4.media.MediaMetadataCompat
import app.download.DownloadEntity
import app.download.DownloadMeta
import app.download2.DownloadInfoStore
import app.download2.EpisodeRepository
import app.download3.DownloadManager3
import app.history.HistoryRepository
import app.media.PlayerServiceBase
import app.prefs.MyInfoManager
import app.util2.AppUtils
import app.util2.NetworkStatus
import app.util2.TimeFormatter
import androidx.media3.exoplayer.ExoPlayer
import cast.api.CastManager
import com.google.gson.Gson
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeCast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodeMedia
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.screen.dialog.DataNetworkDialog
import com.quavalio.podbbang.screen.dialog.DialogManager
import download.DownloadItem
import download.DownloadManager2
import log.AppLog
import retrofit2.HttpException
import java.io.File

/**
 * Player service that owns the ExoPlayer and the episode state; bound clients reach it through
 * LocalBinder.
 */
class PBPlayerService : PlayerServiceBase() {
    /**
     * Values passed to dispatchPlaybackAction; only LOAD is dispatched in the code shown here.
     */
    enum class PlaybackAction {
        LOAD, PLAY, PAUSE, STOP
    }
    /**
     * Values passed to startPlayback; only EPISODE is used here.
     */
    enum class ContentType {
        EPISODE, ADVERTISE, LIVE
    }

    /**
     * Companion fields are shared by every instance of the service.
     */
    companion object {
        private lateinit var logTag: String

        private var currentMagazine: Magazine? = null
        private var lastOpenedUrl: String? = ""
        private var pendingId: String? = null
        private var currentChannel: String? = ""

        private fun createMetadataBuilder(): MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
        private fun createMediaSessionCallback(service: PBPlayerService): PbNotificationManager = PbNotificationManager(service)
    }

    private var liveElapsedSec: Long = 0L

    private var downloadDisposable: Disposable? = null

    private lateinit var player: ExoPlayer
    /**
     * loadLastPlayEpisode stores the login state here; when it is false, adult-only and non-free
     * episodes skip the resume position.
     */
    private var isForeground = false

    /**
     * Cleared to null once the server returns an episode.
     */
    private var castId: String? = ""

    private lateinit var episodeRepository: EpisodeRepository
    private var autoPlayEnabled = false
    /**
     * True only when buildDownloadPlayInfo returned non-null, so the bonus!! dereferences that
     * depend on it hold.
     */
    private var isActive = false
    private lateinit var networkCallback: MediaSessionCallback

    /**
     * Returns the enclosing service so bound components can call it directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PBPlayerService = this@PBPlayerService
    }

    /**
     * seconds is the requested resume position; it is used only when both it and the stored
     * position fit inside the episode duration.
     */
    private fun loadLastPlayEpisode(channelId: String, url: String, seconds: Int) {
        AppLog.instance.logWarning("[저작권] setLastPlayEpisode ")

        // bonus 가 존재한다 = download 된 에피소드
        // bonus 가 null 이다 = download 되지않은 에피소드
        val bonus = buildDownloadPlayInfo(url,channelId)
        AppLog.instance.logWarning("TEST FileDsetLastPlayEpisode 2")
        // bonus가 null 이 아닌 다운로드 된 에피소드
        isActive = bonus != null
        // Cleared on every restore, whatever branch follows.
        autoPlayEnabled = false
        // Must be set before the subscribe callback reads it in the first access check.
        isForeground = MyInfoManager.instance.isLoggedIn

        // When offline, the server is skipped entirely; with no download present, nothing is
        // loaded or dispatched.
        if (NetworkStatus.isNetworkAvailable()) {
            episodeRepository.getEpisode(channelId, url, true, true, false, null)
                .observeOn(AndroidSchedulers.mainThread())
                .s(
                    { ep ->
                        if (ep == null) {
                            // 서버 실패 시 다운로드 폴백
                            if (isActive) {
                                // Falls back to the episode saved with the download, since the
                                // server gave nothing.
                                currentEpisode = bonus?.episode
                                doPlayDownload2(channelId, bonus!!.downloadInfo)
                                dispatchPlaybackAction(PlaybackAction.LOAD)
                            }
                            return@s
                        }

                        // 서버 우선 경로
                        currentEpisode = ep
                        castId = null
                        // Saves before LOAD so listeners see the server episode.
                        saveCurrentEpisode(false)
                        dispatchPlaybackAction(PlaybackAction.LOAD)

                        // If an episode is adult-only or non-free and the user is not logged in,
                        // it streams from zero, even when a download exists.
                        if ((currentEpisode!!.isAdultOnly || !currentEpisode!!.isFree) && !isForeground) {
                            currentEpisode!!.media!!.playSeconds = 0
                            startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                            return@s
                        } else if (currentEpisode!!.isAdultOnly &&
                            AppUtils.instance.userStatusCode != 2018061515
                        ) {
                            // Adult-only episodes stream from zero unless the status code equals
                            // the fixed value.
                            currentEpisode!!.media!!.playSeconds = 0
                            startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                            return@s
                        } else if (!currentEpisode!!.isFree && currentEpisode!!.pay != null && !currentEpisode!!.isPaid) {
                            // 유료인데 구매 안한 상태는 다운로드 제거
                            if (isActive) DownloadManager2.instance.removeDownload(currentEpisode!!.id)
                            currentEpisode!!.media!!.playSeconds = 0
                            startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                            return@s

                        }

                        // 재생 위치와 전달받은 seconds 가 길이 안쪽이면 seconds 부터, 아니면 처음부터 재생
                        val durationSec = TimeFormatter.parseSeconds(currentEpisode!!.media!!.duration)
                        // The second check also covers the first. For example, with durationSec
                        // 600: a stored value of 597 fails (597 ≥ 598), so playback starts at 0; a
                        // stored value of 300 with seconds 120 resumes at 120.
                        if (currentEpisode!!.media!!.playSeconds < durationSec &&
                            currentEpisode!!.media!!.playSeconds < durationSec - 2 &&
                            seconds < durationSec
                        ) {
                            currentEpisode!!.media!!.playSeconds = seconds
                        } else {
                            currentEpisode!!.media!!.playSeconds = 0
                        }

                        // A download, when present, takes priority over streaming, even though the
                        // server's episode data is used.
                        if (isActive) doPlayDownload2(channelId, bonus!!.downloadInfo)
                        else startPlayback(ContentType.EPISODE, currentEpisode!!.media!!.url)
                    },
                    { error ->
                        AppLog.instance.logDebug("getEpisode() error: ${error.message}")
                        // For HTTP failures, it also logs the value from error.a().
                        if (error is HttpException) {
                            AppLog.instance.logDebug("getEpisode() errorCode: ${error.a()}")
                        }
                        // Uses the same download fallback as a null server result.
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

}
