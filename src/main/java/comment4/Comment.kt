/*
 * Holds one comment as parsed by Gson, with each property bound to its JSON key through
 * @SerializedName. Every constructor parameter has a default, so Kotlin generates a no-argument
 * constructor. Gson can use that constructor, which lets keys missing from a response keep these
 * defaults instead of staying unset. Text fields default to empty strings, counts default to 0 and
 * flags default to false.
 */
package comment4

import com.google.gson.annotations.SerializedName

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
    val hatesCount: Int = 0,
    @SerializedName("isHate")
    val isHate: Boolean = false,
    @SerializedName("isLike")
    val isLike: Boolean = false,
    @SerializedName("likesCount")
    val likesCount: Int = 0,
    @SerializedName("mentionCommentNo")
    val mentionCommentNo: String = "",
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

    @SerializedName("parentNo")
    val parentNo: String? = "",
    @SerializedName("liveNo")
    val liveNo: String? = "",
    @SerializedName("image")
    val image: String? = "",
    @SerializedName("imageHeight")
    val imageHeight: String? = "",
    @SerializedName("imageWidth")
    val imageWidth: String? = "",
    @SerializedName("mentionName")
    val mentionName: String? = "",
)
