/*
 * Gson-mapped response of an image upload, holding an error object and an optional "no" string.
 */
package app.upload

import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.module.network.data.res.Error

data class AttachmentImageRes(
        @SerializedName("error")
        val error: Error,

        @SerializedName("no")
        val no: String?
)
