/*
 * Wraps the comments array of a detail response, and an absent key leaves an empty list.
 */
package app.comment.model

import com.google.gson.annotations.SerializedName

data class GetCommentDetailInfoRes(
    @SerializedName("comments")
    val comments: List<Comment> = listOf(),
)
