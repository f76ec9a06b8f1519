/*
 * Response body whose dlink_url field maps to dlinkUrl, null when absent.
 */
package app.share

import com.google.gson.annotations.SerializedName

data class Dlink(
    @SerializedName("dlink_url")
    val dlinkUrl: String? = null
)
