/*
 * Builds a Flowable of paged category casts for a given category and sort. It also exposes the
 * total count reported by the latest paging source. The Pager calls the factory for the first load
 * and after every invalidation, and each call creates a fresh source and records it, so
 * getTotalCount follows whichever source loaded last.
 */
package app.category.ui

import com.quavalio.podbbang.components.cast.data.CategoryCast
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Flowable
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava3.flowable

class CategoryPagingProvider {
    private val api = ApiClient.castApi
    private var pagingSource: CategoryPagingSource? = null

    fun loadCategoryPages(
            categoryId: String,
            sort: String
    ): Flowable<PagingData<CategoryCast>> {
        // Until the Pager's factory runs, getTotalCount reads this new source, whose count is 0,
        // instead of a previous category's total.
        pagingSource = CategoryPagingSource(
                api,
                categoryId,
                sort
        )
        // config
        // pageSize - number of items to load from the pagingSource
        // enablePlaceholders - Defines whether the PagedList should present null items as placeholders.
        return Pager(
                        config = PagingConfig(
                                pageSize = CategoryPagingSource.initialLoadSize,
                                enablePlaceholders = true,
                                initialLoadSize = CategoryPagingSource.initialLoadSize
                        ),
                        pagingSourceFactory = {
                            CategoryPagingSource(api, categoryId, sort).also { pagingSource = it }
                        }
                )
        .flowable
    }

    /**
     * Returns 0 before any source exists or before a response with a summary has arrived.
     */
    fun getTotalCount(): Int {
        return pagingSource?.totalCount ?: 0
    }
}
