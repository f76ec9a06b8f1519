/*
 * Retrofit declaration that fetches service notices for a platform string, capped by a required
 * limit, and parses them into ServiceNotice.
 */
package com.quavalio.podbbang.components.notice

import com.quavalio.podbbang.components.notice.data.ServiceNotice

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface NoticeAPI {
    @GET("/notices")
    fun getServiceNotice(@Query("platform") platform : String,
                         @Query("limit") limit : Int) : Single<ServiceNotice>
}
