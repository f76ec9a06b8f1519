package membercomment

import com.google.gson.annotations.SerializedName

/** A page of the member's own comments (POST /comment/member/paging): the total and the comment keys. */
data class MemberCommentListResponse(
    @SerializedName("count") val count: String = "0",
    @SerializedName("replies") val replies: List<Reply> = emptyList()
) {
    data class Reply(
        @SerializedName("no") val no: String,
        @SerializedName("update") val update: String? = null
    )
}
