package json

import org.json.JSONObject

/**
 * A JSON object read from text (written from LoginFragment, which reads the Naver profile answer
 * with it). A missing or malformed value reads as the default; a missing object as an empty one.
 */
class JsonData(private val json: JSONObject) {
    constructor(text: String) : this(parse(text))

    fun getObject(key: String): JsonData = JsonData(json.optJSONObject(key) ?: JSONObject())

    fun getString(key: String, defaultValue: String?): String? =
        if (json.has(key) && !json.isNull(key)) json.optString(key) else defaultValue

    private companion object {
        fun parse(text: String): JSONObject = try { JSONObject(text) } catch (e: Exception) { JSONObject() }
    }
}
