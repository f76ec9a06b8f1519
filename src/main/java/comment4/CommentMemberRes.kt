/*
 * Response holding a list of Comment items and a nextSync integer, both defaulted.
 */
package comment4

import com.google.gson.annotations.SerializedName

data class CommentMemberRes(
    @SerializedName("comments")
    val comments: List<Comment> = listOf(),
    @SerializedName("nextSync")
    val nextSync: Int = 0
)
