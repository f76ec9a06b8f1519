package app.episode2

import app.download2.EpisodeApi
import app.rx.schedulers.SchedulerProvider
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import io.reactivex.rxjava3.core.Single
import r3.m0_2
import r3.n0_2
import s3.c_2

class EpisodePagingSource(
    private val api: EpisodeApi,
    private val castId: String,
    private val playlistId: String
) : c_2<Int, EpisodeEntity>() {

    companion object {
        private const val INITIAL_PAGE_SIZE = 10
        private const val PAGE_SIZE = 20

        fun getInitialPageSize() = INITIAL_PAGE_SIZE
    }

    /**
     * Each response that carries ts overwrites this; otherwise the last known total stays.
     */
    private var totalCount = 0

    /**
     * Sums the items of every page this instance has mapped.
     */
    private var loadedCount: Int = 0

    fun getTotalCount() = totalCount

    override fun h(params: m0_2.a_2<Int>): Single<m0_2.b_2<Int, EpisodeEntity>> {
        // A null key starts at page 0.
        val page = params.a() ?: 0
        return api.getPlaylistEpisodes(castId, playlistId, page, PAGE_SIZE, "image")
            .subscribeOn(SchedulerProvider.io())
            .n { response -> mapPage(page, response) }
            .p { e -> mapError(e) }
    }

    private fun mapPage(currentPage: Int, response: EpisodePaging): m0_2.b_2<Int, EpisodeEntity> {
        response.ts?.let {
            totalCount = it.totalCount
        }

        if (response.data.isNotEmpty()) {
            loadedCount += response.data.size
        }

        // Page 0 has no previous key.
        return m0_2.b_2.b_3<Int, EpisodeEntity>(
            response.data,
            if (currentPage != 0) currentPage - 1 else null,
            (currentPage + 1).let {
                // There is no next page after an empty page, when the total is 0, or once loaded
                // items reach the total. With a total of 45 and pages of 20, loads 0, 1 and 2
                // reach 20, 40 and 45, then stop.
                if (response.data.isEmpty() || totalCount == 0 || totalCount > 0 && totalCount <= loadedCount) null else it
            }
        )
    }

    private fun mapError(e: Throwable): m0_2.b_2<Int, EpisodeEntity> =
        m0_2.b_2.a_2<Int, EpisodeEntity>(e).also { e.printStackTrace() }

    override fun c(state: n0_2<Int, EpisodeEntity>): Int? {
        return state.c()?.let { anchorPosition ->
            val anchorPage = state.b(anchorPosition)
            anchorPage?.e()?.plus(1) ?: state.b(anchorPosition)?.d()?.minus(1)
        }
    }
}
