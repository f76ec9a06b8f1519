/*
 * Wraps PushApi for notification settings. It exposes a paged stream of per-channel settings,
 * reads the global settings, updates channel and global flags, and registers the stored FCM token.
 * Requests are subscribed on the io scheduler. The setting calls return their Single to the
 * caller, while token registration subscribes itself and only logs the outcome.
 */
package app.push

import app.prefs.MyInfoManager
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava3.flowable
import app.push.channel.ChannelPushPagingSource
import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.push.data.ChannelPushSetting
import com.quavalio.podbbang.components.push.data.PushSetting
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import log.AppLog
import app.notifications.NotificationPagingSource
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers

class PushRepository {

    private val pushApi = ApiClient.pushApi

    fun fetchChannelPushSettingsPaged(): Flowable<PagingData<ChannelPushSetting>> {
        // Page size and initial load size both reuse NotificationPagingSource.pageSize, so the
        // first load fetches one page rather than the Paging default of three.
        return Pager(
            PagingConfig(
                pageSize = NotificationPagingSource.pageSize,
                enablePlaceholders = false,
                initialLoadSize = NotificationPagingSource.pageSize
            ),
            pagingSourceFactory = { createChannelPushPagingSource() }
        ).flowable
    }

    /**
     * Pager needs a fresh PagingSource each time the data is invalidated, so the factory builds a
     * new one on every call.
     */
    private fun createChannelPushPagingSource(): ChannelPushPagingSource {
        return ChannelPushPagingSource()
    }

    fun fetchPushSetting(): Single<PushSetting> {
        return pushApi.fetchPushSetting()
            .subscribeOn(Schedulers.io())
    }

    fun setChannelPush(channelId: String, useAll: Boolean): Single<SuccessResponse> {
        val params = HashMap<String, Any>().apply {
            put("useAll", useAll)
        }
        return pushApi.updateChannelNotificationSettings(channelId, params)
            .subscribeOn(Schedulers.io())
    }

    fun syncFcmToken() {
        val fcmToken = PrefsManager.getInstance().getString("FCMTOKEN", null)
        val loggedIn = MyInfoManager.getInstance().isLoggedIn
        // Nothing is sent when the token is null or empty, or when the user is not logged in.
        if (fcmToken.isNullOrEmpty()) return
        if (!loggedIn) return
        AppLog.logDebug("[FCM] token : <hidden>")

        val params = HashMap<String, Any>().apply {
            put("token", fcmToken)
        }
        pushApi.registerNotificationToken(params)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribe({
                logFcmTokenResult(it)
            }, {
                logFcmTokenError(it)
            })
    }

    fun updatePushSettingFlags(
        useChannel: Boolean?,
        useEvent: Boolean?,
        useComment: Boolean?
    ): Single<SuccessResponse> {
        val params = HashMap<String, Any>().apply {
            // Only non-null flags are put in the body. For example, (true, null, false) sends
            // {useChannel: true, useComment: false}, and all nulls send an empty map.
            useChannel?.let { put("useChannel", it) }
            useEvent?.let { put("useEvent", it) }
            useComment?.let { put("useComment", it) }
        }
        return pushApi.updatePushSettings(params)
            .subscribeOn(Schedulers.io())
    }

    private fun logFcmTokenResult(response: SuccessResponse) {
        // Any success value other than 1 is logged as a failure.
        if (response.success == 1) {
            AppLog.logDebug("[FCM] setFcmToken success")
        } else {
            AppLog.logInfo("[FCM] setFcmToken fail")
        }
    }

    private fun logFcmTokenError(throwable: Throwable) {
        throwable.printStackTrace()
        AppLog.logInfo("[FCM] setFcmToken fail")
    }
}
