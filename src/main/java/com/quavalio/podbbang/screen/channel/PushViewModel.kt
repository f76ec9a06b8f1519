/*
 * Holds the push notification state for channels and streams it to the UI. pushEnabled is the
 * global switch: loadPushSettings and setAllPushEnabled change it, and applyChannelPushSettings
 * copies it into each channel row as pages are mapped. Settings requests report success through
 * the two PublishSubjects and only print their errors. setCastPushEnabled also turns the global
 * switch on when a single cast is enabled while it is off.
 */
package com.quavalio.podbbang.screen.channel

import io.reactivex.rxjava3.kotlin.plusAssign

import android.widget.Toast
import androidx.paging.PagingData
import androidx.paging.insertFooterItem
import androidx.paging.insertSeparators
import androidx.paging.map
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.push.data.ChannelPushSetting
import io.reactivex.rxjava3.core.Flowable
import app.push.PushRepository
import app.push.channel.PushListItem
import app.rx.schedulers.Schedulers

open class PushViewModel(
    private val repository: PushRepository = PushRepository()
) : BaseViewModel() {

    /**
     * Reset by getChannelPushSettings and raised once for each channel setting mapped, so it
     * counts rows produced since the last fetch.
     */
    var requestCount = 0

    /**
     * Stays true until loadPushSettings or setAllPushEnabled changes it.
     */
    var pushEnabled = true

    val pushEnabledRelay: PublishSubject<Boolean> = PublishSubject.create()

    val castPushRelay: PublishSubject<CastPushEnable> = PublishSubject.create()

    fun getChannelPushSettings(): Flowable<PagingData<PushListItem>> {
        requestCount = 0

        // The order matters: addSeparators runs after addFooter so it can see the footer and leave
        // no separator before it.
        return repository.fetchChannelPushSettingsPaged()
            .map(::applyChannelPushSettings)
            .map(::addFooter)
            .map(::addSeparators)
    }

    fun loadPushSettings() {
        disposables += repository.fetchPushSetting()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { setting ->
                        pushEnabled = setting.useChannel
                        pushEnabledRelay.onNext(setting.useChannel)
                    },
                    { it.printStackTrace() }
                )
    }

    fun setAllPushEnabled(enabled: Boolean) {
        // Set before the request completes. The relay emits only after the request succeeds, and a
        // failure restores the previous value of pushEnabled.
        val previous = pushEnabled
        pushEnabled = enabled

        // Only the first flag is supplied here; the other two are passed as null.
        disposables += repository.updatePushSettingFlags(enabled, null, null)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    {
                        pushEnabledRelay.onNext(enabled)
                    },
                    {
                        it.printStackTrace()
                        pushEnabled = previous
                    }
                )
    }

    fun setCastPushEnabled(castId: String, enable: Boolean) {
        disposables += repository.setChannelPush(castId, enable)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    {
                        castPushRelay.onNext(CastPushEnable(castId, enable))
                    },
                    {
                        it.printStackTrace()
                    }
                )

        // This runs right after the cast request is sent, not after it completes, so both requests
        // can be in flight at once.
        if (!pushEnabled && enable) {
            setAllPushEnabled(enable)

            // setAllPushEnabled has already set pushEnabled optimistically, so the toast appears
            // before the global request succeeds.
            if (pushEnabled) {
                Toast.makeText(
                    PbApplication.instance,
                    PbApplication.instance.getString(R.string.toast_all_cast_push_enable),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun applyChannelPushSettings(page: PagingData<ChannelPushSetting>): PagingData<PushListItem> {
        return page.map { setting: ChannelPushSetting ->
            requestCount += 1
            // The value is stamped at mapping time, so a later change to pushEnabled reaches rows
            // only when the list is fetched again.
            setting.enablePushAll = pushEnabled
            PushListItem.Channel(setting)
        }
    }

    private fun addFooter(page: PagingData<PushListItem>): PagingData<PushListItem> {
        return page.insertFooterItem(item = PushListItem.FooterItem)
    }

    // Separators go only between two items and never before the footer
    private fun addSeparators(page: PagingData<PushListItem>): PagingData<PushListItem> {
        // For rows A, B and Footer this yields A, Separator, B, Footer.
        return page.insertSeparators { previous: PushListItem?, current: PushListItem? ->
            if (previous == null || current == null || current is PushListItem.FooterItem) {
                null
            } else PushListItem.SeparatorItem
        }
    }

    /**
     * Emitted on castPushRelay only after setChannelPush succeeds.
     */
    data class CastPushEnable(var castId: String, var pushEnable: Boolean)
}
