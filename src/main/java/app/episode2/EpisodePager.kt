/*
 * Wraps EpisodePagingSource in a Paging 3 Pager exposed as an RxJava Flowable, and keeps the most
 * recently created source so callers can read the total episode count the server reported.
 */
package app.episode2

import app.download2.EpisodeApi
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.NetworkModule
import androidx.paging.rxjava3.flowable
import io.reactivex.rxjava3.core.Flowable
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

class EpisodePager {

    private val repository: EpisodeApi = NetworkModule.getEpisodeApi()
    private var pagingSource: EpisodePagingSource? = null

    fun createPagingFlow(castId: String, playlistId: String): Flowable<PagingData<EpisodeEntity>> {
        pagingSource = EpisodePagingSource(repository, castId, playlistId)
        // The factory runs again on every refresh or invalidation and reassigns pagingSource, so
        // the instance built above is replaced once the Pager creates its first source. Both sizes
        // here are 10, yet each load still requests 20 items.
        return Pager(
                config = PagingConfig(
                    pageSize = EpisodePagingSource.getInitialPageSize(),
                    enablePlaceholders = false,
                    initialLoadSize = EpisodePagingSource.getInitialPageSize()
                ),
                pagingSourceFactory = { EpisodePagingSource(repository, castId, playlistId).also { pagingSource = it } }).flowable
    }

    /**
     * Gives 0 until a source exists and a response carrying a summary has been mapped.
     */
    fun getCurrentTotalCount(): Int = pagingSource?.getTotalCount() ?: 0

    private fun providePagingSource() = pagingSource!!
}
