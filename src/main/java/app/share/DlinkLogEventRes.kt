/*
 * Event-log response; result stays null when the JSON omits it.
 */
package app.share

import com.google.gson.annotations.SerializedName

data class DlinkLogEventRes(
    @SerializedName("result")
    val result: String? = null
)
