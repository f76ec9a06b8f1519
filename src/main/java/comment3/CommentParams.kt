/*
 * Builds a JSON request whose body is the prepared settings object and whose header carries the
 * comment number.
 */
package comment3

import app.request.base.JsonRequest
import org.json.JSONObject
import settings.PreparedSettings

class CommentParams(commentNo: String) : JsonRequest() {
    init {
        val prepared: JSONObject =
            PreparedSettings.getInstance().preparedSet
        jsonBody = prepared
        headers.put("podbbang_comment_uid", commentNo)
    }
}
