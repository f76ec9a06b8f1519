/*
 * Wraps the "comments" JSON array as a list of Comment records, defaulting to an empty list.
 */
package comment.model

import com.google.gson.annotations.SerializedName

data class CommentListRes(
    @SerializedName("comments")
    val comments: List<Comment> = emptyList()
)
