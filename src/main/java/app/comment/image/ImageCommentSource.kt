/*
 * Loads comment images page by page from the comment API for one cast. The last comment id of each
 * page becomes the key for the next page. loadSingle builds the query and runs the request on the
 * io2 scheduler. buildPage turns the response into a Page and updates counters that are kept
 * across loads, and failures become Error results. Because loadedCount, totalCount and the keys
 * belong to the instance, every new source starts counting from zero.
 */
package app.comment.image

import comment.CommentApi
import com.quavalio.podbbang.components.replyment.data.Image
import com.quavalio.podbbang.components.replyment.data.ImagePaging
import com.quavalio.podbbang.module.network.ApiClient
import app.rx.schedulers.Schedulers
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import io.reactivex.rxjava3.core.Single

class ImageCommentSource(
    private val api: CommentApi,
    private val castId: String,
    private val itemUid: String?
) : RxPagingSource<String, Image>() {
    /**
     * Each request asks the server for REQUEST_LIMIT (30) items. PAGE_SIZE (10) is only used for
     * the pager's configuration.
     */
    companion object PageSizes {
        private const val PAGE_SIZE = 10
        private const val REQUEST_LIMIT = 30

        fun getPageSize(): Int = PAGE_SIZE
    }

    private var loadedCount: Int = 0
    private var totalCount: Int = 0
    private var prevKey: String? = null
    private var nextKey: String? = null

    /**
     * A null refresh key makes a refresh start again with no start id.
     */
    override fun getRefreshKey(state: PagingState<String, Image>): String? = null

    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, Image>> {
        val key = params.key
        val query = HashMap<String, Any?>().apply {
            put("auth", ApiClient.getAuthParams())
            put("is_count", "Y")
            put("limit", REQUEST_LIMIT)
            put("podbbang_uid", castId)
            if (!itemUid.isNullOrEmpty()) {
                put("podbbang_item_uid", itemUid)
            }
            // A null or empty key leaves out the start id, so the request starts at the beginning
            // of the list.
            if (!key.isNullOrEmpty()) {
                put("start_podbbang_comment_uid", key)
            }
        }

        return api.getImageCollectList(query)
            .subscribeOn(Schedulers.io2())
            .map { buildPage(key, it) }
            .onErrorReturn { toErrorPage(it) }
    }

    private fun buildPage(key: String?, paging: ImagePaging): LoadResult<String, Image> {
        // prevKey takes the cursor of the previous load before nextKey is overwritten with this
        // page's last id.
        prevKey = nextKey
        paging.summary?.takeIf { it.totalCount != null }?.let { totalCount = it.totalCount }

        if (paging.data.isNotEmpty()) {
            loadedCount += paging.data.size
            nextKey = paging.data.last().commentId
        }

        // A zero total, or a positive total already reached, ends the paging.
        if (paging.data.isEmpty() || totalCount == 0 || (totalCount > 0 && totalCount <= loadedCount)) {
            // Example: with a total of 45, a first response of 30 items keeps the last id as the
            // key, and a second response of 15 brings loadedCount to 45 and clears it. If no total
            // ever arrives, totalCount stays 0 and paging stops after the first page.
            nextKey = null
        }

        // The first load has a null key, so it reports no previous key.
        return LoadResult.Page(paging.data, if (key != null) prevKey else null, nextKey)
    }

    private fun toErrorPage(error: Throwable): LoadResult<String, Image> {
        error.printStackTrace()
        return LoadResult.Error(error)
    }
}
