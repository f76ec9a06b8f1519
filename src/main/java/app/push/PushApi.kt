/*
 * Retrofit interface for the user's notification settings. It covers paged per-channel settings,
 * per-channel and global updates, push token registration, and two migration endpoints that upload
 * legacy settings. PushRepository and PushMigration call it.
 */
package app.push

import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.push.data.ChannelPushSetting
import com.quavalio.podbbang.components.push.data.PushSetting
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PushApi {

    @GET("/me/notification-settings/channels")
    fun fetchChannelPushSettings(
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("with") with: String?
    ): Single<SummaryPaging<ChannelPushSetting>>


    /**
     * channel_id fills the path segment. PushRepository sends a body of {"useAll": Boolean} here.
     */
    @PATCH("/channels/{channel_id}/notification-settings")
    fun updateChannelNotificationSettings(
        @Path("channel_id") channelId: String,
        @Body params: HashMap<String, Any>
    ): Single<SuccessResponse>

    @GET("/me/notification-settings")
    fun fetchPushSetting(): Single<PushSetting>


    /**
     * The body may hold any subset of useChannel, useEvent and useComment. PushRepository adds
     * only the flags it is given.
     */
    @PATCH("/me/notification-settings")
    fun updatePushSettings(@Body params: HashMap<String, Any>): Single<SuccessResponse>

    @POST("/me/notification-token")
    fun registerNotificationToken(@Body params: HashMap<String, Any>): Single<SuccessResponse>

    // old push setting
    @POST("/me/notification-settings/migration")
    fun migratePushSettings(@Body params: HashMap<String, Any>): Single<SuccessResponse>

    // old subscribe label data
    @POST("/me/notification-settings/channel-migration")
    fun migrateChannelPushSettings(@Body params: HashMap<String, Any>): Completable
}
