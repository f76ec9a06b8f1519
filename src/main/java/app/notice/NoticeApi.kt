/*
 * Retrofit endpoint that fetches service notices filtered by platform, with a limit on how many
 * come back.
 */
package app.notice

import com.quavalio.podbbang.components.notice.data.ServiceNotice
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface NoticeApi {
    @GET("/notices")
    fun getNotices(
        @Query("platform") platform: String,
        @Query("limit") limit: Int
    ): Single<ServiceNotice>
}
