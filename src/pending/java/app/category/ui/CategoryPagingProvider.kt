package app.category.ui

import com.quavalio.podbbang.components.cast.data.CategoryCast
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Flowable
import r3.g0_2
import r3.h0_2
import r3.i0_2
import s3.a_2

class CategoryPagingProvider {
    private val api = ApiClient.castApi
    private var pagingSource: CategoryPagingSource? = null

    /**
     * Each call replaces the held source, so getTotalCount then follows only the latest category
     * and sort.
     */
    fun loadCategoryPages(
            categoryId: String,
            sort: String
    ): Flowable<i0_2<CategoryCast>> {
        pagingSource = CategoryPagingSource(
                api,
                categoryId,
                sort
        )
        // config
        // pageSize - number of items to load from the pagingSource
        // enablePlaceholders - Defines whether the PagedList should present null items as placeholders.
        return a_2.a(
                g0_2(
                        config = h0_2(
                                pageSize = CategoryPagingSource.initialLoadSize,
                                enablePlaceholders = true,
                                initialLoadSize = CategoryPagingSource.initialLoadSize
                        ),
                        pagingSourceFactory = {
                            pagingSource!!
                        }
                )
        )
    }

    /**
     * 0 until a source exists and a page with a summary has loaded.
     */
    fun getTotalCount(): Int {
        return pagingSource?.totalCount ?: 0
    }
}
