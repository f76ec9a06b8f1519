/*
 * Loads channel push settings page by page from the push API for the Paging library. The key is an
 * integer that starts at 0 and moves by one per page. Each response updates a running count of
 * loaded items and the total reported by the server, and together they decide when nextKey becomes
 * null. Request errors are returned as LoadResult.Error instead of failing the Single.
 */
package app.push.channel

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import app.push.PushApi
import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.push.data.ChannelPushSetting
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Single

class ChannelPushPagingSource : RxPagingSource<Int, ChannelPushSetting>() {
    private val api: PushApi = ApiClient.acService
    private var loadedCount = 0
    private var totalCount = 0

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, ChannelPushSetting>> {
        // The first load has no key and starts at 0.
        val itemIndex: Int = params.key ?: 0
        // Every request asks for PREFETCH_SIZE (40) items, whatever params.loadSize is.
        val request = api.fetchChannelPushSettings(itemIndex, PREFETCH_SIZE, "summary")
            .subscribeOn(Schedulers.io2())
        return request
            .map { it.toLoadResult(itemIndex) }
            .onErrorReturn {
                it.printStackTrace()
                LoadResult.Error(it)
            }
    }

    override fun getRefreshKey(state: PagingState<Int, ChannelPushSetting>): Int? {
        // Derives a key from the page nearest the anchor. For example, nextKey 3 gives 2, or, when
        // there is no nextKey, prevKey 1 gives 2.
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.nextKey?.minus(1) ?: state.closestPageToPosition(it)?.prevKey?.plus(
                1
            )
        }
    }

    private fun SummaryPaging<ChannelPushSetting>.toLoadResult(key: Int): LoadResult<Int, ChannelPushSetting> {
        val nextKey: Int = key + 1

        // totalCount keeps its previous value when a response carries no total.
        if (summary != null && summary?.totalCount != null) {
            totalCount = summary?.totalCount ?: 0
        }

        if (this.data.isNotEmpty()) {
            // Example: with a total of 50, a first page of 40 leaves nextKey at 1, and a second
            // page of 10 brings loadedCount to 50, which ends paging.
            loadedCount += this.data.size
        }

        return LoadResult.Page(
            data = this.data,
            prevKey = if (key == 0) null else key - 1,
            nextKey = if (this.data.isEmpty() || totalCount == 0 ||
                (totalCount > 0 && totalCount <= loadedCount)
            ) null else nextKey
        )
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val PREFETCH_SIZE = PAGE_SIZE * 2
    }
}
