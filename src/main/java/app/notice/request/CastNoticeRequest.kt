/*
 * Builds the JSON body for a cast notice list request on top of the prepared settings object.
 * castNo, a descending sort and noticeId are always added. The episode, playlist and start number
 * are added only when non-null, and limit only when it is positive.
 */
package app.notice.request

import app.request.base.JsonRequest
import log.AppLog
import settings.PreparedSettings

class CastNoticeRequest(castNo: String ,
                        episodeNo: String?,
                        playlistId: String?,
                        startNo: String?, limit: Int,
                        private val prefetch : Boolean, private var noticeId: String = "" ) : JsonRequest() {
    init {
        jsonBody = PreparedSettings.getInstance().preparedSet
        jsonBody.put("castNo", castNo)

        if (episodeNo != null) {
            jsonBody.put("episodeNo", episodeNo)
        }

        if (playlistId != null) {
            jsonBody.put("playlistId", playlistId)
        }

        if (startNo != null) {
            jsonBody.put("startNo", startNo)
        }

        jsonBody.put("sort", "DESCENDING")

        jsonBody.put("noticeId", noticeId)

        if (limit > 0) {
            jsonBody.put("limit", limit)
        }

        AppLog.instance.logWarning("jsonObject : $jsonBody")
    }

    /**
     * The prefetch flag is not written into the body; it is only exposed here.
     */
    fun isPrefetch() : Boolean {
        return prefetch
    }
}
