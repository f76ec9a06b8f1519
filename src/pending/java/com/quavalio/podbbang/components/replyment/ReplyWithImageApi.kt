package com.quavalio.podbbang.components.replyment

import fc.i_2

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

import commentupdate.UpdateCommentResponse

/**
 * Same paths as ReplyApi.writeComment and updateComment. Only the interface and method names
 * differ.
 */
@JvmSuppressWildcards
interface ReplyWithImageApi {
    @POST("/comment/write")
    fun writeCommentWithImage(@Body params : RequestBody) : i_2<commentwrite.WriteCommentResponse>

    @POST("/comment/update")
    fun updateCommentWithImage(@Body params : RequestBody) : i_2<UpdateCommentResponse>
}
