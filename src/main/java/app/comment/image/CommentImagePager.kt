/*
 * Builds an RxJava stream of paged comment images for a cast and an optional item, backed by
 * ImageCommentSource with the page size that source reports. The pager keeps the latest source in
 * a field. The factory lambda builds a new source each time it runs, stores it, and returns it
 * through requireSource.
 */
package app.comment.image

import comment.CommentApi
import com.quavalio.podbbang.components.replyment.data.Image
import com.quavalio.podbbang.module.network.ApiClient
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.rxjava3.observable
import io.reactivex.rxjava3.core.Observable

class CommentImagePager {
    private val api: CommentApi = ApiClient.getCommentApi()
    private var pagingSource: ImageCommentSource? = null

    private fun requireSource(): PagingSource<String, Image> {
        return pagingSource!!
    }

    /**
     * Each call replaces the stored source, and the factory stores and returns a fresh source
     * each time it runs.
     */
    fun createPager(castId: String, itemUid: String?): Observable<PagingData<Image>> {
        pagingSource = ImageCommentSource(api, castId, itemUid)
        val pageSize = ImageCommentSource.getPageSize()
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                enablePlaceholders = true,
                initialLoadSize = pageSize
            )
        ) {
            // Paging asks the factory for a new PagingSource after each invalidation because an
            // invalidated one cannot be reused. Assigning before requireSource means its non-null
            // assertion holds here.
            pagingSource = ImageCommentSource(api, castId, itemUid)
            requireSource()
        }.observable
    }
}
