/*
 * Loads one cast's episodes page by page from the API on the io scheduler. Keys are page indexes
 * starting at 0, and failures become Error results instead of stream errors. totalCount comes from
 * the response summary and loadedCount adds up received items; together they decide when the next
 * key stops.
 */
package app.episodelist

import app.download2.EpisodeApi
import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import androidx.paging.rxjava3.RxPagingSource
import io.reactivex.rxjava3.core.Single
import androidx.paging.PagingSource
import androidx.paging.PagingState

class EpisodePagingSource(
    private val api: EpisodeApi,
    private val castId: String,
    private val sort: String
) : RxPagingSource<Int, EpisodeEntity>() {
    /**
     * Keeps its last value when a response carries no summary.
     */
    var totalCount = 0
        private set
    private var loadedCount = 0

    companion object {
        private const val INITIAL_PAGE_SIZE = 10
        private const val PAGE_SIZE = 20

        fun getInitialPageSize(): Int {
            return INITIAL_PAGE_SIZE
        }
    }

    /**
     * A null key means the first page, 0. Each request asks for PAGE_SIZE (20) items whatever load
     * size the pager requests.
     */
    override fun loadSingle(params: PagingSource.LoadParams<Int>): Single<PagingSource.LoadResult<Int, EpisodeEntity>> {
        val page = params.key ?: 0

        return api.getPodcastEpisodes(castId, page, PAGE_SIZE, sort, "image").subscribeOn(Schedulers.io2())
                .map { res -> toLoadResult(page, res) }.onErrorReturn { e -> toErrorResult(e) }
    }

    /**
     * Finds the page nearest the anchor and recovers its own index from a neighbouring key. For
     * example, prevKey 2 means reload page 3, and with no prevKey, nextKey 1 means page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, EpisodeEntity>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.let {
                it + 1
            } ?: state.closestPageToPosition(anchorPosition)?.nextKey?.let {
                it - 1
            }
        }
    }

    private fun toLoadResult(page: Int, data: EpisodePaging): PagingSource.LoadResult<Int, EpisodeEntity> {
        if (data.summary != null) {
            totalCount = data.summary?.totalCount!!
        }

        if (data.data.isNotEmpty()) {
            loadedCount += data.data.size
        }

        var next: Int? = page + 1
        var prev: Int? = null

        // Example: totalCount 45, and after pages of 20, 20 and 5 loadedCount is 45. Since 45 is
        // in 1..45, next is null. An empty page or a total of 0 also ends paging.
        if (data.data.isEmpty() || totalCount == 0 || totalCount in 1..loadedCount) {
            next = null
        }

        // Page 0 has no previous key, so prepending stops there.
        if (page != 0) {
            prev = page - 1
        }

        return PagingSource.LoadResult.Page(data.data, prev, next)
    }

    private fun toErrorResult(e: Throwable): PagingSource.LoadResult<Int, EpisodeEntity> {
        e.printStackTrace()
        return PagingSource.LoadResult.Error(e)
    }
}
