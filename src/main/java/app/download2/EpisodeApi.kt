/*
 * Declares the Retrofit endpoints for episode data, each returning an RxJava Single that emits one
 * parsed response or an error. The listing calls page either by prev/next cursors or by offset,
 * and share the optional playable, limit, sort and with query values. Retrofit leaves out a query
 * parameter whose argument is null, so callers drop a filter by passing null. The two POST calls
 * take a string-keyed map as the request body instead of query parameters.
 */
package app.download2

import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import com.quavalio.podbbang.components.episode.data.EpisodesState
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every @Path name matches a braced placeholder in its path, so renaming one side alone breaks the
 * link between path and parameter.
 */
interface EpisodeApi {
    /**
     * Each path begins with a slash, so Retrofit resolves it against the host root of the base URL
     * and drops any path segment the base URL carries.
     */
    @GET("/channels/{castid}/episodes")
    fun getChannelEpisodes(
        @Path("castid") castid: String,
        @Query("prev") prevCursor: String?,
        @Query("next") nextCursor: String?,
        @Query("playable") playable: Int?,
        @Query("limit") limit: Int?,
        @Query("sort") sort: String?,
        @Query("with") fields: String?
    ): Single<EpisodePaging>

    @GET("/channels/{castid}/episodes/{episodeid}")
    fun getEpisode(
        @Path("castid") castid: String,
        @Path("episodeid") episodeid: String,
        @Query("with") fields: String?,
        @Query("playlist_id") playlistId: String?,
        @Query("playable") playable: Int?,
        @Query("category_no") categoryNo: Int?
    ): Single<EpisodeEntity>

    /**
     * This shares its path with getPlaylistEpisodesPage but pages by offset rather than by
     * cursors, and it sends no playable or sort value.
     */
    @GET("/channels/{castid}/playlists/{playlist_id}/episodes")
    fun getPlaylistEpisodes(
        @Path("castid") castid: String,
        @Path("playlist_id") playlistId: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("with") fields: String?
    ): Single<EpisodePaging>

    @GET("/channels/{castid}/playlists/{playlist_id}/episodes")
    fun getPlaylistEpisodesPage(
        @Path("castid") castid: String,
        @Path("playlist_id") playlistId: String,
        @Query("prev") prevCursor: String?,
        @Query("next") nextCursor: String?,
        @Query("playable") playable: Int?,
        @Query("limit") limit: Int?,
        @Query("sort") sort: String?,
        @Query("with") fields: String?
    ): Single<EpisodePaging>

    /**
     * Called when the player's last stream is "PLAYLIST_CATEGORY", with
     * PBPlayerService.categoryNo as the category number.
     */
    @GET("/channels/{castid}/categories/{category_no}/episodes")
    fun getCategoryEpisodes(
        @Path("castid") castid: String,
        @Path("category_no") categoryNo: String?,
        @Query("prev") prevCursor: String?,
        @Query("next") nextCursor: String?,
        @Query("playable") playable: Int?,
        @Query("limit") limit: Int?,
        @Query("with") fields: String?
    ): Single<EpisodePaging>

    /**
     * Unlike the other listing routes, this one sits under /podcasts, ends in a slash and pages by
     * offset.
     */
    @GET("/podcasts/{castid}/episodes/")
    fun getPodcastEpisodes(
        @Path("castid") castid: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("sort") sort: String?,
        @Query("with") fields: String?
    ): Single<EpisodePaging>


    /**
     * There are no path parameters here, so only offset and limit go out with the request.
     */
    @GET("/me/episodes")
    fun getMyEpisodes(
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?
    ): Single<EpisodePaging>

    @POST("/episode/like")
    fun likeEpisode(@Body params: HashMap<String, Any>): Single<ErrorResponse>


    /**
     * Although it only reads state, this is a POST: the request lives in the body, which
     * EpisodeRepository fills with auth, episodeNos and isLikeCheck.
     */
    @POST("/episode/state")
    fun getEpisodeState(@Body params: HashMap<String, Any>): Single<EpisodesState>

}
