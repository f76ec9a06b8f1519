package jsonconvert

import org.json.JSONObject

/**
 * A parser companion that builds its class from a JSON object: null for a null object or one that
 * doesn't parse. Each parser overrides the entry its callers use (from, parse or
 * createFromJSONObject); an entry it doesn't override parses nothing.
 */
interface JsonConverter<T> {
    fun from(obj: JSONObject?): T? = null

    fun parse(obj: JSONObject?): T? = null

    fun createFromJSONObject(obj: JSONObject?): T? = null
}
