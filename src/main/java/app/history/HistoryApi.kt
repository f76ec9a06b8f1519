/*
 * Retrofit endpoints for the current user's episode history: saving a position completes with no
 * body, reading returns a page, and deleting posts a body of ids.
 */
package app.history

import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.history.data.HistoryPaging
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HistoryApi {

    @POST("/me/episode-histories")
    fun saveHistory(@Body params: HashMap<String, Any>): Completable

    @GET("/me/episode-histories")
    fun getHistories(@Query("offset") offset: Int?
                     , @Query("limit") limit: Int?
                     , @Query("sort") sort: String?
    ): Single<HistoryPaging>

    @POST("/me/episode-histories/delete")
    fun deleteHistories(@Body params: HashMap<String, Any>): Single<SuccessResponse>

}
