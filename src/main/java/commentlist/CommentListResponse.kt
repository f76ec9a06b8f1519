package commentlist

import com.google.gson.annotations.SerializedName

/**
 * A page of comments (POST /comment, /comment/member, /comment/lists): the comment nodes and the sync
 * mark for the next call.
 */
data class CommentListResponse(
    @SerializedName("nextSync") val nextSync: String? = null,
    @SerializedName("comments") val comments: List<Comment> = emptyList()
) {
    /** One comment as the list endpoints send it; dates are epoch seconds as text. */
    data class Comment(
        @SerializedName("no") val no: String? = null,
        @SerializedName("parentNo") val parentNo: String? = null,
        @SerializedName("castNo") val castNo: String? = null,
        @SerializedName("episodeNo") val episodeNo: String? = null,
        @SerializedName("liveNo") val liveNo: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("profileNo") val profileNo: String? = null,
        @SerializedName("profileName") val profileName: String? = null,
        @SerializedName("profileImage") val profileImage: String? = null,
        @SerializedName("bgcolor") val bgcolor: String? = null,
        @SerializedName("mentionName") val mentionName: String? = null,
        @SerializedName("mentionCommentNo") val mentionCommentNo: String? = null,
        @SerializedName("comment") val comment: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("imageWidth") val imageWidth: String? = null,
        @SerializedName("imageHeight") val imageHeight: String? = null,
        @SerializedName("likesCount") val likesCount: Int = 0,
        @SerializedName("hatesCount") val hatesCount: Int = 0,
        @SerializedName("isLike") val isLike: Boolean = false,
        @SerializedName("isHate") val isHate: Boolean = false,
        @SerializedName("date") val date: String? = null,
        @SerializedName("update") val update: String? = null,
        @SerializedName("best") val best: String? = null,
        @SerializedName("commentBgColor") val commentBgColor: String? = null,
        @SerializedName("relatedContentTitle") val relatedContentTitle: String? = null,
        @SerializedName("relatedContentId") val relatedContentId: String? = null,
        @SerializedName("episodeTitle") val episodeTitle: String? = null,
        @SerializedName("isSecret") val isSecret: Boolean = false
    ) {
        val bgColor: String? get() = bgcolor
    }
}
