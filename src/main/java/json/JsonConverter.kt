package json

import org.json.JSONArray
import org.json.JSONObject

/**
 * List helpers for the ad response parsers: each JSON object of an array turned into an item.
 * A null array gives an empty list; entries that are not objects are skipped.
 */
interface JsonConverter {

    fun <T> toList(array: JSONArray?, transform: (JSONObject) -> T): List<T> {
        array ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map(transform)
    }

    /** Items the transform gives null for are left out. */
    fun <T> JSONArray?.toObjectList(transform: (JSONObject) -> T?): List<T> =
        toList(this, transform).filterNotNull()
}
