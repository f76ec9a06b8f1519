/*
 * Loads one audiobook's episodes page by page for the Paging library, keyed by zero-based page
 * number. loadSingle requests PAGE_SIZE episodes of a page, maps the response through toPage and
 * turns errors into an error result rather than a failed Single. toPage keeps totalCount and a
 * running loadedCount, which decide when no next page is offered.
 */
package app.audiobook.list

import app.audiobook.api.AudioBookService
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import io.reactivex.rxjava3.core.Single
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import app.rx.schedulers.Schedulers

class EpisodeDataSource(
    private val api: AudioBookService,
    private val castId: String,
    private val sort: String,
) : RxPagingSource<Int, EpisodeEntity>() {
    var totalCount = 0
        private set
    private var loadedCount = 0

    override fun loadSingle(params: PagingSource.LoadParams<Int>): Single<PagingSource.LoadResult<Int, EpisodeEntity>> {
        // A null key is the first load and starts at page 0; the request size is PAGE_SIZE, not
        // params.loadSize.
        val page = params.key ?: 0
        return api.getEpisodes(castId, page, PAGE_SIZE, sort)
            .subscribeOn(Schedulers.instance.io2())
            .map { toPage(page, it) }
            .onErrorReturn { toErrorPage(it) }
    }

    /**
     * Example: an anchor page with prevKey 2 gives 3; the first page, whose prevKey is null, with
     * nextKey 1 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, EpisodeEntity>): Int? = state.anchorPosition?.let { anchorPosition ->
        val anchorPage = state.closestPageToPosition(anchorPosition)
        anchorPage?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

    private fun toPage(
        page: Int,
        paging: EpisodePaging,
    ): PagingSource.LoadResult<Int, EpisodeEntity> {
        val prevKey =
            if (page == 0) {
                null
            } else {
                page - 1
            }

        paging.summary?.let { summary ->
            summary.totalCount
            totalCount = summary.totalCount
        }

        if (paging.data.isNotEmpty()) loadedCount += paging.data.size

        // No further page once everything the summary reports has been loaded
        val nextKey = if (paging.data.isEmpty() || totalCount == 0 || (totalCount > 0 && totalCount <= loadedCount)) {
            null
        } else {
            page + 1
        }

        return PagingSource.LoadResult.Page(
            data = paging.data,
            prevKey = prevKey,
            nextKey = nextKey,
        )
    }

    private fun toErrorPage(error: Throwable): PagingSource.LoadResult<Int, EpisodeEntity> {
        error.printStackTrace()
        return PagingSource.LoadResult.Error(error)
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val INITIAL_LOAD_SIZE = 10

        fun getInitialLoadSize(): Int = INITIAL_LOAD_SIZE
    }
}
