/*
 * Wraps BookmarkApi so callers pass plain values instead of request maps, and puts every network
 * call on the io2 scheduler with subscribeOn. Nothing is sent until a caller subscribes to the
 * returned Single. No observeOn is applied, so callers choose the thread that receives results.
 */
package app.bookmark

import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.bookmark.data.BookmarkList
import com.quavalio.podbbang.module.network.ApiClient
import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single

class BookmarkRepository {

    /**
     * Obtained once for each repository from the shared ApiClient instance and reused by every
     * method.
     */
    private val api : BookmarkApi = ApiClient.instance.bookmarkService()

    fun deleteBookmark(bookmarkId : String): Single<SuccessResponse> {
       return api.deleteBookmark(bookmarkId).subscribeOn(Schedulers.instance.io2())
    }

    fun fetchBookmarks(episodeId : String): Single<BookmarkList> {
        return  api.fetchBookmarks(episodeId).subscribeOn(Schedulers.instance.io2())
    }

    fun updateBookmark(bookmarkId : String, message: String): Single<SuccessResponse> {
        // Only the message key is sent, so this PATCH changes the bookmark's message alone.
        val param = hashMapOf<String, Any>("message" to message)
        return  api.updateBookmark(param, bookmarkId).subscribeOn(Schedulers.instance.io2())
    }

    /**
     * castId is sent under the body key channel_id, and seconds goes as an Int value rather than a
     * string.
     */
    fun createBookmark(castId : String, episodeId: String, seconds: Int, message : String): Single<SuccessResponse> {
        val params = hashMapOf<String, Any>(

            "channel_id" to castId,
            "episode_id" to episodeId,
            "seconds" to seconds,
            "message" to message


        )

        return api.createBookmark(params).subscribeOn(Schedulers.instance.io2())
    }

}
