/*
 * Retrofit declaration that posts a raw-body preroll image log, plus string constants for two log
 * types.
 */
package com.quavalio.podbbang.components.message

import io.reactivex.Completable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface LogPrerollImageApi {
    /**
     * Because the companion is named, the constants can be reached as LogPrerollImageApi.EPISODE
     * or as LogPrerollImageApi.LogType.EPISODE.
     */
    companion object LogType {
        val EPISODE = "EPISODE"
        val LIVE = "LIVE"
    }

    @POST("/putlog.php")
    fun setPrerollImageLog(@Body params: RequestBody): Completable
}
