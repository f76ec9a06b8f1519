package app.json

import com.google.gson.JsonObject

/** Reads values out of a Gson JsonObject, with a fallback when the key is absent or null. */
object JsonHelper {
    @JvmStatic
    fun getString(json: JsonObject?, key: String, fallback: String?): String? {
        val value = json?.get(key)
        return if (value == null || value.isJsonNull) fallback
        else if (value.isJsonPrimitive) value.asString else value.toString()
    }
}
