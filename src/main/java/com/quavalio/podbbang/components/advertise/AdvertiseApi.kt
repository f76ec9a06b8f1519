/*
 * Declares Retrofit endpoints that POST a caller-built request body to three banner paths and
 * return the parsed reply as an RxJava Observable, which sends the request when subscribed.
 */
package com.quavalio.podbbang.components.advertise

import com.google.gson.JsonElement

import io.reactivex.Observable

import com.quavalio.podbbang.components.advertise.data.ImageBanners as ImageBannerResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

import com.quavalio.podbbang.components.advertise.data.ThumbNailBanners as ThumbnailAdResponse

interface AdvertiseApi {

    /**
     * Each call here sends the same fixed User-Agent header, and the RequestBody carries its own
     * media type, so the caller decides the encoding.
     */
    @Headers("User-Agent: Podbbang")
    @POST("/api/v6/imagebanner.php")
    fun getImageBanner(@Body body: RequestBody): Observable<ImageBannerResponse>

    @Headers("User-Agent: Podbbang")
    @POST("/api/v6/thumbnailad.php")
    fun getThumbnailAd(@Body body: RequestBody): Observable<ThumbnailAdResponse>

    @Headers("User-Agent: Podbbang")
    @POST("/api/v6/multimediabanner.php")
    fun getMultimediabanner(@Body body: RequestBody): Observable<JsonElement>
}
