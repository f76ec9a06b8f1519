package app.comment.model

import com.google.gson.annotations.SerializedName

/** The older comment detail answer (POST /comment/getCommentDetailInfo): counts and dates come as text. */
data class CommentDetailResponse(
    @SerializedName("comments") val comments: List<Comment> = emptyList()
) {
    data class Comment(
        @SerializedName("no") val no: String? = null,
        @SerializedName("parentNo") val parentNo: String? = null,
        @SerializedName("castNo") val castNo: String? = null,
        @SerializedName("episodeNo") val episodeNo: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("comment") val comment: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("imageWidth") val imageWidth: String? = null,
        @SerializedName("imageHeight") val imageHeight: String? = null,
        @SerializedName("profileNo") val profileNo: String? = null,
        @SerializedName("profileName") val profileName: String? = null,
        @SerializedName("bgcolor") val bgcolor: String? = null,
        @SerializedName("profileImage") val profileImage: String? = null,
        @SerializedName("date") val date: String = "0",
        @SerializedName("update") val update: String = "0",
        @SerializedName("likesCount") val likesCount: String = "0",
        @SerializedName("hatesCount") val hatesCount: String = "0",
        @SerializedName("mentionCommentNo") val mentionCommentNo: String? = null,
        @SerializedName("mentionName") val mentionName: String? = null,
        @SerializedName("isSecret") val isSecret: Boolean = false
    )
}
