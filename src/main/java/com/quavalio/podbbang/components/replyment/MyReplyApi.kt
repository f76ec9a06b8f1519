/*
 * Retrofit declarations for a member's comments. Each call posts a caller-built raw body and emits
 * the parsed list reply as an Observable.
 */
package com.quavalio.podbbang.components.replyment

import io.reactivex.Observable

import okhttp3.RequestBody

import commentlist.CommentListResponse as MyCommentResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface MyReplyApi {
    @POST("/comment/member")
    fun getCommentMember(@Body params : RequestBody) : Observable<MyCommentResponse>

    @POST("/comment/member/paging")
    fun getCommentMemberPaging(@Body params : RequestBody) : Observable<membercomment.MemberCommentListResponse>

    /**
     * Uses the paging path plus a static modify query in the URL. The body and reply type match
     * getCommentMemberPaging.
     */
    @POST("/comment/member/paging?modify")
    fun getCommentMemberPagingWithModify(@Body params : RequestBody) : Observable<membercomment.MemberCommentListResponse>

    @POST("/comment")
    fun getComment(@Body params : RequestBody) : Observable<MyCommentResponse>
}
