package app.episodelist

import app.download2.EpisodeApi
import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import io.reactivex.rxjava3.core.Single
import r3.m0_2
import r3.n0_2

/**
 * Keys are zero-based page indexes; each request asks for PAGE_SIZE episodes.
 */
class EpisodePagingSource(
    private val api: EpisodeApi,
    private val castId: String,
    private val sort: String
) : s3.c_2<Int, EpisodeEntity>() {
    var totalCount = 0
        private set
    private var loadedCount = 0

    companion object {
        private const val INITIAL_PAGE_SIZE = 10
        private const val PAGE_SIZE = 20

        fun getInitialPageSize(): Int {
            return INITIAL_PAGE_SIZE
        }
    }

    override fun h(params: m0_2.a_2<Int>): Single<m0_2.b_2<Int, EpisodeEntity>> {
        // The first load has no key and starts at page 0.
        val page = params.a() ?: 0

        return api.getPodcastEpisodes(castId, page, PAGE_SIZE, sort, "image").subscribeOn(Schedulers.io2())
                .n { res -> toLoadResult(page, res) }.p { e -> toErrorResult(e) }
    }

    override fun c(state: n0_2<Int, EpisodeEntity>): Int? {
        // The key is the anchor's own page, taken as prev+1 or next-1 from the page holding the
        // anchor position.
        return state.c()?.let { anchorPosition ->
            state.b(anchorPosition)?.e()?.let {
                it + 1
            } ?: state.b(anchorPosition)?.d()?.let {
                it - 1
            }
        }
    }

    private fun toLoadResult(page: Int, data: EpisodePaging): m0_2.b_2<Int, EpisodeEntity> {
        if (data.summary != null) {
            // A summary with a null totalCount throws here.
            totalCount = data.summary?.totalCount!!
        }

        if (data.data.isNotEmpty()) {
            loadedCount += data.data.size
        }

        var next: Int? = page + 1
        var prev: Int? = null

        // Paging stops on an empty page, a zero total, or once loaded items reach the total; e.g.
        // a total of 45 ends after pages of 20, 20 and 5.
        if (data.data.isEmpty() || totalCount == 0 || totalCount in 1..loadedCount) {
            next = null
        }

        // Page 0 has no earlier page.
        if (page != 0) {
            prev = page - 1
        }

        return m0_2.b_2.b_3(data.data, prev, next)
    }

    private fun toErrorResult(e: Throwable): m0_2.b_2<Int, EpisodeEntity> {
        e.printStackTrace()
        return m0_2.b_2.a_2(e)
    }
}
