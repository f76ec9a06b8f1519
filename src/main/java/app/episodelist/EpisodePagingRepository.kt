/*
 * Builds a Flowable of paged episodes for one cast and sort order using the Paging library. It
 * also keeps the latest EpisodePagingSource so callers can read the total count that source last
 * parsed.
 */
package app.episodelist

import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.ApiClient
import androidx.paging.rxjava3.flowable
import io.reactivex.rxjava3.core.Flowable
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

class EpisodePagingRepository {
    private val api = ApiClient.qbService
    /**
     * Replaced on every pagingData call; the factory below stores each new instance it hands the pager.
     */
    private var pagingSource: EpisodePagingSource? = null

    /**
     * Returns the server-reported total, not the number of items loaded, or 0 before any source
     * exists.
     */
    fun getLoadedCount(): Int {
        return pagingSource?.totalCount ?: 0
    }

    fun pagingData(castId: String, sort: String): Flowable<PagingData<EpisodeEntity>> {
        pagingSource = EpisodePagingSource(api, castId, sort)

        // Both the page size and the initial load size are 10.
        return Pager(
                PagingConfig(
                        pageSize = EpisodePagingSource.getInitialPageSize(),
                        enablePlaceholders = false,
                        initialLoadSize = EpisodePagingSource.getInitialPageSize()
                ), pagingSourceFactory = { EpisodePagingSource(api, castId, sort).also { pagingSource = it } }).flowable
    }
}
