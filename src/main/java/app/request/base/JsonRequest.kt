/*
 * Base class for requests that send a JSON body. Subclasses fill jsonBody or headers, and
 * toRequestBody serializes one of the two as UTF-8 JSON.
 */
package app.request.base

import com.quavalio.podbbang.module.network.exception.PBWrongArguementException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

abstract class JsonRequest {
    val headers = HashMap<String, Any>()
    var jsonBody = JSONObject()

    /** Whether the request asks for the updated (modified) list; CommentRequest says so. */
    open fun isUpdate(): Boolean = false

    open fun toRequestBody() : RequestBody {
        return try {
            // 헤더값이 없으면 jsonBody를 전달한다.
            if(headers.isEmpty()) {
                jsonBody.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaType())
            }
            else {
                // When the headers map has even one entry, the map itself becomes the body and
                // anything in jsonBody is not sent.
                JSONObject(headers)
                    .toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaType())
            }


        } catch (e: IllegalArgumentException) {
            // Both catch branches rethrow as PBWrongArguementException, so callers see one
            // exception type. An IllegalArgumentException, which toMediaType throws for a
            // malformed type, gets its own message.
            throw PBWrongArguementException("toMediaType is failed")
        } catch (e: Exception) {
            throw PBWrongArguementException("something wrong")
        }
    }

}
