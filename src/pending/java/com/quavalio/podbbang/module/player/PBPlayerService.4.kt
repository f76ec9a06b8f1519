/*
 * Declares the player service as a MediaBrowserServiceCompat with an active flag, a companion
 * holding the speed table, log tags and a pending id, and a binder that gives in-process clients
 * the running instance.
 */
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

    companion object {
        /**
         * Six speeds in ascending order from 0.5x to 2.0x, with normal speed 1.0f at index 2. The
         * array is a var, so the whole table can be replaced.
         */
        private var playbackSpeeds = floatArrayOf(0.5f, 0.7f, 1.0f, 1.2f, 1.5f, 2.0f)
        private val logTag: String = PBPlayerService::class.java.simpleName
        /**
         * logTag and TAG hold the same simple class name.
         */
        private val TAG: String = PBPlayerService::class.java.simpleName
        private var pendingId: String? = null

        private fun createAutoMediaTree(): AutoMediaTree {
            // Each call builds a new AutoMediaTree, and none is cached.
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
