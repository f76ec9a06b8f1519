/*
 * Loads inbox pages by offset through NotificationApi. Each page's total is reported, and paging
 * stops once the next offset reaches that total.
 */
package app.notifications

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quavalio.podbbang.components.notification.data.Notification
import app.rx.schedulers.Schedulers
import kotlinx.coroutines.rx3.await

/** Pages the inbox by offset; [onTotalCount] hears the total the server reports. */
class NotificationPagingSource(
    private val api: NotificationApi,
    private val onTotalCount: (Int) -> Unit
) : PagingSource<Int, Notification>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Notification> {
        // The first load has no key and starts at offset 0.
        val offset = params.key ?: 0
        return try {
            val page = api.fetchNotifications(offset, params.loadSize, "summary").subscribeOn(Schedulers.io()).await()
            // A reply with no summary counts as a total of 0, which ends paging after this page.
            val total = page.summary?.totalCount ?: 0
            onTotalCount(total)
            // For example, offset 40 with 5 rows and a total of 45 gives next 45, which is not
            // below 45, so there is no next key. An empty page also ends paging.
            val next = offset + page.data.size
            LoadResult.Page(
                data = page.data,
                prevKey = null,
                nextKey = if (page.data.isEmpty() || next >= total) null else next
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * With no refresh key, a refresh reloads from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Notification>): Int? = null

    companion object {
        const val pageSize = 20
    }
}
