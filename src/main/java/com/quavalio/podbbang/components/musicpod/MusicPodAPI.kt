/*
 * Retrofit declaration that fetches one music pod by cast id and leaves the result untyped for
 * callers.
 */
package com.quavalio.podbbang.components.musicpod

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface MusicPodAPI {
    @GET("/musicpods/{cast_id}")
    fun getMusicPod(@Path("cast_id") castId : String) : Single<Any>
}
