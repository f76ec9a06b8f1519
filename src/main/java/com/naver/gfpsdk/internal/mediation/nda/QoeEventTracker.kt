/*
 * Builds one tracking URL per QoE event and sends it with no extra headers. Each progress update
 * stores the last position and reports every time-table mark, in seconds, that has been reached
 * and not reported yet. Start, pause and complete report the last stored position. After destroy,
 * nothing is sent.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.video.VideoProgressUpdate
import com.naver.ads.internal.video.TrackingUrlSender
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import android.net.Uri

/**
 * Reports a video ad's playback quality events (start, the play times of the info's time table,
 * pause, complete) to the QoE host the ad names. Each time-table mark is reported once.
 */
internal class QoeEventTracker(private val info: QoeTrackingInfo, private val durationMillis: Long) {

    /**
     * Marks already reported; add returns false for a mark seen before, so the filter keeps only
     * new marks.
     */
    private val reportedMarks = mutableSetOf<Int>()
    private var lastPositionMillis = 0L
    private var destroyed = false

    fun startTracking() = send("start")

    fun onVideoProgress(progress: VideoProgressUpdate) {
        // A negative position is ignored and leaves the last position unchanged.
        if (progress.currentTimeMillis < 0) return
        lastPositionMillis = progress.currentTimeMillis
        // Whole seconds, rounded down: 4999 ms gives 4, so a mark of 5 is reported only from 5000
        // ms on.
        val seconds = (progress.currentTimeMillis / 1000).toInt()
        info.timeTable.filter { it <= seconds && reportedMarks.add(it) }.forEach { send("progress", it) }
    }

    fun sendTrackingPauseEvent() = send("pause")

    fun sendTrackingCompleteEvent() = send("complete")

    fun destroy() {
        destroyed = true
    }

    private fun send(event: String, mark: Int? = null) {
        if (destroyed) return
        // pt is the mark in milliseconds for a progress event (mark 5 gives 5000), otherwise the
        // last stored position; crid is empty when there is no creative id.
        val uri = Uri.parse(info.hostString + info.path).buildUpon()
            .appendQueryParameter("event", event)
            .appendQueryParameter("sid", info.serviceId)
            .appendQueryParameter("osid", info.ownerServiceId)
            .appendQueryParameter("appid", info.appId)
            .appendQueryParameter("viewer", info.viewerInfo)
            .appendQueryParameter("cid", info.clientId)
            .appendQueryParameter("crid", info.creativeId.orEmpty())
            .appendQueryParameter("pt", (mark?.times(1000L) ?: lastPositionMillis).toString())
            .appendQueryParameter("dur", durationMillis.toString())
            .build()
        TrackingUrlSender.sendTrackingUrl(uri.toString(), emptyMap())
    }
}
