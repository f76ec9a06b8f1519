package commentlist

import com.google.gson.annotations.SerializedName
import comment.model.Comment

/**
 * A page of comments (POST /comment, /comment/member, /comment/lists): the comment nodes and the sync
 * mark for the next call.
 */
data class CommentListResponse(
    @SerializedName("nextSync") val nextSync: String? = null,
    @SerializedName("comments") val comments: List<Comment> = emptyList()
)
