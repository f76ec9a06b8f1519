package app.audiobook.list

import app.audiobook.api.AudioBookService
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import io.reactivex.rxjava3.core.Single
import r3.m0_2
import r3.n0_2
import s3.c_2
import app.rx.schedulers.Schedulers

class EpisodeDataSource(
    private val api: AudioBookService,
    private val castId: String,
    private val sort: String,
) : c_2<Int, EpisodeEntity>() {
    var totalCount = 0
        private set
    private var loadedCount = 0

    override fun h(params: m0_2.a_2<Int>): Single<m0_2.b_2<Int, EpisodeEntity>> {
        // Keys are zero-based page indexes; the first load has no key and starts at 0.
        val page = params.a() ?: 0
        return api.getEpisodes(castId, page, PAGE_SIZE, sort)
            .subscribeOn(Schedulers.instance.io2())
            .n { toPage(page, it) }
            .p { toErrorPage(it) }
    }

    override fun c(state: n0_2<Int, EpisodeEntity>): Int? = state.c()?.let { anchorPosition ->
        val anchorPage = state.b(anchorPosition)
        anchorPage?.e()?.plus(1)
            ?: state.b(anchorPosition)?.d()?.minus(1)
    }

    private fun toPage(
        page: Int,
        paging: EpisodePaging,
    ): m0_2.b_2<Int, EpisodeEntity> {
        val prevKey =
            if (page == 0) {
                null
            } else {
                page - 1
            }

        paging.summary?.let { summary ->
            summary.totalCount
            totalCount = summary.totalCount
        }

        // Running count across every page this source has loaded.
        if (paging.data.isNotEmpty()) loadedCount += paging.data.size

        // No further page once everything the summary reports has been loaded
        val nextKey = if (paging.data.isEmpty() || totalCount == 0 || (totalCount > 0 && totalCount <= loadedCount)) {
            // Example: with a total of 45, loads return 20, 20 and 5 items, and paging stops at
            // 45. A zero total stops after the first page.
            null
        } else {
            page + 1
        }

        return m0_2.b_2.b_3(
            data = paging.data,
            prevKey = prevKey,
            nextKey = nextKey,
        )
    }

    private fun toErrorPage(it: Throwable): m0_2.b_2<Int, EpisodeEntity> {
        it.printStackTrace()
        return m0_2.b_2.a_2(it)
    }

    companion object {
        /**
         * Requested on every call, independent of the configured page size.
         */
        private const val PAGE_SIZE = 20
        private const val INITIAL_LOAD_SIZE = 10

        fun getInitialLoadSize(): Int = INITIAL_LOAD_SIZE
    }
}
