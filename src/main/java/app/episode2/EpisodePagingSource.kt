/*
 * Loads a playlist's episodes page by page for the Paging library, using zero-based page numbers
 * as keys. Each load calls the episode API on the IO scheduler, records the server's total and a
 * running count of received items, and turns the response into a Page whose nextKey becomes null
 * once everything is loaded; failures become Error results so the Single itself does not fail.
 */
package app.episode2

import app.download2.EpisodeApi
import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import io.reactivex.rxjava3.core.Single
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

class EpisodePagingSource(
    private val api: EpisodeApi,
    private val castId: String,
    private val playlistId: String
) : RxPagingSource<Int, EpisodeEntity>() {

    companion object {
        private const val INITIAL_PAGE_SIZE = 10
        private const val PAGE_SIZE = 20

        fun getInitialPageSize() = INITIAL_PAGE_SIZE
    }

    /**
     * Keeps its last value when a response has no summary.
     */
    private var totalCount = 0

    private var loadedCount: Int = 0

    fun getTotalCount() = totalCount

    override fun loadSingle(params: PagingSource.LoadParams<Int>): Single<PagingSource.LoadResult<Int, EpisodeEntity>> {
        // A null key (initial load, or refresh without an anchor) starts at page 0; the request
        // always asks for PAGE_SIZE items whatever params.loadSize says.
        val page = params.key ?: 0
        return api.getPlaylistEpisodes(castId, playlistId, page, PAGE_SIZE, "image")
            .subscribeOn(Schedulers.io())
            .map { response -> mapPage(page, response) }
            .onErrorReturn { e -> mapError(e) }
    }

    private fun mapPage(currentPage: Int, response: EpisodePaging): PagingSource.LoadResult<Int, EpisodeEntity> {
        response.summary?.let {
            totalCount = it.totalCount
        }

        if (response.data.isNotEmpty()) {
            loadedCount += response.data.size
        }

        return PagingSource.LoadResult.Page<Int, EpisodeEntity>(
            response.data,
            if (currentPage != 0) currentPage - 1 else null,
            (currentPage + 1).let {
                // Example with a total of 45: pages 0 and 1 bring loadedCount to 20 and 40, so
                // nextKey is 1 then 2; page 2 returns 5 items, loadedCount reaches 45 and nextKey
                // is null. A total of 0, including when no summary ever arrived, ends paging after
                // the first page.
                if (response.data.isEmpty() || totalCount == 0 || totalCount > 0 && totalCount <= loadedCount) null else it
            }
        )
    }

    private fun mapError(e: Throwable): PagingSource.LoadResult<Int, EpisodeEntity> =
        PagingSource.LoadResult.Error<Int, EpisodeEntity>(e).also { e.printStackTrace() }

    override fun getRefreshKey(state: PagingState<Int, EpisodeEntity>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Yields the key of the page holding the anchor: its prevKey plus one, or for page 0
            // its nextKey minus one.
            anchorPage?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
