/*
 * A Retrofit interface for the member's inbox. One GET pages the notifications and one PATCH marks
 * a single notification read; both return RxJava Singles.
 */
package app.notifications

import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.notification.data.Notification
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

/** The member's notification inbox on the API host. */
interface NotificationApi {
    /**
     * offset and limit select the slice. with is sent as given, and NotificationPagingSource
     * passes "summary", whose total it reads from the reply.
     */
    @GET("/me/notifications")
    fun fetchNotifications(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("with") with: String?
    ): Single<SummaryPaging<Notification>>

    @PATCH("/me/notifications/{notification_id}/read")
    fun markAsRead(@Path("notification_id") notificationId: String): Single<SuccessResponse>
}
