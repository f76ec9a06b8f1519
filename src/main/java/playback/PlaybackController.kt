/*
 * Keeps one process-wide handle to the bound player service and exposes playback commands and
 * state reads that forward to it. Each command or read becomes a no-op or a default value (false,
 * 0, -1 or null) while no service is connected. An activity calls bindPlayerService first, and
 * PlayerServiceConnection then fills playerService, sets bound and pushes true into loginState.
 * unbindPlayerService or a disconnect resets that state and pushes false. Starting an episode or
 * live stream may stop at a login prompt or a data-network check, whose action objects re-enter
 * the same method with the same arguments through onAgreed.
 */
package playback

import app.prefs.MyInfoManager
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.dialog.DataNetworkDialog
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.webview.data.Media
import download.model.DownloadEpisode
import log.AppLog
import app.prefs2.PrefsManager
import app.download3.DownloadManager3
import app.download.DownloadMeta
import app.download.DownloadPlayListItem
import java.util.ArrayList
import java.util.Date

object PlaybackController {
    /**
     * Created by bindPlayerService; non-null together with bound means a bind is in place, and a
     * repeated bind is skipped.
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * Set only in onServiceConnected and cleared on disconnect or by clearServiceIfUnbound; every
     * command reads it through a safe call.
     */
    private var playerService: PBPlayerService? = null
    /**
     * Set as soon as bindService returns true, before onServiceConnected runs, so for a while
     * bound can be true while playerService is still null.
     */
    private var bound = false
    /**
     * One-shot flag: the next playEpisode call that finds an episode loaded forces a fresh start
     * and resets this to false.
     */
    private var suppressReplay = false

    /**
     * Starts as false; true is emitted on connect and false on disconnect or unbind, and each new
     * subscriber gets the latest value at once.
     */
    val loginState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Created without an initial value, so subscribers receive nothing until something calls
     * onNext.
     */
    val progressSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Copied from the livePreroll argument on every playEpisode call, including calls that stop at
     * a dialog, and read when the service reports a selected episode.
     */
    private var livePrerollActive = false

    /**
     * Handed to the service by playEpisode and the live-track methods; both callbacks act only
     * when the current activity is a MainActivity.
     */
    private val playerListener = object : PlaybackListener {
        override fun onEpisodeSelected(castId: String, episodeId: String) {
            val activity = PbApplication.instance.currentActivity
            if (activity != null) {
                // When the latest playEpisode call asked for livePreroll, the full player is
                // opened for the selected episode before the bottom player is shown.
                if (livePrerollActive) {
                    if (activity is MainActivity) activity.openFullPlayer(episodeId, castId)
                }
                if (activity is MainActivity) activity.showBottomPlayer()
            }
        }

        override fun onMainRequested() {
            val activity = PbApplication.instance.currentActivity
            if (activity != null && activity is MainActivity) activity.openBottomLivePlayer()
        }
    }

    /**
     * Whole seconds left, truncated: a duration of 125,400 ms at position 60,000 ms leaves 65,400
     * ms, giving 65. An unset or zero duration, a position at or past the end, or no service gives
     * 0.
     */
    val remainingSeconds: Int
        get() = playerService?.player?.let { player ->
            if (player.duration != C.TIME_UNSET && player.duration > 0 && (player.duration - player.currentPosition) > 0) {
                ((player.duration - player.currentPosition) / 1000).toInt()
            } else 0
        } ?: 0

    /**
     * -1 when no service is connected.
     */
    val queuePosition: Int
        get() = playerService?.timerMarker ?: -1

    /**
     * Read from stored preferences rather than from the service, so it works with no service
     * connected; defaults to 1.0.
     */
    val playbackSpeed: Float
        get() = PrefsManager.getInstance().getFloat("PLAYER_SETTING_SPEED", 1.0f)

    fun isPrepared(): Boolean = playerService?.hasLoader() ?: false

    fun stopPlayback() {
        playerService?.initDownloadObserver()
    }

    fun hasPreroll(): Boolean = playerService?.preroll != null

    fun isBuffering(): Boolean = playerService?.hasPendingSeekTarget() ?: false

