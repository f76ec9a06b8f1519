package app.json

import org.json.JSONArray
import org.json.JSONObject

/** Reads an org.json object (given as text or as an object) without throwing on absent or malformed values. */
class JsonReader2(private val json: JSONObject) {

    constructor(text: String?) : this(parse(text))

    fun getJsonArray(key: String): JSONArray? = json.optJSONArray(key)

    fun getStringSafely(key: String, fallback: String): String =
        if (json.has(key) && !json.isNull(key)) json.optString(key, fallback) else fallback

    fun getInt(key: String, fallback: Int): Int = json.optInt(key, fallback)

    private companion object {
        fun parse(text: String?): JSONObject =
            try { JSONObject(text ?: "") } catch (e: org.json.JSONException) { JSONObject() }
    }
}
