package event

import com.google.gson.annotations.SerializedName

/** A file attached to a channel notice (GET /channels/{channelId}/notices/{noticeId}/files/{fileId}). */
data class EventFile(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("fileName") val fileName: String? = null
)