    fun isPlayingLive(): Boolean = playerService?.isPrerollPlaying() ?: false

    fun isEpisodeLoaded(): Boolean = playerService?.isRemotePlayback() ?: false

    fun isLiveMode(): Boolean = playerService?.isLocalPlayback() ?: false

    fun isShuffled(): Boolean = playerService?.isPlayingEpisode() ?: false

    fun isPlayingAd(): Boolean = playerService?.isPlayingLive() ?: false

    fun isPlaying(): Boolean = playerService?.isPlaybackActive() ?: false

    fun skipToPrevious() {
        playerService?.playNext()
    }

    fun pausePlayback() {
        AppLog.logDebug("pause")
        playerService?.pauseByUser()
    }

    /**
     * Returns true only when it has shown the dialog, telling the caller to stop. A logged-in
     * user, or the mere presence of the DO_NOT_SHOW_LOGIN_FOR_PLAY key whatever its value, returns
     * false.
     */
    private fun showLoginPrompt(): Boolean {
        if (MyInfoManager.getInstance().isLoggedIn) return false

        if (PrefsManager.getInstance().contains("DO_NOT_SHOW_LOGIN_FOR_PLAY")) return false

        DialogManager.showTwoButtonDialog(
            PbApplication.instance.currentActivity,
            PbApplication.instance.getString(R.string.please_login_for_play),
            null,
            PbApplication.instance.getString(R.string.do_not_show_again),
            LoginDismissListener(),
            PbApplication.instance.getString(R.string.login),
            LoginConfirmListener()
        )

        return true
    }

    /**
     * Stores the current time under the key that showLoginPrompt checks; from then on the prompt
     * is never shown, since only the key's presence is tested.
     */
    class LoginDismissListener : TwoButtonDialog.ClickCallback {
        override fun onClicked() {
            PrefsManager.getInstance().putLong2(
                "DO_NOT_SHOW_LOGIN_FOR_PLAY",
                Date(System.currentTimeMillis()).time
            )
        }
    }

    class LoginConfirmListener : TwoButtonDialog.ClickCallback {
        override fun onClicked() {
            // Login opens only from a MainActivity that is not finishing; any other current
            // activity is ignored.
            val activity = PbApplication.instance.currentActivity as? MainActivity
            if (activity != null && !activity.isFinishing) {
                activity.openLogin2()
            }
        }
    }

    fun replayEpisode(castId: String, episodeId: String) {
        // Starts the episode again with the service's current play URL and position -1, passing no
        // listener and leaving autoPlayEnabled unchanged.
        playerService?.let { service ->
            service.playEpisode(castId, episodeId, service.getCurrentPlayUrl(), -1)
        }
    }

