/*
 * Describes one comment parsed by Gson from JSON, with each property bound to its JSON key by
 * @SerializedName. Every value, including counts, dates and image sizes, is held as text, so
 * callers must convert it before doing arithmetic or comparison.
 */
package app.comment.model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and Gson keeps the empty string or false when a key is absent. The last four properties are
 * nullable, so readers must handle null as well as those defaults.
 */
data class Comment(
    @SerializedName("best")
    val best: String = "",
    @SerializedName("bgcolor")
    val bgcolor: String = "",
    @SerializedName("castNo")
    val castNo: String = "",
    @SerializedName("comment")
    val comment: String = "",
    @SerializedName("commentBgColor")
    val commentBgColor: String = "",
    @SerializedName("date")
    val date: String = "",
    @SerializedName("episodeNo")
    val episodeNo: String = "",
    @SerializedName("hatesCount")
    val hatesCount: String = "",
    @SerializedName("image")
    val image: String = "",
    @SerializedName("imageHeight")
    val imageHeight: String = "",
    @SerializedName("imageWidth")
    val imageWidth: String = "",
    @SerializedName("likesCount")
    val likesCount: String = "",
    @SerializedName("no")
    val no: String = "",
    @SerializedName("profileImage")
    val profileImage: String = "",
    @SerializedName("profileName")
    val profileName: String = "",
    @SerializedName("profileNo")
    val profileNo: String = "",
    @SerializedName("relatedContentId")
    val relatedContentId: String = "",
    @SerializedName("relatedContentTitle")
    val relatedContentTitle: String = "",
    @SerializedName("state")
    val state: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("update")
    val update: String = "",
    @SerializedName("mentionCommentNo")
    val mentionCommentNo: String? = "",
    @SerializedName("mentionName")
    val mentionName: String? = "",
    @SerializedName("parentNo")
    val parentNo: String? = "",
    @SerializedName("isSecret")
    val isSecret: Boolean? = false
)
