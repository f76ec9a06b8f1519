package app.ranking2

import androidx.paging.PagingState
import cast.api.CastApi
import com.quavalio.podbbang.components.ranking.data.RankEntity
import com.quavalio.podbbang.components.ranking.data.RankingPaging
import androidx.paging.rxjava3.RxPagingSource
import io.reactivex.rxjava3.core.Single
import app.rx.schedulers.Schedulers

class RankingPagingSource(
    private val api: CastApi,
    private val type: String,
    private var cursor: String?
) : RxPagingSource<String, RankEntity>() {

    var nextCursor: String? = null
        private set
    var totalCount = 0
        private set

    private var loadedCount = 0

    /**
     * The paging key is sent alongside the cursor given at construction. REQUEST_SIZE, not
     * pageSize, is the size passed to the API.
     */
    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, RankEntity>> {
        val key = params.key
        return api.fetchRanking(type, REQUEST_SIZE, cursor, key)
            .subscribeOn(Schedulers.io2())
            .map { toLoadResult(key, it) }
            .onErrorReturn { toErrorState(it) }
    }

    override fun getRefreshKey(state: PagingState<String, RankEntity>): String? {
        // Pages carry no prevKey, so a refresh restarts from the first page; the anchor page's
        // nextKey would skip the anchor page and leave the pages before it unreachable.
        return null
    }

    // Paging stops once a page is empty or the reported total has been loaded.
    private fun toLoadResult(key: String?, data: RankingPaging): LoadResult<String, RankEntity> {
        var nextKey: String? = data.next
        // totalCount keeps its last value when a response has no summary.
        data.summary?.let { totalCount = it.totalCount }
        // Only a non-empty createdAt replaces nextCursor, so an empty one keeps the previous
        // cursor.
        if (data.createdAt?.isNotEmpty() == true) nextCursor = data.createdAt
        if (data.data.isNotEmpty()) loadedCount += data.data.size
        // A totalCount of 0 also ends paging. For example, with a total of 45 and pages of 20, 20
        // and 5, loadedCount reaches 45 on the third page and nextKey becomes null.
        if(data.data.isEmpty() || totalCount == 0 || (totalCount > 0 && totalCount <= loadedCount)) nextKey = null
        return LoadResult.Page(data.data, null, nextKey)
    }

    private fun toErrorState(e:Throwable) :LoadResult<String, RankEntity>  {
        e.printStackTrace()
        return LoadResult.Error(e)
    }

    companion object {
        val pageSize: Int
            get() = PAGE_SIZE
        private val PAGE_SIZE = 20
        private val REQUEST_SIZE = 50
    }
}
