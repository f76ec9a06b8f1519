// Stands in for androidx.media3:media3-exoplayer-hls (not served): reads an HLS playlist (a master
// playlist plays its first variant) off the playback thread and plays its segments one after another
// as progressive sources.
package androidx.media3.exoplayer.hls

import android.net.Uri
import android.os.Handler
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.common.util.UriUtil
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceUtil
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.source.CompositeMediaSource
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import java.io.IOException

class HlsMediaSource private constructor(
    private val mediaItem: MediaItem,
    private val dataSourceFactory: DataSource.Factory
) : CompositeMediaSource<Unit>() {

    class Factory(private val dataSourceFactory: DataSource.Factory) {
        /**
         * The flag is ignored in this stub. Media3's factory keeps it so that preparation can skip
         * chunk downloads when the multivariant playlist already describes the formats.
         */
        fun setAllowChunklessPreparation(allowChunklessPreparation: Boolean): Factory = this

        fun createMediaSource(mediaItem: MediaItem): HlsMediaSource = HlsMediaSource(mediaItem, dataSourceFactory)
    }

    private var segments: MediaSource? = null
    private var loadError: IOException? = null
    @Volatile private var released = false

    override fun getMediaItem(): MediaItem = mediaItem

    override fun prepareSourceInternal(mediaTransferListener: TransferListener?) {
        super.prepareSourceInternal(mediaTransferListener)
        released = false
        val handler: Handler = Util.createHandlerForCurrentLooper()
        Thread {
            try {
                val list = readSegments(mediaItem.localConfiguration!!.uri.toString())
                handler.post { if (!released) prepareSegments(list) }
            } catch (e: IOException) {
                handler.post { loadError = e }
            }
        }.start()
    }

    private fun prepareSegments(list: List<Pair<Uri, Long>>) {
        val builder = ConcatenatingMediaSource2.Builder().setMediaItem(mediaItem)
        val factory = ProgressiveMediaSource.Factory(dataSourceFactory)
        for ((uri, durationMs) in list) builder.add(factory.createMediaSource(MediaItem.fromUri(uri)), durationMs)
        segments = builder.build().also { prepareChildSource(Unit, it) }
    }

    /** Segment URIs with their #EXTINF durations in ms; a master playlist is followed to its first variant. */
    private fun readSegments(playlistUrl: String): List<Pair<Uri, Long>> {
        val dataSource = dataSourceFactory.createDataSource()
        val text = try {
            dataSource.open(DataSpec(Uri.parse(playlistUrl)))
            String(DataSourceUtil.readToEnd(dataSource), Charsets.UTF_8)
        } finally {
            dataSource.close()
        }
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val variant = lines.indexOfFirst { it.startsWith("#EXT-X-STREAM-INF") }
        if (variant >= 0) return readSegments(UriUtil.resolve(playlistUrl, lines[variant + 1]))
        val result = ArrayList<Pair<Uri, Long>>()
        var durationMs = 1000L
        // Every tag but #EXTINF is skipped here, and the playlist is read only once. So #EXT-X-KEY
        // encryption is not applied, and a playlist without #EXT-X-ENDLIST is never reloaded.
        // Media3 decrypts AES-128 segments and keeps reloading live playlists.
        for (line in lines) {
            if (line.startsWith("#EXTINF:")) {
                durationMs = (line.substring(8).substringBefore(',').toDouble() * 1000).toLong()
            } else if (!line.startsWith("#")) {
                result.add(UriUtil.resolveToUri(playlistUrl, line) to durationMs)
            }
        }
        if (result.isEmpty()) throw IOException("HLS playlist without segments: $playlistUrl")
        return result
    }

    override fun onChildSourceInfoRefreshed(childSourceId: Unit, mediaSource: MediaSource, newTimeline: Timeline) {
        refreshSourceInfo(newTimeline)
    }

    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod =
        segments!!.createPeriod(id, allocator, startPositionUs)

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        segments!!.releasePeriod(mediaPeriod)
    }

    override fun maybeThrowSourceInfoRefreshError() {
        loadError?.let { throw it }
        super.maybeThrowSourceInfoRefreshError()
    }

    override fun releaseSourceInternal() {
        released = true
        segments = null
        loadError = null
        super.releaseSourceInternal()
    }
}
