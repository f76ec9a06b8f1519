/*
 * Builds the paged inbox Flow from NotificationPagingSource and sends read marks through
 * NotificationApi. totalCount keeps the latest total any page reported.
 */
package app.notifications

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.notification.data.Notification
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow
import log.AppLog

/** The notification inbox: pages of the member's notifications, and marking one read. */
class NotificationRepository {
    /**
     * The API is created on first use and shared by every paging source and every read call.
     */
    private val api: NotificationApi by lazy { ApiClient.api(NotificationApi::class.java) }

    /** The total the last page reported. */
    var totalCount = 0
        /**
         * It is written only by the paging sources' callback, once per loaded page.
         */
        private set

    fun fetchNotificationsPaged(): Flow<PagingData<Notification>> {
        // initialLoadSize equals pageSize, so the first load is the same 20-row step as later
        // loads instead of Paging's larger default.
        return Pager(
            PagingConfig(
                pageSize = NotificationPagingSource.pageSize,
                enablePlaceholders = false,
                initialLoadSize = NotificationPagingSource.pageSize
            ),
            pagingSourceFactory = { NotificationPagingSource(api) { totalCount = it } }
        ).flow
    }

    fun updateRead(notificationId: String): Single<SuccessResponse> {
        // This runs on the io scheduler. The caller subscribes and handles the outcome.
        return api.markAsRead(notificationId).subscribeOn(Schedulers.io())
    }

    /** Fire-and-forget, as a notification link is opened. */
    fun markAsRead(notificationId: String) {
        // Success is only logged and failures are printed; the caller gets no result back.
        updateRead(notificationId).subscribe({
            AppLog.logDebug("notification $notificationId read")
        }, {
            it.printStackTrace()
        })
    }
}
