/*
 * The repository's paging flow is cached in a scope that this view model owns, then exposed as an
 * RxJava Flowable. Clearing the view model cancels that scope.
 */
package notificationmodel

import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.notifications.NotificationRepository
import base.BaseViewModel
import com.quavalio.podbbang.components.notification.data.Notification
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.rx3.asFlowable

/** The notification inbox screen's pages and their total. */
class NotificationViewModel(
    private val repository: NotificationRepository = NotificationRepository()
) : BaseViewModel() {

    /**
     * SupervisorJob keeps one failing child from cancelling the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The stream is built once, on first use, so every subscriber shares the same cached pages
     * instead of loading them again.
     */
    private val stream: Flowable<PagingData<Notification>> by lazy {
        repository.fetchNotificationsPaged().cachedIn(scope).asFlowable()
    }

    fun getNotificationStream(): Flowable<PagingData<Notification>> = stream

    /**
     * This reads the repository's current total each time it is called.
     */
    fun getTotalCount(): Int = repository.totalCount

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
