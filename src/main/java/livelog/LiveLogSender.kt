package livelog

import log.AppLog

/**
 * Marks the start of a live stream in the app log. The backend's live start/end logs are sent by
 * AnalyticsLogger (logLivePlayStart / logLivePlayEnd) once the stream plays.
 */
class LiveLogSender {

    fun start(liveId: String, channelId: String) {
        AppLog.logDebug("[LIVE LOG] start live: $liveId, channel: $channelId")
    }
}
