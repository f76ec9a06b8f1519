package com.quavalio.podbbang.components.replyment

import fc.i_2

import okhttp3.RequestBody

import mycomment.MyCommentResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface MyReplyApi {
    @POST("/comment/member")
    fun getCommentMember(@Body params : RequestBody) : i_2<MyCommentResponse>

    @POST("/comment/member/paging")
    fun getCommentMemberPaging(@Body params : RequestBody) : i_2<mycommentpaging.MyCommentPagingResponse>

    /**
     * Same path as getCommentMemberPaging plus a static ?modify query, which Retrofit keeps in the
     * URL.
     */
    @POST("/comment/member/paging?modify")
    fun getCommentMemberPagingWithModify(@Body params : RequestBody) : i_2<mycommentpaging.MyCommentPagingResponse>

    @POST("/comment")
    fun getComment(@Body params : RequestBody) : i_2<MyCommentResponse>
}
