/*
 * Loads episodes page by page through the API, where the key starts at 0 and goes up by one per
 * page. Every request asks for 20 items, whatever load size the pager passes. The source remembers
 * the server-reported total and a running count of the items it has loaded, and stops paging
 * forward when a page comes back empty, when the total is 0, or when the total has been reached.
 */
package app.episode3

import androidx.paging.PagingState
import app.download2.EpisodeApi
import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import io.reactivex.rxjava3.core.Single
import androidx.paging.rxjava3.RxPagingSource

class EpisodePagingSource(private val api: EpisodeApi) : RxPagingSource<Int, EpisodeEntity>() {
    /**
     * Stays 0 until a response carries a summary, and a 0 total ends paging after the current
     * page.
     */
    private var totalCount = 0
    /**
     * Adds up the items from every load on this instance, prepends included, and starts again at 0
     * on each new source.
     */
    private var loadedCount = 0
    companion object {
        private const val INITIAL_LOAD_SIZE = 10
        private const val PAGE_SIZE = 20
        fun getInitialLoadSize() = INITIAL_LOAD_SIZE
    }

    override fun loadSingle(params: LoadParams<Int>)
            : Single<LoadResult<Int, EpisodeEntity>> {
        val start = params.key ?: 0
        return api.getMyEpisodes(start, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .map<LoadResult<Int, EpisodeEntity>> {
                it.summary?.run {
                    this@EpisodePagingSource.totalCount = this.totalCount
                }
                if (it.data.isNotEmpty()) {
                    loadedCount += it.data.size
                }
                // No next page once a page comes back empty or everything reported by the server is loaded
                var nextKey: Int? = start + 1
                // Example: with a total of 45, pages of 20, 20 and 5 bring loadedCount to 45 on
                // key 2, so nextKey becomes null.
                if (it.data.isEmpty() || totalCount == 0 || (totalCount > 0 && totalCount <= loadedCount)) {
                    nextKey = null
                }

                // Key 0 has no previous page, so prepending stops at the first page.
                val key = if (start != 0) start - 1 else null
                LoadResult.Page(
                    data = it.data,
                    prevKey = key,
                    nextKey = nextKey
                )
            }
            .onErrorReturn {
                it.printStackTrace()
                // Errors become an error result instead of failing the Single, so the paging
                // library can surface the error or retry.
                LoadResult.Error(it)
            }
    }

    /**
     * Recovers the key of the page nearest the anchor: its prevKey plus one, or else its nextKey
     * minus one. For example, a prevKey of 2 gives 3.
     */
    override fun getRefreshKey(state: PagingState<Int, EpisodeEntity>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
