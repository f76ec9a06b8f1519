package com.quavalio.podbbang.module.player

import android.os.Binder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer
import app.advertise.PrerollRepository
import advertise.PrerollSdk
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.dialog.AuthAdultDialog
import com.quavalio.podbbang.screen.dialog.DialogManager
import download.DownloadStore
import loader.MediaLoader
import log.AppLog
import playback.PlaybackController
import app.download.DownloadEntity
import playerdata.PlayerAd
import app.prefs2.PrefsManager
import app.rx.schedulers.AppSchedulers
import app.util2.AppUtils
import app.util2.TimeFormatter

/**
 * Media browser service around one ExoPlayer. Which of currentPreroll, currentAd and
 * currentEpisode is set decides the playback speed and the media-session actions that are offered.
 */
class PBPlayerService : MediaBrowserServiceCompat() {

    private var isActive = false
    private var player: ExoPlayer? = null
    private var mediaLoader: MediaLoader? = null
    private lateinit var mediaSession: MediaSessionCompat
    private var isForeground = false
    private var currentEpisode: EpisodeEntity? = null
    private var castId: String? = null
    private var currentPreroll: Preroll? = null
    private var currentAd: PlayerAd? = null
    private val adRepository: PrerollRepository
    private var isPrepared = false

    /**
     * Local binding hands out this service instance itself, so callers in the same process call
     * its members directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PBPlayerService {
            return this@PBPlayerService
        }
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

    // Ads and restricted episodes (unverified adult, unpaid) always play at normal speed
    private fun applyPlaybackSpeed() {
        if (currentPreroll == null && currentAd == null) {
            val episode = currentEpisode
            val restricted = episode != null &&
                    ((episode.isAdultOnly && AppUtils.getInstance().getUserStatusCode() != 2018061515) ||
                            (episode.pay != null && !episode.isPaid))
            if (!restricted) {
                // Falls back to 1.0 when no speed was ever stored. Pitch stays fixed at 1.0
                // whatever the speed.
                val speed = PrefsManager.getInstance().getFloat("PLAYER_SETTING_SPEED", 1.0f)
                player?.setPlaybackParameters(PlaybackParameters(speed, 1.0f))
                return
            }
        }
        player?.setPlaybackParameters(PlaybackParameters(1.0f, 1.0f))
    }

    /**
     * Reports the player position with the current speed. With no player it reports position 0 at
     * speed 1.0, so the session always gets a state.
     */
    private fun updatePlaybackState(isPlaying: Boolean) {
        val stateBuilder = PlaybackStateCompat.Builder()
        updateMetadata()
        if (isPlaying) {
            val player = this.player
            if (player != null) {
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, player.currentPosition, getPlaybackSpeed())
            } else {
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f)
            }
            // An episode gets the full action set plus custom actions. A preroll and other ads
            // each get a narrower set, so ad playback cannot be skipped through the session.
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
        // Queue and queue title are republished on every state change, not only when the queue
        // itself changes.
        mediaSession.setQueue(getPlayerState().getQueueItems())
        mediaSession.setQueueTitle("재생목록")
        mediaSession.setPlaybackState(stateBuilder.build())
    }

    /**
     * Progress is saved and the sleep and position timers are cancelled before PAUSE is
     * dispatched. The notification is refreshed last, so it reflects the paused state.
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

    companion object {

        var currentMagazine: Magazine? = null
        var currentMagazineIssue: MagazineIssue? = null

        /**
         * Companion state is shared by every service instance in the process.
         */
        private var cachedCastId = ""
        private var adUrl = ""
        private val TAG: String
        private val channelName: String
        private val logTag: String
        private var lastMediaId: String? = null

        private var playbackSpeeds = floatArrayOf(0.5f, 0.7f, 1f, 1.2f, 1.5f, 2f)

        /**
         * "it" is the fetched episode. Null means the fetch failed, and only the downloaded copy
         * can be played then.
         */
        private fun onEpisodeLoaded(
            service: PBPlayerService,
            episodeEntity: DownloadEntity?,
            castId: String,
            episodeId: String,
            playbackListener: PlaybackController.PlaybackListener?,
            castId2: String,
            resumePosition: Int,
            it: EpisodeEntity?
        ) {
            val log = AppLog
            log.logDebug("[로그인중복] it: $it")
            it.let {
                if (it == null) {

                    // The fallback runs only while isActive. downloadInfo!! throws if
                    // episodeEntity or its downloadInfo is null.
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

                    // The episode is saved only when episodeState is empty or exactly "success".
                    // Any other state skips the save.
                    if (!service.currentEpisode?.episodeState.isNullOrEmpty()) {
                        if (service.currentEpisode?.episodeState == "success") {
                            service.saveCurrentEpisode(false)
                        }
                    } else {
                        service.saveCurrentEpisode(false)
                    }

                    // A media type other than "audio" skips straight to the next episode. A null
                    // media or type counts as playable.
                    if (service.currentEpisode!!.media != null && service.currentEpisode!!.media!!.type != null && !service.currentEpisode!!.media!!.type!!.contentEquals(
                            "audio"
                        )
                    ) {
                        service.playNext()
                        return@let
                    }

                    service.dispatchPlaybackAction(PlaybackAction.LOAD)

                    // With isForeground false, adult-only and non-free episodes never reach normal
                    // playback. A visible main player shows the login dialog, otherwise play2 runs
                    // from position 0.
                    if (!service.isForeground) {
                        log.logDebug("play() - 비로그인")
                        if (service.currentEpisode!!.isAdultOnly || !service.currentEpisode!!.isFree) {
                            // 성인전용 또는 무료아닌 경우
                            // 로그인이 필요한 콘텐츠입니다. - 로그인 하러가기 & 취소
                            log.logDebug("play() - 성인전용 또는 무료아님")
                            if (DialogManager.isMainPlayerVisible) {
                                try {
                                    val dialogListener1 = PlayerServiceMainReturnListener()
                                    val dialogListener2 = PlayerServiceConfirmListener(service)

                                    // 등록된 fragmentActivity 를 가져옴
                                    val fragmentActivity: FragmentActivity? =
                                        PbApplication.getInstance().currentActivity

                                    DialogManager.showMultiButtonDialog(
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

                    // The same status-code comparison as in applyPlaybackSpeed. Any other code
                    // sends adult-only episodes to identity verification, or restarts them from 0
                    // when the main player is hidden.
                    if (service.currentEpisode!!.isAdultOnly && AppUtils.getInstance()
                            .getUserStatusCode() != 2018061515
                    ) {
                        // 성인전용 콘텐츠인데 본인인증이 안되어 있는 경우 본인 인증으로 유도
                        log.logDebug("play() - 성인 컨텐츠 체크 - 성인 컨텐츠인데 본인인증이 안되어 있는 경우 본인 인증으로 유도")
                        if (DialogManager.isMainPlayerVisible) {
                            log.logDebug("play() - 체크")
                            val dialog = AuthAdultDialog()
                            dialog.setCloseListener(PlayerServiceClosedListener(service))
                            val fragmentActivity: FragmentActivity? =
                                PbApplication.getInstance().currentActivity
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
                    // -1 means no explicit start position was given, so stored progress is used.
                    // Any other value overrides it.
                    if (resumePosition == -1) {

                        // A positive local download progress replaces the fetched position, but
                        // only while isActive.
                        if (service.isActive && episodeEntity?.episode?.media != null && episodeEntity.episode!!.media!!.playSeconds > 0) {
                            service.currentEpisode!!.media!!.playSeconds =
                                episodeEntity.episode!!.media!!.playSeconds //local progress
                        }

                        val playTime: Int =
                            TimeFormatter.toSeconds(service.currentEpisode!!.media!!.duration)

                        // A position within the last 2 seconds restarts the episode. Example:
                        // duration 30:00 is 1800 s, so 1798 is reset to 0.
                        if (service.currentEpisode!!.media!!.playSeconds >= playTime || service.currentEpisode!!.media!!.playSeconds >= playTime - 2) {
                            service.currentEpisode!!.media!!.playSeconds = 0
                        }
                    } else {
                        service.currentEpisode!!.media!!.playSeconds = resumePosition
                    }

                    // While isActive the downloaded copy is played. An unpaid paid episode goes to
                    // purchase instead.
                    if (service.isActive) {
                        if (service.currentEpisode!!.isFree) {
                            service.doPlayDownload2(
                                castId,
                                episodeEntity?.downloadInfo!!
                            )
                        } else {
                            if (service.currentEpisode!!.pay != null && !service.currentEpisode!!.isPaid) {
                                // 결제하지 않은 유료 에피소드는 결제화면으로
                                DownloadStore.getInstance().remove(service.currentEpisode!!.id)
                                service.openPurchase(castId, castId2, episodeId)
                                return@let
                            }
                            service.doPlayDownload2(
                                castId,
                                episodeEntity?.downloadInfo!!
                            )
                        }

                    } else if (service.currentEpisode!!.isFree) {
                        // A free episode with a null URL plays nothing and sends no streaming log.
                        if (service.currentEpisode!!.media?.url != null) {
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
                                // The preroll arrives on the main thread. A failed request still
                                // starts the episode, so an ad error never blocks content.
                                service.adRepository.fetchEpisodePreroll(
                                    service.currentEpisode!!.id,
                                    service.currentEpisode!!.channel!!.id, "FREE", false,
                                    service.currentEpisode?.media?.lastPlayedAt ?: "",
                                    service.currentEpisode?.media?.playSeconds ?: 1
                                )
                                    .observeOn(AppSchedulers.mainThread())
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

                            // This log is sent right after the preroll request, without waiting
                            // for the ad or the episode to start.
                            if (service.currentEpisode != null) {
                                service.getLiveRepository().logStreamingPlay(
                                    episodeId,
                                    service.currentEpisode!!.title,
                                    castId,
                                    service.currentEpisode!!.channel!!.title,
                                    if (service.currentEpisode!!.pay != null) service.currentEpisode!!.pay!!.remainsForFree else null
                                )
                            }
                        }

                    } else {
                        log.logDebug("play() NOT Free episode : " + service.currentEpisode!!.title)
                        if (!service.currentEpisode!!.isFree) {
                            if (service.currentEpisode!!.pay != null && !service.currentEpisode!!.isPaid) {
                                service.openPurchase(castId, castId2, episodeId)
                                return@let
                            }
                            service.startPlayback(
                                ContentType.EPISODE,
                                service.currentEpisode!!.media!!.url
                            )
                            if (service.currentEpisode != null) {
                                service.getLiveRepository().logStreamingPlay(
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

        private fun onPrerollLoaded(service: PBPlayerService, preroll: Preroll?) {

            val log = AppLog

            // With no preroll or no ad in it, the episode starts directly.
            if (preroll?.ad == null) {

                log.logWarning("[DILO] preroll AD is null - 강제 호출")

                service.startPlayback(
                    ContentType.EPISODE,
                    service.currentEpisode!!.media!!.url
                )
            } else {
                log.logWarning("[DILO] preroll AD is not null")

                // When the ad's sdk matches the current PrerollSdk tag, the ad goes to
                // handlePreroll. Otherwise its media plays in this player.
                if (PrerollSdk.currentTag() == preroll.ad?.sdk) {
                    log.logWarning("[DILO] ${preroll.dilo}")
                    service.handlePreroll(preroll, service.currentEpisode!!)
                } else {
                    log.logWarning("[DILO] ${preroll.ad}")
                    // currentPreroll is set before playback starts, so the state and speed code
                    // already treat this playback as an ad.
                    service.currentPreroll = preroll
                    service.dispatchPlaybackAction(PlaybackAction.LOAD)
                    service.startPlayback(ContentType.ADVERTISE, service.currentPreroll!!.ad!!.media!!)
                }
            }
        }
    }
}
