/*
 * Builds the paged episode stream for one cast and sort order. Since the newest source is kept in
 * pagingSource, loadedEpisodes reports that source's totalCount, or 0 before any source exists.
 */
package app.audiobook.list

import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.NetworkModule
import io.reactivex.rxjava3.core.Flowable
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava3.flowable

class EpisodeRepository {
    private val api = NetworkModule.cbService
    private var pagingSource: EpisodeDataSource? = null

    val loadedEpisodes: Int
        get() = pagingSource?.totalCount ?: 0

    private fun getPagingSource(): EpisodeDataSource {
        return this.pagingSource!!
    }

    fun fetchEpisodes(
        castId: String,
        sort: String,
    ): Flowable<PagingData<EpisodeEntity>> {
        // Each fetch replaces the source; the factory below creates a fresh source on each request and makes it current.
        pagingSource = EpisodeDataSource(api, castId, sort)

        // Page and initial load sizes both come from getInitialLoadSize; with placeholders off, no
        // null items reach the adapter.
        val config =
            PagingConfig(
                pageSize = EpisodeDataSource.getInitialLoadSize(),
                enablePlaceholders = false,
                initialLoadSize = EpisodeDataSource.getInitialLoadSize(),
            )

        return Pager(
                config = config,
                pagingSourceFactory = { EpisodeDataSource(api, castId, sort).also { pagingSource = it } },
            ).flowable
    }
}
