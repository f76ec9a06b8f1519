/*
 * Builds an RxJava stream of paged episodes from the episode API. The initial load size of 10
 * serves both as the page size hint and as the size of the first load. Whenever the pager needs a
 * fresh source, for example after invalidation, the factory creates one and stores it in
 * pagingSource.
 */
package app.episode3

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.download2.EpisodeApi
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Flowable
import androidx.paging.rxjava3.flowable

class EpisodePager {
    private val api: EpisodeApi = ApiClient.getEpisodeApi()

    /**
     * Holds the most recently created source; the assignment in pagingData and every later factory
     * call overwrite it.
     */
    private var pagingSource: EpisodePagingSource? = null

    fun pagingData(): Flowable<PagingData<EpisodeEntity>> {
        pagingSource = EpisodePagingSource(api)
        return Pager(
                config = PagingConfig(
                    pageSize = EpisodePagingSource.getInitialLoadSize(),
                    enablePlaceholders = true,
                    initialLoadSize = EpisodePagingSource.getInitialLoadSize()
                ),
                pagingSourceFactory = {
                    EpisodePagingSource(api).also { pagingSource = it }
                }
            )
        .flowable
    }
}
