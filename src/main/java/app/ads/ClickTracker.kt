package app.ads

import com.naver.ads.internal.video.TrackingUrlSender
import com.naver.gfpsdk.internal.NonProgressEventTracker

/** Sends a click's tracking URLs; a one-time URL already sent is not sent again. */
object ClickTracker {
    fun track(trackers: List<NonProgressEventTracker>) {
        val urls = trackers.filterNot { it.oneTime && it.fired }.map { it.fire(); it.uri }
        TrackingUrlSender.sendTrackingUrls(urls, emptyMap())
    }
}
