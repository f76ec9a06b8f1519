/*
 * Retrofit declarations for reading and changing comments and comment image collections. Every
 * call posts a caller-built RequestBody and emits one parsed reply as an Observable. Several
 * simple actions report their outcome only through ErrorResponse. Some paths serve two methods
 * that differ only in how the reply is parsed or in a static query.
 */
package com.quavalio.podbbang.components.replyment

import com.quavalio.podbbang.components.base.ErrorResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stops Kotlin from writing wildcard types into the generic signatures that Retrofit reads by
 * reflection.
 */
@JvmSuppressWildcards
interface ReplyApi {
    @POST("/comment/counts")
    fun getCommentCounts(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.replyment.data.CountsResponse>

    /**
     * Uses the same endpoint as getCommentCounts, but the reply is left untyped instead of being
     * mapped to CountsResponse.
     */
    @POST("/comment/counts")
    fun getLiveCommentCounts(@Body params : RequestBody) : Observable<Any>

    @POST("/comment/delete")
    fun deleteComment(@Body params : RequestBody) : Observable<ErrorResponse>

    @POST("/comment/lists")
    fun getCommentList(@Body params : RequestBody) : Observable<commentlist.CommentListResponse>

    /**
     * Adds the static modify query to the /comment/lists path. The body and reply type match
     * getCommentList.
     */
    @POST("/comment/lists?modify")
    fun getCommentListWithModify(@Body params : RequestBody) : Observable<commentlist.CommentListResponse>

    @POST("/comment/getCommentDetailInfo")
    fun getCommentDetailInfo(@Body params : RequestBody) : Observable<app.comment.model.GetCommentDetailInfoRes>

    @POST("/comment/like")
    fun likeComment(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.base.ErrorResponse>

    @POST("/comment/state")
    fun stateComment(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.replyment.data.comment.write.PermissionResponse>

    @POST("/comment/hate")
    fun hateComment(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.base.ErrorResponse>

    @POST("/commentimagecollect/getImageCollectList")
    fun getImageCollectList(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.replyment.data.ImagePaging>

    @POST("/commentimagecollect/getImageDetailInfo")
    fun getImageDetailInfo(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.replyment.data.ImageDetailPaging>

    @POST("/comment/write")
    fun writeComment(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.replyment.data.comment.write.WriteResponse>

    @POST("/comment/update")
    fun updateComment(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.base.ErrorResponse>
}
