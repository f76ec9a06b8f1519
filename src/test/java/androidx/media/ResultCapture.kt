package androidx.media

import android.support.v4.media.MediaBrowserCompat

/** A car client's side of onLoadChildren: keeps what the service sends (Result's constructor is package-private). */
class ResultCapture : MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>("test") {
    var items: List<MediaBrowserCompat.MediaItem>? = null
    var sent = false

    override fun onResultSent(result: List<MediaBrowserCompat.MediaItem>?) {
        items = result
        sent = true
    }
}
