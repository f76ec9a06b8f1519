/*
 * Declares the Retrofit endpoints for single-comment actions: delete, write, update, like, hate
 * and blind, plus counts, preview, write permission state, and the attached image list and detail.
 * Each method posts a HashMap body and returns an RxJava Single, which yields one response or one
 * error. CommentRepository builds these maps and calls through this interface.
 */
package comment

import com.google.gson.JsonElement
import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.replyment.data.ImageDetailPaging
import com.quavalio.podbbang.components.replyment.data.ImagePaging
import com.quavalio.podbbang.components.replyment.data.comment.write.PermissionResponse
import com.quavalio.podbbang.components.replyment.data.comment.write.WriteResponse
import com.quavalio.podbbang.components.replyment.data.CountsResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.HashMap

interface CommentApi {
    @POST("/comment/delete")
    fun deleteComment(@Body params: HashMap<String, Any?>): Single<ErrorResponse>

    @POST("/commentimagecollect/getImageDetailInfo")
    fun getImageDetailInfo(@Body params: HashMap<String, Any?>): Single<ImageDetailPaging>

    @POST("/comment/counts")
    fun getCommentCounts(@Body params: HashMap<String, Any?>): Single<CountsResponse>

    /**
     * Shares the counts path with getCommentCounts but adds modify=true to the query string.
     * CommentRepository.getModifiedCommentCounts calls this one, and it also puts a modify flag in
     * the body.
     */
    @POST("/comment/counts?modify=true")
    fun getCommentCountsModified(@Body params: HashMap<String, Any?>): Single<CountsResponse>

    /**
     * Uses the same path as CommentWriteApi.writeComment. CommentRepository picks this interface
     * only when no attachment image number is given.
     */
    @POST("/comment/write")
    fun writeComment(@Body params: HashMap<String, Any?>): Single<WriteResponse>

    @POST("/comment/update")
    fun updateComment(@Body params: HashMap<String, Any?>): Single<ErrorResponse>

    @POST("/comment/hate")
    fun hateComment(@Body params: HashMap<String, Any?>): Single<ErrorResponse>

    @POST("/comment/like")
    fun likeComment(@Body params: HashMap<String, Any?>): Single<ErrorResponse>

    @POST("/comment/blind")
    fun blindComment(@Body params: HashMap<String, Any?>): Single<ErrorResponse>

    /**
     * Returns a raw JsonElement, so CommentRepository.getCommentPreview reads summary.totalCounts
     * and the data array by hand before mapping them to Comment objects.
     */
    @POST("/comment/preview")
    fun getCommentPreview(@Body params: HashMap<String, Any?>): Single<JsonElement>

    @POST("/comment/state")
    fun getCommentState(@Body params: HashMap<String, Any?>): Single<PermissionResponse>

    @POST("/commentimagecollect/getImageCollectList")
    fun getImageCollectList(@Body params: HashMap<String, Any?>): Single<ImagePaging>
}
