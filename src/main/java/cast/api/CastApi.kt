/*
 * Declares the Retrofit endpoints for podcasts, channels, notices, rankings, categories and
 * subscriptions, each returning an RxJava Single or Completable that CastRepository wraps.
 * Nullable @Query parameters are left out of the URL when passed null, which is how optional
 * filters such as "with", "refresh", "category_id" and "next" are dropped.
 */
package cast.api

import com.google.gson.JsonElement
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.cast.data.CategoryList
import com.quavalio.podbbang.components.cast.data.CategoryPaging
import com.quavalio.podbbang.components.cast.data.LikeResponse
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.RecommendList
import com.quavalio.podbbang.components.cast.data.SupportPermission
import com.quavalio.podbbang.components.ranking.data.RankingPaging
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import event.EventFile
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.SubscribeListResponse

import java.util.HashMap

interface CastApi {

    /**
     * Returns raw JSON rather than a model so the caller can patch fields before Gson parses it;
     * "with" is a comma-separated list such as "live,useNotification".
     */
    @GET("/podcasts/{castid}")
    fun fetchPodcast(@Path("castid") castID: String, @Query("with") with: String?): Single<JsonElement>

    @POST("/cast/like")
    fun likeCast(@Body map: HashMap<String, Any>): Single<LikeResponse>

    /**
     * Same path as fetchNotice; this variant adds the "refresh" query, so the repository picks it
     * only when it has a refresh value.
     */
    @GET("/channels/{castid}/notices/{noticeid}")
    fun fetchNoticeWithRefresh(
      @Path("castid") castID: String,
      @Path("noticeid") noticeID: String,
      @Query("with") with: String,
      @Query("refresh") refresh: String?)
      : Single<Notice>

    @POST("/recommend/cast")
    fun fetchRecommendList(@Body body: HashMap<String, Any>): Single<RecommendList>

    @GET("/channels")
    fun fetchChannels(
      @Query("category_id") cateId: String,
      @Query("offset") offset: Int,
      @Query("limit") limit: Int,
      @Query("sort") sort: String)
      : Single<CategoryPaging>

    /**
     * Shares its path with subscribeChannel; the HTTP verb alone chooses unsubscribe (DELETE) over
     * subscribe (POST), and Completable means no response body is read.
     */
    @DELETE("/channels/{channel_id}/subscribes")
    fun unsubscribeChannel(@Path("channel_id") channelId: String): Completable

    @POST("/cast/playlist")
    fun fetchPlayList(@Body body: HashMap<String, Any>): Single<SummaryPaging<PlayListItem>>

    @GET("/channels/{channelId}/notices/{noticeId}/files/{fileId}")
    fun fetchEventFile(@Path("channelId") channelId: String,
                       @Path("noticeId") noticeId: String,
                       @Path("fileId") fileId: String): Single<EventFile>

    @GET("/categories")
    fun fetchCategories(@Query("isRanking") isRanking: Boolean): Single<CategoryList<Any>>

    /**
     * The response is kept as raw JSON; the repository extracts its "token" field.
     */
    @POST("/podcasts/{castid}/free-support-logs")
    fun fetchAdToken(@Path("castid") castId: String, @Body map: HashMap<String, Any>): Single<JsonElement>

    /**
     * Pages by the "next" cursor rather than an offset; a null categoryId or next is omitted from
     * the query.
     */
    @GET("/ranking")
    fun fetchRanking(
      @Query("type") type: String,
      @Query("limit") limit: Int,
      @Query("category_id") categoryId: String?,
      @Query("next") next: String?)
      : Single<RankingPaging>

    @POST("/channels/{channel_id}/subscribes")
    fun subscribeChannel(@Path("channel_id") channelId: String): Completable

    @GET("/channels/{castid}/notices/{noticeid}")
    fun fetchNotice(@Path("castid") castID: String, @Path("noticeid") noticeID: String, @Query("with") with: String): Single<Notice>

    /**
     * Offset/limit paging; the repository asks for offset 0 and limit 1 to get a single notice.
     */
    @GET("/channels/{castid}/notices")
    fun fetchNotices(
      @Path("castid") castID: String,
      @Query("offset") offset: Int,
      @Query("limit") limit: Int,
      @Query("with") with: String?,
      @Query("type") type: String)
      : Single<SummaryPaging<Notice>>

    @GET("/podcasts/{castid}/permissions/can-free-support")
    fun fetchSupportPermission(@Path("castid") castId: String): Single<SupportPermission>

    @GET("/me/subscribes")
    fun fetchSubscribes(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<SubscribeListResponse>
}