    fun playEpisode(
        castId: String,
        episodeId: String,
        streamUrl: String? = null,
        livePreroll: Boolean = true,
        paused: Boolean = true,
        position: Int = -1
    ) {
        // Assigned before any early return, so a call stopped by a dialog still changes what
        // playerListener does later.
        livePrerollActive = livePreroll

        var isDownloaded = false
        if (DownloadManager3.isDownloaded(episodeId)) {
            // Static field on the service class, set before the service is used; it is not cleared
            // here when the episode is not downloaded.
            PBPlayerService.pendingId = episodeId
            isDownloaded = true
        }

        // Downloaded episodes skip both the login prompt and the data-network check.
        if (!isDownloaded) {
            if (showLoginPrompt()) return

            // Captures the full argument set so that agreeing in the data-network dialog repeats
            // this exact call, which runs the login and network checks again.
            class PlayEpisodeAction(
                private val castId: String,
                private val episodeId: String,
                private val streamUrl: String?,
                private val livePreroll: Boolean,
                private val paused: Boolean,
                private val position: Int
            ) : DataNetworkDialog.OnDataAgreeListener {
                override fun onAgreed() {
                    playEpisode(castId, episodeId, streamUrl, livePreroll, paused, position)
                }
            }

            val action = PlayEpisodeAction(
                castId,
                episodeId,
                streamUrl,
                livePreroll,
                paused,
                position
            )
            // A false result ends this call; playback can then only continue through
            // action.onAgreed.
            if (!DialogManager.checkDataNetwork(action)) return
        }

        try {
            playerService?.let { service ->
                AppLog.logDebug("[7.14.0] 광고재생중에 다른 에피소드를 클릭시 광고 중단")

                // A preroll still set on the service is ended before switching: its end log is
                // sent, and if a live track is current the live stream is restarted.
                if (service.preroll != null) {
                    AppLog.logDebug("[7.14.0] 광고재생중에 다른 에피소드를 클릭시 광고 중단 - 리셋")
                    service.sendAdEndLog()
                    if (service.getCurrentLiveTrack() != null) {
                        AppLog.logWarning("skipLivePreroll")
                        service.restartLive()
                    }
                }

                // Stays true when no episode is loaded, so the first play always starts fresh.
                var shouldPlay = true

                // The loaded episode is only resumed when it is the same one in the same mode
                service.currentEpisode?.let {
                    val sameEpisode = episodeId == service.getCurrentEpisodeId()
                    val localPlayback = service.isLocalPlayback()
                    // Same episode with local playback and a downloaded file gives true != true,
                    // which is false, so it resumes. Same episode streamed but now downloaded
                    // gives false != true, which is true, so it restarts from the file. A current
                    // live track always forces a restart.
                    shouldPlay = if (sameEpisode) {
                        service.getCurrentLiveTrack() != null || localPlayback != isDownloaded
                    } else {
                        true
                    }
                    // The flag is only consumed when an episode is loaded; otherwise it stays set
                    // for a later call.
                    if (suppressReplay) {
                        suppressReplay = false
                        shouldPlay = true
                    }
                }

                if (shouldPlay) {
                    // The paused argument is written to autoPlayEnabled unchanged; its default is
                    // true.
                    service.autoPlayEnabled = paused
                    // Only this path passes playerListener, so selection callbacks come for
                    // episodes started here.
                    playerService?.playEpisode(castId, episodeId, streamUrl, position, playerListener)
                } else {
                    // Resume path: a position of 0 or more seeks first, while -1 keeps the current
                    // position; playback then starts only if it is not already active.
                    if (position > -1) {
                        service.seek(position)
                    }
                    if (!service.isPlaybackActive()) {
                        service.play2()
                    }
                }
            }
        } catch (e: Throwable) {
            // Errors from the service calls are logged and swallowed; the login and network checks
            // above run outside this try.
            e.printStackTrace()
            AppLog.logInfo("playEpisode error : ${e.message}")
        }
    }

    /**
     * Holds playLive's arguments so onAgreed repeats the call after the data-network dialog.
     */
    class PlayLiveAction(
        private val castId: String,
        private val castTitle: String,
        private val castImage: String,
        private val liveTitle: String,
        private val liveUrl: String,
        private val subtitle: String?,
        private val type: String
    ) : DataNetworkDialog.OnDataAgreeListener {
        override fun onAgreed() {
            playLive(castId, castTitle, castImage, liveTitle, liveUrl, subtitle, type)
        }
    }

    fun playLive(
        castId: String,
        castTitle: String,
        castImage: String,
        liveTitle: String,
        liveUrl: String,
        subtitle: String?,
        type: String = "PODCAST_LIVE"
    ) {
        val action = PlayLiveAction(castId, castTitle, castImage, liveTitle, liveUrl, subtitle, type)
        // When the check passes, the live list is replaced by a single track built from the
        // arguments and played; subtitle may be null and description is always null.
        if (DialogManager.checkDataNetwork(action)) {
            // Read once for clearing and adding, while the play call reads playerService again.
            val service = playerService
            service?.clearLiveTracks()
            val downloadMeta = DownloadMeta().apply {
                id = castId
                title = liveTitle
                artist = castTitle
                coverImage = castImage
                this.type = type
                source = liveUrl
                this.subtitle = subtitle
                description = null
            }
            service?.addLiveTrack(downloadMeta)
            playerService?.playCurrentLiveTrack(playerListener)
        }
    }

