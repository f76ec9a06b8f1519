/*
 * Declares the Retrofit calls for podcast data: a podcast by id, rankings, category and
 * recommendation lists, playlists, subscriptions, free-support checks and logs, channel notices
 * and clubs. Most return raw Gson JSON as a Single, while the notice, club and permission calls
 * map to typed models, with notices and clubs wrapped in SummaryPaging.
 */
package com.quavalio.podbbang.components.cast

import com.google.gson.JsonElement
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.cast.data.Club
import com.quavalio.podbbang.components.cast.data.ClubPermission
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.cast.data.SupportPermission

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CastAPI {

    @GET("/podcasts/{castid}")
    fun getCasts(
        @Path("castid") castId: String,
        @Query("with") with: String
    ):Single<JsonElement>

    /**
     * Sends the same request as getCasts, with the same path and query.
     */
    @GET("/podcasts/{castid}")
    fun getCastsTest(
        @Path("castid") castId: String,
        @Query("with") with: String
    ):Single<JsonElement>

    /**
     * All four query values are non-null, so each is always sent; Retrofit omits only null query
     * values.
     */
    @GET("/ranking")
    fun getRankingList(
        @Query("type") type: String,
        @Query("limit") limit: Int,
        @Query("category_id") categoryId: String,
        @Query("next") next: String
    ): Single<JsonElement>

    @POST("/category/getPodbbangInCategory")
    fun getCastListOfCategory(
        @Body body: HashMap<String, Any>,
    ): Single<JsonElement>

    @POST("/cast/playlist")
    fun getPlayList(
        @Body body: HashMap<String, Any>
    ):Single<JsonElement>

    /**
     * A null offset or limit is dropped from the query string.
     */
    @GET("/me/subscribes")
    fun getSubscribes(
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?
    )
            : Single<JsonElement>

    // 무료응원 가능한 로그 추가
    @POST("/podcasts/{castid}/free-support-logs")
    fun setFreeSupportLog(
        @Path("castid") castId: String,
        @Body body: HashMap<String, Any>
    ):Single<JsonElement>

    @GET("/podcasts/{castid}/permissions/can-free-support")
    fun getCanFreeSupport(
        @Path("castid") castId: String,
    ) : Single<SupportPermission>

    /**
     * The castId value fills the channel segment of the /channels/{castid}/notices route.
     */
    @GET("/channels/{castid}/notices")
    fun getNotice(
        @Path("castid") castId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("with") with: String
    ):Single<SummaryPaging<Notice>>

    /**
     * isRanking is sent as the text true or false.
     */
    @GET("/categories")
    fun getCategories(@Query("isRanking") isRanking:Boolean):Single<JsonElement>

    @POST("/recommend/cast")
    fun getRecommendCast(
        @Body body: HashMap<String, Any>
    ):Single<JsonElement>

    /**
     * Without a leading slash, Retrofit resolves this path and the permissions path below against
     * the base URL's own path, whereas the slash-prefixed routes replace that path.
     */
    @GET("channels/{channel_id}/clubs")
    fun getClub(@Path("channel_id") channelId: String): Single<SummaryPaging<Club>>

    /**
     * ClubPermission 에서 canEnterRoom 값의 응답이 true 일경우 접속 가능
     */
    @GET("channels/{channel_id}/clubs/{room_id}/permissions")
    fun getClubPermission(
        @Path("channel_id") channelId: String,
        @Path("room_id") roomId: String
    ): Single<ClubPermission>
}
