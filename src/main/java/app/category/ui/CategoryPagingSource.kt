/*
 * Loads category casts from the cast API through RxJava and turns each response into a Paging
 * page. The key is sent as the API offset, and the following key is that key plus one. Each
 * instance sums the items it has received and keeps the total from the latest summary, and
 * together these decide when paging stops.
 */
package app.category.ui

import app.rx.schedulers.Schedulers
import cast.api.CastApi
import com.quavalio.podbbang.components.cast.data.CategoryCast
import com.quavalio.podbbang.components.cast.data.CategoryPaging
import io.reactivex.rxjava3.core.Single
import log.AppLog
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

class CategoryPagingSource(
        private val api: CastApi,
        private val categoryId: String,
        private val sort: String
) : RxPagingSource<Int, CategoryCast>() {
    companion object CategoryPagingCompanion {
        /**
         * Used by the provider for pageSize and initialLoadSize, while each request itself always
         * asks for PAGE_SIZE items.
         */
        val initialLoadSize: Int
            get() = INITIAL_LOAD_SIZE

        private const val INITIAL_LOAD_SIZE = 10
        private const val PAGE_SIZE = 20
    }

    /**
     * Per-instance sum; a source created after invalidation starts again from 0.
     */
    private var loadedCount: Int = 0
    var totalCount: Int = 0
        private set

    override fun loadSingle(
            params: PagingSource.LoadParams<Int>
    ): Single<PagingSource.LoadResult<Int, CategoryCast>> {
        // A refresh with no key starts from offset 0.
        val position: Int = params.key ?: 0 // 기본 값 0
        AppLog.logDebug("[loadSingle] category_id = $categoryId")
        AppLog.logDebug("[loadSingle] offset = $position")
        AppLog.logDebug("[loadSingle] limit = $PAGE_SIZE")
        AppLog.logDebug("[loadSingle] sort = $sort")

        // The network call runs on the io2 scheduler, and failures become LoadResult.Error instead
        // of stream errors, so Paging shows an error state and can retry.
        return api.fetchChannels(
                cateId = categoryId,
                offset = position,
                limit = PAGE_SIZE,
                sort = sort
        ).subscribeOn(Schedulers.io2())
                .map { toPage(position, this, it) }
                .onErrorReturn { toErrorPage(it) }
    }

    private fun toPage(
            position: Int,
            source: CategoryPagingSource,
            paging: CategoryPaging): PagingSource.LoadResult<Int, CategoryCast> {
        // out of data 시에는 key 값 null 로 전달해야 한다.
        var nextPosition: Int? = position + 1
        paging.summary?.let { summary ->
            source.totalCount = summary.totalCount
        }
        if (paging.data.isNotEmpty()) {
            source.loadedCount += paging.data.size
        }
        val totalCount = source.totalCount
        // Example: with a total of 25, a first response of 20 items leaves 20 loaded, so the next
        // key is 1. A second response of 5 items brings the count to 25, and the next key becomes
        // null. If no summary ever arrived, the total stays 0 and paging ends after the first
        // page.
        if (paging.data.isEmpty() || totalCount == 0 || (totalCount > 0 && totalCount <= source.loadedCount)) {
            nextPosition = null
        }
        // The previous key is one below the current key, and there is none at key 0.
        return PagingSource.LoadResult.Page(paging.data, prevKey = if (position == 0) null else position - 1, nextKey = nextPosition)
    }

    private fun toErrorPage(error: Throwable): PagingSource.LoadResult<Int, CategoryCast> {
        error.printStackTrace()
        return PagingSource.LoadResult.Error(error)
    }

    /**
     * Rebuilds the anchor page's key from a neighbouring key (previous plus one, or next minus
     * one); with no anchor it returns null and the reload starts at 0.
     */
    override fun getRefreshKey(state: PagingState<Int, CategoryCast>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?:
            state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