    class ResumeLiveAction : DataNetworkDialog.OnDataAgreeListener {
        override fun onAgreed() {
            resumeLive()
        }
    }

    /**
     * Plays whichever live track is current on the service without changing the list.
     */
    fun resumeLive() {
        val action = ResumeLiveAction()
        if (DialogManager.checkDataNetwork(action)) {
            playerService?.playCurrentLiveTrack(playerListener)
        }
    }

    fun togglePlayPause() {
        AppLog.logWarning("playPause")
        playerService?.let { service ->
            if (service.isPlaybackActive()) {
                AppLog.logDebug("playPause() pause")
                service.pauseByUser()
            } else {
                AppLog.logDebug("playPause() play")
                service.play2()
            }
        }
    }

    fun stopPlayer() {
        playerService?.playPrevious()
    }

    fun restartEpisode(castId: String, episodeId: String) {
        playerService?.let {
            // Unlike replayEpisode, this turns autoPlayEnabled off before restarting at position
            // -1.
            it.autoPlayEnabled = false
            playerService?.playEpisode(castId, episodeId, it.getCurrentPlayUrl(), -1)
        }
    }

    fun clearServiceIfUnbound() {
        // Only drops the reference; while a bind is recorded, the service is kept.
        if (!bound) playerService = null
    }

    fun seekTo(position: Int) {
        playerService?.seek(position)
    }

    fun stopPreroll() {
        playerService?.sendAdEndLog()
    }

    fun setRepeatMode(value: Int) {
        playerService?.onDurationChanged(value)
    }

    fun addToQueue(liveTrack: ArrayList<Media>) {
        // Appends each item as a live track in list order without clearing existing tracks;
        // Media.scheme goes into subtitle. With no service, each item is built and then dropped.
        liveTrack.forEach { media ->
            val downloadMeta = DownloadMeta().apply {
                id = media.id
                title = media.title
                artist = media.artist
                coverImage = media.coverImage
                type = media.type
                source = media.source
                subtitle = media.scheme
                description = null
            }
            playerService?.addLiveTrack(downloadMeta)
        }
    }

    fun setSleepTimer(value: Int) {
        playerService?.setPendingPosition(value)
    }

    fun skipForward() {
        playerService?.fastForward(30)
    }

    fun setSuppressReplay(value: Boolean) {
        suppressReplay = value
    }

    fun skipForwardBy(value: Int) {
        playerService?.fastForward(value)
    }

    fun addDownloadsToQueue(downloadList: ArrayList<DownloadEpisode>) {
        // An empty list or missing service returns at once; otherwise a (castNo, episodeNo) pair
        // is built per episode, in order.
        if (downloadList.isEmpty() || playerService == null) return

        val playlist = ArrayList<DownloadPlayListItem>()
        downloadList.forEach { episode ->
            playlist.add(DownloadPlayListItem(episode.castNo, episode.episodeNo))
        }

        if (playlist.isNotEmpty()) {
            playerService?.setDownloadPlaylist2(playlist)
        }
    }

    fun skipBackward() {
        playerService?.rewind(30)
    }

    fun playDownloadPlaylist() {
        playerService?.currentMediaId = "PLAYLIST_DOWNLOAD"
    }

    fun bindPlayerService(activity: Activity) {
        // A second bind while one is recorded is skipped, so the existing connection stays in use.
        if (bound && serviceConnection != null) {
            AppLog.logDebug("[사비스] Service already bound, skipping bind")
            return
        }

        // The new connection replaces the stored one; if bindService returns false, bound stays
        // false but serviceConnection remains set, so a later call tries again.
        serviceConnection = PlayerServiceConnection()
        val intent = Intent(activity, PBPlayerService::class.java)
        intent.setPackage("com.quavalio.podbbang.module.PBPlayer")

        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later
        // through onServiceConnected.
        val bindResult = activity.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)

