package app.episodelist

import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Flowable
import r3.g0_2
import r3.h0_2
import r3.i0_2

class EpisodePagingRepository {
    private val api = ApiClient.qbService
    /**
     * Replaced on every pagingData call; the factory below hands the pager this same instance.
     */
    private var pagingSource: EpisodePagingSource? = null

    fun getLoadedCount(): Int {
        // Total reported by the server summary, or 0 before any page has loaded.
        return pagingSource?.totalCount ?: 0
    }

    fun pagingData(castId: String, sort: String): Flowable<i0_2<EpisodeEntity>> {
        pagingSource = EpisodePagingSource(api, castId, sort)

        return s3.a_2.a(g0_2(
                h0_2(
                        pageSize = EpisodePagingSource.getInitialPageSize(),
                        enablePlaceholders = false,
                        initialLoadSize = EpisodePagingSource.getInitialPageSize()
                ), pagingSourceFactory = { pagingSource!! }))
    }
}
