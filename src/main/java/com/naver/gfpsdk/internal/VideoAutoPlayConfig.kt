package com.naver.gfpsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * How a native video starts playing by itself: once the given share of it is visible (DEFAULT) or
 * once it crosses the vertical centre line of the screen. The default config plays at 50%.
 */
@Parcelize
class VideoAutoPlayConfig @JvmOverloads constructor(
    val mode: Mode = Mode.DEFAULT,
    private val visibilityThreshold: Int = 50
) : Parcelable {

    enum class Mode { DEFAULT, CENTER_VERTICAL_LINE_MET }

    fun getVisibilityThreshold(): Int = visibilityThreshold

    companion object {
        /** An unknown mode name falls back to DEFAULT. */
        fun parse(json: JSONObject?): VideoAutoPlayConfig? = json?.let {
            VideoAutoPlayConfig(
                Mode.values().firstOrNull { mode -> mode.name.equals(it.optString("mode"), ignoreCase = true) } ?: Mode.DEFAULT,
                it.optInt("visibilityThreshold", 50)
            )
        }
    }
}
