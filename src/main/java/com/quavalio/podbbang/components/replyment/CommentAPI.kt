/*
 * Retrofit declaration that posts a map body for a comment preview and returns the raw JSON reply.
 */
package com.quavalio.podbbang.components.replyment

import com.google.gson.JsonElement

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

interface CommentAPI {

    @POST("/comment/preview")
    fun getPreview(@Body params: HashMap<String, Any>): Single<JsonElement>
}
