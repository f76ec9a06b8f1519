package app.audiobook.list

import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.NetworkModule
import io.reactivex.rxjava3.core.Flowable
import r3.g0_2
import r3.h0_2
import r3.i0_2
import s3.a_2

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
    ): Flowable<i0_2<EpisodeEntity>> {
        // Each fetch replaces the source; the factory below returns whichever source is current.
        pagingSource = EpisodeDataSource(api, castId, sort)

        val config =
            h0_2(
                pageSize = EpisodeDataSource.getInitialLoadSize(),
                enablePlaceholders = false,
                initialLoadSize = EpisodeDataSource.getInitialLoadSize(),
            )

        return a_2.a(
            g0_2(
                config = config,
                pagingSourceFactory = { getPagingSource() },
            ),
        )
    }
}
