/*
 * Retrofit declaration that posts a caller-built raw body as a login log, with a fixed User-Agent
 * header, and delivers the reply as a plain string.
 */
package com.quavalio.podbbang.components.device

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginLogApi {
    @Headers("User-Agent: Podbbang")
    @POST(value = "/login/setLoginLog")
    fun setLoginLog(@Body requestBody : RequestBody): Observable<String>
}
