/*
 * Builds the Rx paging stream of ranking entries for one ranking type and starting cursor. It
 * remembers the most recently created paging source so that callers can read that source's cursor
 * and total count. These values stay null and 0 until that source has loaded a page.
 */
package app.ranking2

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import cast.api.CastApi
import com.quavalio.podbbang.components.ranking.data.RankEntity
import com.quavalio.podbbang.module.network.ApiClient
import androidx.paging.rxjava3.flowable
import io.reactivex.rxjava3.core.Flowable

class RankingRepository {
    private val api: CastApi = ApiClient.kbService

    private var pagingSource: RankingPagingSource? = null

    fun loadRankings(type: String, cursor: String?): Flowable<PagingData<RankEntity>> {
        pagingSource = RankingPagingSource(api, type, cursor)
        val config = PagingConfig(RankingPagingSource.pageSize,
            enablePlaceholders = true,
            initialLoadSize = RankingPagingSource.pageSize)
        // The Pager calls this factory again on each refresh, so pagingSource always tracks the
        // newest source.
        val pager = Pager(config) { RankingPagingSource(api, type, cursor).also { pagingSource = it } }
        return pager.flowable
    }

    fun getCursor(): String? {
        return pagingSource?.let {
            it.nextCursor
        }
    }

    /**
     * Returns 0 when no source exists yet or when no loaded page carried a summary.
     */
    fun getTotalCount():Int {
        return pagingSource?.let {
            it.totalCount
        } ?: 0
    }
}
