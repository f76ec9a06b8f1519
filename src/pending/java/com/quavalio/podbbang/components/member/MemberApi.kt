package com.quavalio.podbbang.components.member

import fc.i_2

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

import nickname.EditNicknameResponse

interface MemberApi {
    /**
     * Raw RequestBody, so its encoding and content type come from the caller.
     */
    @POST("/member/edit/nickname")
    fun editNickname(@Body params : RequestBody) : i_2<EditNicknameResponse>
}
