package jsonconvert

import org.json.JSONObject

/**
 * Reads a model from its JSON object (the ad SDK's models each have one as their companion);
 * a null or unreadable object gives null.
 */
interface JsonConverter<T> {
    fun from(obj: JSONObject?): T?
}
