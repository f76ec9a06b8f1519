/*
 * Parcelable pair of a ratio and a duration in ms, built from JSON through its companion
 * JsonConverter.
 */
package com.naver.gfpsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import jsonconvert.JsonConverter

@Parcelize
data class WaterfallItem(val ratio: Double, val ms: Long) : Parcelable {

    override fun toString(): String {
        return "ViewableImpConfig(ratio=$ratio, ms=$ms)"
    }

    companion object : JsonConverter<WaterfallItem> {
        /**
         * A null object gives null, a missing ratio becomes 0.0 and a missing ms becomes 0, and
         * any exception while building turns into null.
         */
        override fun createFromJSONObject(obj: JSONObject?): WaterfallItem? {
            obj ?: return null
            return runCatching {
                WaterfallItem(
                    ratio = obj.optDouble("ratio", 0.0),
                    ms = obj.optLong("ms")
                )
            }.getOrNull()
        }
    }
}
