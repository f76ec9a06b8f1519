/*
 * Retrofit declaration that posts a caller-built raw body to edit a nickname and parses the reply
 * as an ErrorResponse.
 */
package com.quavalio.podbbang.components.member

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

import com.quavalio.podbbang.components.base.ErrorResponse

interface MemberApi {
    @POST("/member/edit/nickname")
    fun editNickname(@Body params : RequestBody) : Observable<ErrorResponse>
}
