/*
 * Describes one comment record as read from JSON with Gson, each property bound to the key named
 * in its SerializedName annotation. CommentListRes.comments and ReplymentApiResponse.data both use
 * this type for their elements, so both responses yield the same Comment objects. Counts are typed
 * Int and the like/hate/secret flags Boolean, while identifiers, dates and image sizes stay
 * strings.
 */
package comment.model

import com.google.gson.annotations.SerializedName

/**
 * Only the nullable properties, such as parentNo, episodeNo, liveNo, the mention fields and the
 * image fields, may be absent or null under Kotlin's types. The constructor declares no defaults.
 */
data class Comment (
    @SerializedName("parentNo") val parentNo: String?,
    @SerializedName("best") val best: String,
    @SerializedName("bgcolor") val bgcolor: String,
    @SerializedName("castNo") val castNo: String,
    @SerializedName("comment") val comment: String,
    @SerializedName("commentBgColor") val commentBgColor: String,
    @SerializedName("date") val date: String,
    @SerializedName("hatesCount") val hatesCount: Int,
    @SerializedName("likesCount") val likesCount: Int,
    @SerializedName("no") val no: String,
    @SerializedName("profileImage") val profileImage: String,
    @SerializedName("profileName") val profileName: String,
    @SerializedName("profileNo") val profileNo: String,
    @SerializedName("relatedContentId") val relatedContentId: String,
    @SerializedName("relatedContentTitle") val relatedContentTitle: String,
    @SerializedName("state") val state: String,
    @SerializedName("type") val type: String,
    @SerializedName("update") val update: String,
    @SerializedName("episodeNo") val episodeNo: String?,
    @SerializedName("liveNo") val liveNo: String?,
    @SerializedName("mentionName") val mentionName: String?,
    @SerializedName("mentionCommentNo") val mentionCommentNo: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("imageWidth") val imageWidth: String?,
    @SerializedName("imageHeight") val imageHeight: String?,
    @SerializedName("isLike") val isLike: Boolean,
    @SerializedName("isHate") val isHate: Boolean,
    @SerializedName("episodeTitle") val episodeTitle: String?,
    @SerializedName("isSecret") val isSecret: Boolean
)
