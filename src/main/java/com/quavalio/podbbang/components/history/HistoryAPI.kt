/*
 * Retrofit declarations on /me/episode-histories: a sorted, paged GET read as raw JSON, a POST
 * that records history and only signals completion, and a POST delete that returns raw JSON.
 */
package com.quavalio.podbbang.components.history

import com.google.gson.JsonElement

import io.reactivex.Completable
import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HistoryAPI {

    /**
     * A null offset or limit is dropped from the query, while sort is always sent.
     */
    @GET("/me/episode-histories")
    fun getEpisodeHistory(@Query("offset") offset : Int?,
                          @Query("limit") limit : Int?,
                          @Query("sort") sort : String) : Single<JsonElement>

    @POST("/me/episode-histories")
    fun setEpisodeHistory(@Body params: HashMap<String, Any>): Completable

    @POST("/me/episode-histories/delete")
    fun deleteEpisodeHistory(@Body params : HashMap<String, Any>) : Single<JsonElement>
}
