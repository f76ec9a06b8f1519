package comment

import com.google.gson.JsonElement
import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.replyment.data.ImageDetailPaging
import com.quavalio.podbbang.components.replyment.data.ImagePaging
import com.quavalio.podbbang.components.replyment.data.comment.write.PermissionResponse
import com.quavalio.podbbang.components.replyment.data.comment.write.WriteResponse
import app.comment.model2.CommentTotal
import ek.n_2
import go.a_2
import go.o_2
import java.util.HashMap

interface CommentApi {
    @o_2("/comment/delete")
    fun deleteComment(@a_2 params: HashMap<String, Any?>): n_2<ErrorResponse>

    @o_2("/commentimagecollect/getImageDetailInfo")
    fun getImageDetailInfo(@a_2 params: HashMap<String, Any?>): n_2<ImageDetailPaging>

    @o_2("/comment/counts")
    fun getCommentCounts(@a_2 params: HashMap<String, Any?>): n_2<CommentTotal>

    /**
     * The query already carries modify=true, and the repository also puts a modify entry in
     * params.
     */
    @o_2("/comment/counts?modify=true")
    fun getCommentCountsModified(@a_2 params: HashMap<String, Any?>): n_2<CommentTotal>

    /**
     * Used only when no image is attached; with an image the repository calls CommentWriteApi
     * instead.
     */
    @o_2("/comment/write")
    fun writeComment(@a_2 params: HashMap<String, Any?>): n_2<WriteResponse>

    @o_2("/comment/update")
    fun updateComment(@a_2 params: HashMap<String, Any?>): n_2<ErrorResponse>

    @o_2("/comment/hate")
    fun hateComment(@a_2 params: HashMap<String, Any?>): n_2<ErrorResponse>

    @o_2("/comment/like")
    fun likeComment(@a_2 params: HashMap<String, Any?>): n_2<ErrorResponse>

    @o_2("/comment/blind")
    fun blindComment(@a_2 params: HashMap<String, Any?>): n_2<ErrorResponse>

    /**
     * Returns raw JSON because the repository reads summary.totalCounts and the data array itself.
     */
    @o_2("/comment/preview")
    fun getCommentPreview(@a_2 params: HashMap<String, Any?>): n_2<JsonElement>

    @o_2("/comment/state")
    fun getCommentState(@a_2 params: HashMap<String, Any?>): n_2<PermissionResponse>

    @o_2("/commentimagecollect/getImageCollectList")
    fun getImageCollectList(@a_2 params: HashMap<String, Any?>): n_2<ImagePaging>
}
