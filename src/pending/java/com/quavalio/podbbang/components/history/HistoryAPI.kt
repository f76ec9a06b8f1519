package com.quavalio.podbbang.components.history

import com.google.gson.JsonElement

import fc.b_2
import fc.m_2

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HistoryAPI {

    /**
     * Same path as setEpisodeHistory: GET reads, POST writes. A null offset or limit is omitted.
     */
    @GET("/me/episode-histories")
    fun getEpisodeHistory(@Query("offset") offset : Int?,
                          @Query("limit") limit : Int?,
                          @Query("sort") sort : String) : m_2<JsonElement>

    @POST("/me/episode-histories")
    fun setEpisodeHistory(@Body params: HashMap<String, Any>): b_2

    /**
     * Deletion goes through POST with a body, not DELETE.
     */
    @POST("/me/episode-histories/delete")
    fun deleteEpisodeHistory(@Body params : HashMap<String, Any>) : m_2<JsonElement>
}
