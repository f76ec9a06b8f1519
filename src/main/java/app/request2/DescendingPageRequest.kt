/*
 * Builds a JSON request whose body is the prepared settings object and whose headers always set
 * descending sort. It adds startNo only when it is non-null, and limit only when it is positive.
 */
package app.request2

import app.request.base.JsonRequest
import settings.PreparedSettings
import org.json.JSONObject

class DescendingPageRequest(
        startNo: String?, limit: Int, val isEnabled: Boolean
): JsonRequest() {
    init {
        val body: JSONObject = PreparedSettings.getInstance().preparedSet
        jsonBody = body

        startNo?.also {
            headers.put("startNo", it)
        }

        headers.put("sort", "DESCENDING")

        if (limit > 0) {
            headers.put("limit", limit.toString())
        }
    }
}
