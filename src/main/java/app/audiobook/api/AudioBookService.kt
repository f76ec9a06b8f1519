/*
 * Declares Retrofit endpoints for one audiobook: its details, pages of episodes and reviews, and
 * creating, editing and deleting a review. Each call returns an RxJava Single, fills its {...}
 * placeholders from the @Path arguments and drops any null @Query argument from the URL.
 */
package app.audiobook.api

import com.google.gson.JsonElement
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.audiobook.data.ReviewPaging
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.HashMap

interface AudioBookService {

    /**
     * The with value is the comma-separated list of extras that AudioBookRepository builds, or
     * null for none.
     */
    @GET("/audiobooks/{castid}")
    fun getAudioBook(
            @Path("castid") id: String,
            @Query("with") with: String?)
            : Single<AudioBook>

    /**
     * AudioBookRepository does not call this. Offset and limit page the episode list, and sort is
     * passed through unchanged.
     */
    @GET("/audiobooks/{castid}/episodes/")
    fun getEpisodes(
            @Path("castid") id: String,
            @Query("offset") offset: Int?,
            @Query("limit") limit: Int?,
            @Query("sort") sort: String?
    ): Single<EpisodePaging>

    /**
     * The map is serialized as the JSON request body. The repository fills it with message and
     * score.
     */
    @POST("/audiobooks/{audiobook-id}/reviews")
    fun postReview(
            @Path("audiobook-id") id: String,
            @Body body: HashMap<String, Any>)
            : Single<JsonElement>

    @PATCH("/audiobooks/{audiobook-id}/reviews/{review-id}")
    fun updateReview(
            @Path("audiobook-id") audiobookId: String,
            @Path("review-id") reviewId: String,
            @Body body: HashMap<String, Any>
    ): Single<JsonElement>

    /**
     * Returns raw JSON, which AudioBookRepository reduces to its success field.
     */
    @DELETE("/audiobooks/{audiobook-id}/reviews/{review-id}")
    fun deleteReview(
            @Path("audiobook-id") audiobookId: String,
            @Path("review-id") reviewId: String
    ): Single<JsonElement>

    @GET("/audiobooks/{castid}/reviews")
    fun getReviews(
            @Path("castid") castid: String,
            @Query("offset") offset: Int?,
            @Query("limit") limit: Int?
    ): Single<ReviewPaging>
}
