/*
 * Declares the Retrofit endpoints for the current user's bookmarks under /me/bookmarks: create,
 * list, update and delete. Each one returns a single RxJava result, so the request runs only when
 * subscribed.
 */
package app.bookmark

import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.bookmark.data.BookmarkList
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.HashMap

interface BookmarkApi {

    @POST("/me/bookmarks")
    fun createBookmark(@Body params: HashMap<String, Any>): Single<SuccessResponse>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null id requests the list
     * without the episode_id filter.
     */
    @GET("/me/bookmarks")
    fun fetchBookmarks(@Query("episode_id") id: String?): Single<BookmarkList>

    /**
     * The bookmark id goes into the URL path, and the body map carries only the fields to change.
     */
    @PATCH("/me/bookmarks/{bookmark_id}")
    fun updateBookmark(@Body params: HashMap<String, Any>,
                         @Path("bookmark_id") bookmarkId: String): Single<SuccessResponse>

    @DELETE("/me/bookmarks/{bookmark_id}")
    fun deleteBookmark(@Path("bookmark_id") bookmarkId: String): Single<SuccessResponse>
}
