/*
 * Declares Retrofit endpoints for comment lists, pinning, comment detail and a typed preview. Each
 * takes a prebuilt okhttp RequestBody and returns an RxJava Observable rather than a Single.
 */
package comment

import app.comment.model.GetCommentDetailInfoRes
import commentlist.CommentListResponse
import comment.model.PinnedComment
import comment.model.ReplymentApiResponse
import okhttp3.RequestBody
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface CommentListApi {
    @POST("/comment/pin")
    fun pinComment(@Body params: RequestBody): Observable<PinnedComment>

    @POST("/comment/getCommentDetailInfo")
    fun getCommentDetailInfo(@Body params: RequestBody): Observable<GetCommentDetailInfoRes>

    @POST("/comment/lists")
    fun getCommentLists(@Body params: RequestBody): Observable<CommentListResponse>

    /**
     * Differs from getCommentLists only by the modify=true query string. The response type is the
     * same.
     */
    @POST("/comment/lists?modify=true")
    fun getCommentListsModified(@Body params: RequestBody): Observable<CommentListResponse>

    /**
     * The same path is declared in CommentApi with a raw JsonElement result. Here it is typed as
     * ReplymentApiResponse.
     */
    @POST("/comment/preview")
    fun getCommentPreview(@Body params: RequestBody): Observable<ReplymentApiResponse>
}
