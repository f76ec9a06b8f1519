package app.episode2

import app.download2.EpisodeApi
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.NetworkModule
import io.reactivex.rxjava3.core.Flowable
import r3.g0_2
import r3.h0_2
import r3.i0_2

class EpisodePager {

    private val repository: EpisodeApi = NetworkModule.getEpisodeApi()
    private var pagingSource: EpisodePagingSource? = null

    fun createPagingFlow(castId: String, playlistId: String): Flowable<i0_2<EpisodeEntity>> {
        // Each call replaces the source, so getCurrentTotalCount follows the most recent flow.
        pagingSource = EpisodePagingSource(repository, castId, playlistId)
        return s3.a_2.a(
            g0_2(
                config = h0_2(
                    pageSize = EpisodePagingSource.getInitialPageSize(),
                    enablePlaceholders = false,
                    initialLoadSize = EpisodePagingSource.getInitialPageSize()
                ),
                pagingSourceFactory = { providePagingSource() }))
    }

    /**
     * Returns 0 until createPagingFlow has run.
     */
    fun getCurrentTotalCount(): Int = pagingSource?.getTotalCount() ?: 0

    /**
     * Hands back the instance created in createPagingFlow, which is set before the flow is built.
     */
    private fun providePagingSource() = pagingSource!!
}
