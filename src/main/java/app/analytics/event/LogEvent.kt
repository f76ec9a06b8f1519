/*
 * Represents an analytics log event and serializes it to JSON: type, category, the converted data
 * map, an optional message and a formatted timestamp. toJsonValue is the one recursive converter
 * used for every nested value. It turns JSON sources, collections, arrays, maps, bundles, dates
 * and time zones into org.json values, and any other value becomes its string form. equals and
 * hashCode cover all five properties, and toString returns the JSON text or a fixed error message.
 */
package app.analytics.event

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject
import util.DateUtils
import java.util.Date
import java.util.TimeZone

class LogEvent(
    val type: String,
    val category: String,
    val data: Map<String, Any?>,
    val message: String = "",
    val timestamp: Date = DateUtils.currentDate()
): JsonObjectSource {

    /**
     * Branch order matters: the JsonObjectSource and JsonArraySource checks come before the
     * general Collection and Map checks, so a value that is both uses its own JSON form.
     */
    private fun toJsonValue(value: Any?): Any? {
        return when {
            value == null -> null
            value is JsonObjectSource -> value.getJsonObject()
            value is JsonArraySource -> value.getJsonArray()
            value is JSONObject || value is JSONArray ||
                    value is Number || value is Boolean || value is String -> value
            value is Date -> DateUtils.formatDate(value)
            value is Collection<*> -> value.toJsonArray()
            value is Array<*> -> value.toList().toJsonArray()
            // If the source holds a null map, the value converts to null.
            value is MapSource<*> -> value.map?.toJsonObject()
            // Entries whose keys are not strings are dropped during conversion.
            value is Map<*, *> -> value.toJsonObject()
            value is Bundle -> value.toJsonObject()
            value is TimeZone -> value.id
            else -> value.toString()
        }
    }

    private fun Collection<*>.toJsonArray(): JSONArray {
        val array = JSONArray()
        for (item in this) {
            array.put(toJsonValue(item))
        }
        return array
    }

    override fun getJsonObject(): JSONObject  = JSONObject().apply {
        put("type", type)
        put("category", category)
        put("data", dataToJson())
        // A blank message is left out of the JSON entirely.
        if (message.isNotBlank()) put("message", message)
        put("timestamp", DateUtils.formatDate(timestamp))
    }

    private fun dataToJson(): JSONObject = JSONObject().apply {
        data.entries.forEach { entry ->
            val (name, value) = entry
            // If conversion throws, the raw value is stored instead, so one bad entry does not
            // abort the event. With org.json, putting a null value removes the key, so null data
            // values do not appear.
            put(name, runCatching { toJsonValue(value) }.getOrDefault(value))
        }
    }

    private fun Bundle.toJsonObject(): JSONObject  = JSONObject().apply {
        for (key in keySet()) {
            val value = get(key)
            // Null bundle values are skipped instead of being put as null.
            if (value != null) {
                put(key, toJsonValue(value))
            }
        }
    }


    private fun Map<*, *>.toJsonObject(): JSONObject  = JSONObject().apply {
        forEach { (key, value) ->
            if (key is String) {
                put(key, toJsonValue(value))
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEvent) return false

        if (type != other.type ||
            category != other.category ||
            data != other.data ||
            message != other.message ||
            timestamp != other.timestamp) return false

        return true
    }

    /**
     * Combines the same fields equals compares, using the usual multiply-by-31 scheme, so equal
     * events get equal hashes.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return runCatching { getJsonObject().toString() }.getOrElse {
            "Error forming toString output."
        }
    }

}
