/*
 * Repeats ReplyApi's comment write and update paths under separate method names with the same
 * reply types. Each call posts a caller-built RequestBody as given.
 */
package com.quavalio.podbbang.components.replyment

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

import com.quavalio.podbbang.components.base.ErrorResponse

@JvmSuppressWildcards
interface ReplyWithImageApi {
    @POST("/comment/write")
    fun writeCommentWithImage(@Body params : RequestBody) : Observable<com.quavalio.podbbang.components.replyment.data.comment.write.WriteResponse>

    @POST("/comment/update")
    fun updateCommentWithImage(@Body params : RequestBody) : Observable<ErrorResponse>
}
