package comment

import app.comment.model.CommentDetailResponse
import listmodel.CommentListsResponse
import comment.model.PinnedComment
import comment.model.ReplyApiResponse
import okhttp3.RequestBody
import ek.j_2
import go.a_2
import go.o_2

interface CommentListApi {
    @o_2("/comment/pin")
    fun pinComment(@a_2 params: RequestBody): j_2<PinnedComment>

    @o_2("/comment/getCommentDetailInfo")
    fun getCommentDetailInfo(@a_2 params: RequestBody): j_2<CommentDetailResponse>

    @o_2("/comment/lists")
    fun getCommentLists(@a_2 params: RequestBody): j_2<CommentListsResponse>

    /**
     * Same as /comment/lists, with modify=true fixed in the query.
     */
    @o_2("/comment/lists?modify=true")
    fun getCommentListsModified(@a_2 params: RequestBody): j_2<CommentListsResponse>

    /**
     * The same path is declared in CommentApi with a raw JsonElement result. Here it is typed as
     * ReplyApiResponse.
     */
    @o_2("/comment/preview")
    fun getCommentPreview(@a_2 params: RequestBody): j_2<ReplyApiResponse>
}
