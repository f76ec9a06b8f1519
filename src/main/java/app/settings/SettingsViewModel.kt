/*
 * Keeps the settings screen's push switches in step with the server. loadPushSetting pushes the
 * fetched setting into a subject that the screen observes. Each switch change is sent as its own
 * update. On failure, the last known setting is emitted again and then reloaded.
 */
package app.settings

import app.push.PushRepository
import base.BaseViewModel
import com.quavalio.podbbang.components.push.data.PushSetting
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The settings screen's push switches (event and comment push), read from and written to the server. */
class SettingsViewModel(
    private val repository: PushRepository = PushRepository()
) : BaseViewModel() {

    /**
     * As a BehaviorSubject it replays the latest setting to a new observer. Before the first load
     * succeeds it has no value, so observers receive nothing.
     */
    private val pushSetting: BehaviorSubject<PushSetting> = BehaviorSubject.create()

    fun observePushSetting(): Observable<PushSetting> = pushSetting

    fun loadPushSetting() {
        disposables.add(repository.fetchPushSetting().subscribe({ pushSetting.onNext(it) }, { it.printStackTrace() }))
    }

    fun setEventPush(enabled: Boolean) {
        // Only the second of the three flags is given; success emits nothing, since the screen
        // already shows the new state.
        disposables.add(repository.updatePushSettingFlags(null, enabled, null).subscribe({}, { restorePushSetting(it) }))
    }

    fun setCommentPush(enabled: Boolean) {
        disposables.add(repository.updatePushSettingFlags(null, null, enabled).subscribe({}, { restorePushSetting(it) }))
    }

    /**
     * The re-emitted cached value lets the screen undo the switch it flipped. The reload then
     * replaces it with the server's state; with no cached value, only the reload happens.
     */
    private fun restorePushSetting(error: Throwable) {
        error.printStackTrace()
        pushSetting.value?.let { pushSetting.onNext(it) }
        loadPushSetting()
    }
}
