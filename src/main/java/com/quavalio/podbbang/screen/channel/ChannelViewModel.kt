package com.quavalio.podbbang.screen.channel

import androidx.paging.PagingData
import app.push.channel.PushListItem
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

/**
 * The push settings as the settings, channel-push and channel screens reach them (shared by the
 * activity): the all-channels switch and one switch per channel, kept by [PushViewModel].
 */
class ChannelViewModel : PushViewModel() {

    /** The all-channels switch; a change is sent to the server. */
    var allEnabled: Boolean
        get() = pushEnabled
        set(value) = setAllPushEnabled(value)

    fun initialize(enablePushAll: Boolean) {
        pushEnabled = enablePushAll
    }

    fun isAllPushEnabled(): Boolean = pushEnabled

    fun getItemCount(): Int = requestCount

    fun observeItems(): Flowable<PagingData<PushListItem>> = getChannelPushSettings()

    fun observeChannelPush(): Observable<Boolean> = pushEnabledRelay

    fun observePushSetting(): Observable<Boolean> = pushEnabledRelay

    fun observePushChange(): Observable<ItemChangeInfo> =
        castPushRelay.map { ItemChangeInfo(it.castId, it.pushEnable) }

    fun updateChannelPush(channelId: String, useAll: Boolean) = setCastPushEnabled(channelId, useAll)

    fun updateCastPush(castId: String, enable: Boolean) = setCastPushEnabled(castId, enable)

    data class ItemChangeInfo(val castId: String, val pushEnabled: Boolean)
}