        if (bindResult) {
            bound = true
        }
    }

    fun setPlaylistMode(mode: String) {
        AppLog.logDebug("[setPlayListMode] mode : $mode")
        if (playerService != null) {
            // Only the two listed modes change currentMediaId, but any mode string is written to
            // the static castPlaylistType while a service exists.
            when (mode) {
                "PLAYLIST_CAST" -> playerService?.currentMediaId = mode
                "PLAYLIST_CATEGORY" -> playerService?.currentMediaId = mode
            }
            PBPlayerService.castPlaylistType = mode
        }
    }

    fun setPlaybackSpeed(speed: Float) {
        playerService?.setPlaybackSpeed(speed)
    }

    fun resetPlayer() {
        playerService?.resetPlayback()
    }

    fun setVolumeLevel(value: Int) {
        playerService?.setSleepTimer(value)
    }

    fun clearQueue() {
        playerService?.clearPendingSeek()
    }

    fun clearPlaylist() {
        playerService?.checkPreroll()
    }

    fun clearLiveQueue() {
        playerService?.clearLiveTracks()
    }

    fun showPlayer() {
        playerService?.closePlayer()
    }

    fun getRepeatMode(): Int? = playerService?.getPendingDuration()

    fun unbindPlayerService(activity: Activity) {
        // Does nothing without a recorded bind. Unbind errors are only logged, and the state is
        // reset either way; playerService itself is not cleared here, so it stays set until
        // clearServiceIfUnbound or a disconnect.
        if (bound && serviceConnection != null) {
            try {
                activity.unbindService(serviceConnection!!)
            } catch (e: IllegalArgumentException) {
                AppLog.logError("Service already unbound or invalid connection: ${e.message}")
            } catch (e: Exception) {
                AppLog.logInfo("Error unbinding service: ${e.message}")
            }
            serviceConnection = null
            bound = false
            loginState.onNext(false)
        }
    }

    fun getMaxIndex(): Int? = playerService?.getPendingPosition()

    fun finishPlayback() {
        playerService?.updateNotification()
    }

    fun getEpisodeTitle(): String? = playerService?.getCurrentCastId()

    /**
     * Truncated to whole seconds; 0 when no player is available.
     */
    fun getCurrentPositionSeconds(): Int {
        return playerService?.player?.let { player ->
            (player.currentPosition / 1000).toInt()
        } ?: 0
    }

    /**
     * Truncated to whole seconds; an unset or zero duration gives 0.
     */
    fun getDurationSeconds(): Int {
        return playerService?.player?.let { player ->
            if (player.duration != C.TIME_UNSET && player.duration > 0) {
                (player.duration / 1000).toInt()
            } else 0
        } ?: 0
    }

    fun getCurrentEpisode(): EpisodeEntity? = playerService?.currentEpisode

    fun getCurrentEpisodeId(): String? = playerService?.getCurrentEpisodeId()

    fun getPlayer(): ExoPlayer? = playerService?.player

    fun getCurrentCast(): DownloadMeta? = playerService?.getCurrentLiveTrack()

    fun getPlaylist(): ArrayList<DownloadMeta>? = playerService?.getLiveTracks()

    fun getCurrentCastId(): String? = playerService?.getCurrentPlayUrl()

    fun getPlaylistMode(): String? = playerService?.currentMediaId

    fun getCurrentPlaylist(): String? = playerService?.getPlayOption()

    fun getPreroll(): Preroll? = playerService?.preroll

    /**
     * Casts the binder to LocalBinder, so a binder of any other type throws ClassCastException
     * here.
     */
    class PlayerServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as PBPlayerService.LocalBinder
            playerService = binder.service
            bound = true
            loginState.onNext(true)
            AppLog.logDebug("[사비스] onServiceConnected")
        }

        /**
         * Clears the service, the bound flag and the connection, so the next bindPlayerService
         * call creates a fresh connection.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            AppLog.logDebug("[사비스] onServiceDisconnected")
            bound = false
            playerService = null
            serviceConnection = null
            loginState.onNext(false)
        }
    }

    /**
     * Implemented by playerListener and passed to the service, which calls it back on episode
     * selection or when the main live player is requested.
     */
    interface PlaybackListener {
        fun onEpisodeSelected(castId: String, episodeId: String)
        fun onMainRequested()
    }
}
