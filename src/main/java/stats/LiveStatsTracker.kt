package stats

import log.AppLog

/**
 * Records that a live stream started after its preroll, in the app log.
 */
class LiveStatsTracker {

    fun trackLive(liveId: String, channelId: String) {
        AppLog.logDebug("[LIVE LOG] track live: $liveId, channel: $channelId")
    }
}
