package com.quavalio.podbbang.components.replyment

import commentdelete.DeleteCommentResponse

import fc.i_2

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stops Kotlin from emitting wildcard generics in the Java signatures Retrofit reflects on.
 */
@JvmSuppressWildcards
interface ReplyApi {
    @POST("/comment/counts")
    fun getCommentCounts(@Body params : RequestBody) : i_2<commentcount.CommentCountResponse>

    /**
     * Same endpoint as getCommentCounts, but the body is left untyped as Any.
     */
    @POST("/comment/counts")
    fun getLiveCommentCounts(@Body params : RequestBody) : i_2<Any>

    @POST("/comment/delete")
    fun deleteComment(@Body params : RequestBody) : i_2<DeleteCommentResponse>

    @POST("/comment/lists")
    fun getCommentList(@Body params : RequestBody) : i_2<commentlist.CommentListResponse>

    /**
     * Same path as getCommentList with a static ?modify query added to the URL.
     */
    @POST("/comment/lists?modify")
    fun getCommentListWithModify(@Body params : RequestBody) : i_2<commentlist.CommentListResponse>

    @POST("/comment/getCommentDetailInfo")
    fun getCommentDetailInfo(@Body params : RequestBody) : i_2<commentdetail.CommentDetailResponse>

    @POST("/comment/like")
    fun likeComment(@Body params : RequestBody) : i_2<commentlike.LikeCommentResponse>

    @POST("/comment/state")
    fun stateComment(@Body params : RequestBody) : i_2<commentstate.CommentStateResponse>

    @POST("/comment/hate")
    fun hateComment(@Body params : RequestBody) : i_2<commenthate.HateCommentResponse>

    @POST("/commentimagecollect/getImageCollectList")
    fun getImageCollectList(@Body params : RequestBody) : i_2<imagecollect.ImageCollectListResponse>

    @POST("/commentimagecollect/getImageDetailInfo")
    fun getImageDetailInfo(@Body params : RequestBody) : i_2<imagedetail.ImageDetailResponse>

    /**
     * ReplyWithImageApi posts to the same write and update paths.
     */
    @POST("/comment/write")
    fun writeComment(@Body params : RequestBody) : i_2<commentwrite.WriteCommentResponse>

    @POST("/comment/update")
    fun updateComment(@Body params : RequestBody) : i_2<commentupdate.UpdateCommentResponse>
}
