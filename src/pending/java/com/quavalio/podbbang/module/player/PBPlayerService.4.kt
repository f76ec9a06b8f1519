package com.quavalio.podbbang.module.player

import android.os.Binder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import base.OnClosedListener
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.dialog.CashUseOrChargeDialog
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.data.EpisodeCashData
import app.download.DownloadMeta
import log.AppLog
import reactive.CompositeDisposable
import reactive.Disposable
import app.download2.DownloadInfoStore

class PBPlayerService : MediaBrowserServiceCompat() {

    private var isActive = false

    private var player: ExoPlayer? = null

    private var currentEpisode: EpisodeEntity? = null

    private val playerCallback = PlayerCallback()

    // Checks whether the current episode may be played; otherwise shows the matching dialog
    private fun checkEpisodeAccess(playlistId: String, episodeId: String, castId: String) {
        // Channels of type "J" are refused before any payment check is made.
        if (currentEpisode?.channel != null && currentEpisode?.channel?.type == "J") {
            DialogManager.showTwoButtonDialog(
                    PbApplication.getInstance().getCurrentActivity(),
                    PbApplication.getInstance().getString(R.string.can_not_play_pay),
                    PbApplication.getInstance().getString(R.string.can_not_play_downloaded_magazine)
            )
        } else {
            // For "ticket", the dialog is only informational. Playback still restarts from 0 right
            // away.
            if (currentEpisode?.pay!!.remainsForFree == "ticket") {
                DialogManager.showTwoButtonDialog(
                        PbApplication.getInstance().getCurrentActivity(),
                        PbApplication.getInstance().getString(R.string.can_listen_after_buy_ticket)
                )
                currentEpisode!!.media!!.setPlaySeconds(0)
                play2()
                return
            }
            // The cash dialog appears only while the main player is visible. Otherwise playback
            // restarts from 0 without asking.
            if (DialogManager.isMainPlayerVisible()) {
                val data = EpisodeCashData(playlistId, episodeId, castId, currentEpisode!!.title, null, null)
                val cashUseOrChargeDialog = CashUseOrChargeDialog.newInstance(data)
                // Both the close path and the webview path reset the position to 0 and replay, so
                // either way of leaving the dialog resumes playback.
                cashUseOrChargeDialog.setCloseListener(object : OnClosedListener {
                    override fun onClosed() {
                        currentEpisode!!.media!!.setPlaySeconds(0)
                        play2()
                    }
                })
                cashUseOrChargeDialog.setWebviewListener(object : OnClosedListener {
                    override fun onClosed() {
                        currentEpisode!!.media!!.setPlaySeconds(0)
                        play2()
                    }
                })
                // If there is no current activity or fragment manager, the dialog is not shown,
                // and play2 is not called from this branch.
                PbApplication.getInstance().getCurrentActivity()?.supportFragmentManager?.let { cashUseOrChargeDialog.show(it, cashUseOrChargeDialog.tag) }
            } else {
                currentEpisode!!.media!!.setPlaySeconds(0)
                play2()
            }
        }
    }

    private fun updateMediaMetadata() {
        var mediaId = ""
        var title = ""
        var artist = ""
        var coverImage = ""

        val live = currentLive
        val episode = currentEpisode
        // A preroll takes precedence, and within each branch live is checked before the episode.
        // An ad reports duration 0, live reports -1, and an episode reports the player's duration.
        if (currentPreroll != null) {
            if (live != null) {
                mediaId = live.id
                title = PbApplication.getContext().getString(R.string.playing_advertisement)
                artist = live.artist
                coverImage = live.coverImage
            } else if (episode != null) {
                mediaId = episode.id
                title = PbApplication.getContext().getString(R.string.playing_advertisement)
                artist = episode.channel!!.title.toString()
                coverImage = episode.channel!!.image.toString()
            }
            getMetadataBuilder().putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
        } else {
            if (live != null) {
                mediaId = live.id
                title = live.title
                artist = live.artist
                coverImage = live.coverImage
                getMetadataBuilder().putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L)
            } else if (episode != null) {
                mediaId = episode.id
                title = episode.title
                artist = episode.channel!!.title!!
                coverImage = episode.channel!!.image!!

                if (player != null) {
                    getMetadataBuilder().putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player!!.duration)
                }
            }
        }

        AppLog.instance.logWarning("[서비스] 오디오 메타정보 등록 mediaId: $mediaId title: $title artist: $artist")

        // With neither live nor an episode set, mediaId stays empty and the session metadata is
        // left unchanged.
        if (mediaId == "") {
            return
        }

        getMetadataBuilder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, coverImage)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
        }

        mediaSession.setMetadata(getMetadataBuilder().build())
    }

    companion object {
        private var playbackSpeeds = floatArrayOf(0.5f, 0.7f, 1.0f, 1.2f, 1.5f, 2.0f)
        private val logTag: String = PBPlayerService::class.java.simpleName
        private val TAG: String = PBPlayerService::class.java.simpleName
        private var pendingId: String? = null

        private fun createAutoMediaTree(): AutoMediaTree {
            return AutoMediaTree()
        }
    }

    /**
     * Hands the running service instance to in-process clients that bind to it.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PBPlayerService {
            return this@PBPlayerService
        }
    }
}
