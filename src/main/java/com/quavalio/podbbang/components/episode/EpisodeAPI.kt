/*
 * Retrofit declarations for episode data. POST calls send a HashMap body, which the configured
 * converter serializes, and return the raw JsonElement, so the caller picks out fields itself.
 * setEpisodeLike returns a Completable, which reports only success or failure. GET calls put
 * channel, podcast and playlist ids into the path and add paging and filter values as query
 * parameters. Nullable offset and limit are left out of the URL when null, while every String
 * query is always sent.
 */
package com.quavalio.podbbang.components.episode

import com.google.gson.JsonElement

import io.reactivex.Completable
import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface EpisodeAPI {
    @POST("/episode")
    fun getEpisode(@Body params: HashMap<String, Any>): Single<JsonElement>

    @POST("/episode/info")
    fun getEpisodeInfo(@Body params: HashMap<String, Any>): Single<JsonElement>

    @POST("/episode/state")
    fun getEpisodeState(@Body params: HashMap<String, Any>): Single<JsonElement>

    @POST("/episode/like")
    fun setEpisodeLike(@Body params: HashMap<String, Any>): Completable

    /**
     * Fetches a page of a playlist's episodes. getCurrentEpisodeListOfPlaylist uses the same path
     * and adds sort, episode_id and with.
     */
    @GET("/channels/{castid}/playlists/{playlist_id}/episodes")
    fun getEpisodeListOfPlaylist(@Path("castid") castid : String,
                                 @Path("playlist_id") playlistId : String,
                                 @Query("offset") offset : Int?,
                                 @Query("limit") limit : Int?): Single<JsonElement>

    @GET("/channels/{castid}/playlists/{playlist_id}/episodes")
    fun getCurrentEpisodeListOfPlaylist(@Path("castid") castid : String,
                                        @Path("playlist_id") playlistId : String,
                                        @Query("offset") offset : Int?,
                                        @Query("limit") limit : Int?,
                                        @Query("sort") sort : String,
                                        @Query("episode_id") episodeid : String,
                                        @Query("with") with : String): Single<JsonElement>

    @GET("/channels/{castid}/episodes")
    fun getCurrentEpisodeList(@Path("castid") castid : String,
                              @Query("offset") offset : Int?,
                              @Query("limit") limit : Int?,
                              @Query("sort") sort : String,
                              @Query("episode_id") episodeid : String,
                              @Query("with") with : String): Single<JsonElement>

    @GET("/podcasts/{castid}/episodes/")
    fun getEpisodeList(@Path("castid") castid : String,
                       @Query("offset") offset : Int?,
                       @Query("limit") limit : Int?,
                       @Query("sort") sort : String): Single<JsonElement>

    /**
     * Shares its name with the POST getEpisode above. Kotlin picks between them by argument types,
     * and this form passes both ids in the path.
     */
    @GET("/channels/{castid}/episodes/{episodeid}")
    fun getEpisode(@Path("castid") castid : String,
                   @Path("episodeid") episodeid : String,
                   @Query("with") with : String,
                   @Query("playlist_id") playlist_id : String): Single<JsonElement>

    /**
     * When offset is null, for example getMyNewEpisodeList(null, 10), only limit=10 is sent.
     */
    @GET("/me/episodes")
    fun getMyNewEpisodeList(@Query("offset") offset : Int?,
                            @Query("limit") limit : Int?): Single<JsonElement>
}
