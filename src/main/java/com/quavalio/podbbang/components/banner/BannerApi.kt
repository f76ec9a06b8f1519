/*
 * Declares one Retrofit GET that asks the /da-target path for banners filtered by position, OS,
 * app version and magazine id, returned as a Single.
 */
package com.quavalio.podbbang.components.banner

import com.quavalio.podbbang.components.banner.data.Banners

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface BannerApi {

    // 팝업 배너 조회
    @GET("/da-target")
    fun getPopupBanner(
        @Query("position") position: String,
        @Query("os") os: String,
        @Query("app_version") appVersion: String,
        @Query("magazine_id") magazineId: String,
    ): Single<Banners>
}
