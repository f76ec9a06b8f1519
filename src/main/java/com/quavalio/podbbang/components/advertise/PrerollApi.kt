/*
 * Declares two Retrofit POST endpoints that fetch preroll data for an episode or for a live stream
 * as a Single, with the map body serialized by the configured converter.
 */
package com.quavalio.podbbang.components.advertise

import com.quavalio.podbbang.components.advertise.data.preroll.Preroll

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PrerollApi {

    companion object {

        val platformName = "dilo"
        val mediaType = "audio"
    }


    /**
     * Connection: close asks that the connection not be reused once this response is read.
     */
    @Headers("Connection: close")
    @POST("/cm/api/v6/preroll.php")
    fun getEpisodePreroll(
        @Body body : HashMap<String,Any>
    ): Single<Preroll>

    @Headers("Connection: close")
    @POST("/cm/api/v6/live.php")
    fun getLivePreroll(
        @Body body : HashMap<String,Any>
    ): Single<Preroll>
}
