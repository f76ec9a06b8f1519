package comment.model

import com.google.gson.annotations.SerializedName
import commentlist.CommentListResponse

/** The comment preview (POST /comment/preview): its comments under data, with the total in summary. */
data class ReplyApiResponse(
    @SerializedName("data") val data: List<CommentListResponse.Comment> = emptyList()
)
