/*
 * Moves legacy push preferences and locally stored channel subscription options to the server.
 * When no legacy prefs exist, migrateSubscribe only fetches the current server settings; otherwise
 * it uploads the legacy flags and then clears them. In both cases it copies every
 * DefaultLabelOption out of Realm. Those rows are sent in batches of up to 100 as concurrent
 * requests. migratedCount adds up the sizes of the batches that succeed, and the Realm rows are
 * deleted only when it reaches the total. All network work is fire-and-forget, and errors are only
 * printed.
 */
package app.push

import android.annotation.SuppressLint
import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.push.data.ChannelMigration
import com.quavalio.podbbang.components.push.data.PushSetting
import com.quavalio.podbbang.module.network.ApiClient
import app.realm2.RealmManager
import io.reactivex.rxjava3.core.Single
import io.realm.Realm
import java.util.concurrent.atomic.AtomicInteger
import label.DefaultLabelOption
import log.AppLog
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers

object PushMigration {

    private val pushApi = ApiClient.pushApi

    /**
     * The batch callbacks run asynchronously and all update this counter, hence atomic.
     * migrateBatch resets it before sending.
     */
    private val migratedCount = AtomicInteger(0)

    fun migrateSubscribe(localUserOut: Boolean) {
        AppLog.logDebug("subscribeMigration")

        val subscribeAlert: String? = PrefsManager.getInstance()
            .getString("setting_subscribe_alert_switch", null)
        val eventAlert = PrefsManager.getInstance().getString(PrefKeys.eventPush, null)

        // 기존 pref 값이 없으면 설정을 이관하지 않는다
        if (subscribeAlert == null && eventAlert == null) {
            AppLog.logDebug("PUSH SharedPreferences is null")
            // With no legacy prefs, the current server settings are only fetched and logged. Even
            // that is skipped when localUserOut is true.
            if (!localUserOut) {
                pushApi.fetchPushSetting()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        logPushSettingInit(it)
                    }, {
                        logPushSettingError(it)
                    })
            }
        } else {
            // Only a missing value or the exact string "true" enables a flag. For example,
            // subscribeAlert "false" with eventAlert null sends useChannel false and useEvent
            // true.
            val useSubscribe = subscribeAlert == null || subscribeAlert == "true"
            val useEvent = eventAlert == null || eventAlert == "true"
            val params = HashMap<String, Any>().apply {
                put("useChannel", useSubscribe)
                put("useEvent", useEvent)
            }
            AppLog.logDebug("useChannel: $useSubscribe, useEvent: $useEvent")

            pushApi.migratePushSettings(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    clearLegacyPrefs(it)
                }, {
                    logMigrationError(it)
                })
        }

        // The Realm read runs synchronously on the calling thread, independent of the request
        // started above.
        val realm = RealmManager.defaultRealm
        var realmOut: List<DefaultLabelOption> = emptyList()
        try {
            val realmObjects = realm.where(DefaultLabelOption::class.java).findAll()
            if (realmObjects.size > 0) {
                AppLog.logDebug("SubScribe data size : ${realmObjects.size}")
                // copyFromRealm yields detached objects, which stay usable after the realm is
                // closed below and on the computation thread.
                realmOut = realm.copyFromRealm(realmObjects.asIterable())
            } else {
                AppLog.logDebug("SubScribe data DB is empty")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            realm.close()
        }

        if (realmOut.isNotEmpty()) {
            // Hands the copied list to the computation scheduler, so batching happens off the
            // calling thread. An empty list never reaches this point.
            Single.just(realmOut)
                .subscribeOn(Schedulers.computation())
                .subscribe({
                    migrateBatch(it)
                }, {
                    logClearPrefsError(it)
                })
        }
    }

    private fun migrateBatch(realmOut: List<DefaultLabelOption>) {
        // JSON Array 사이즈는 하드코딩으로 100개씩 보낸다.
        migratedCount.set(0)
        // i is the start index of the current batch, and requestCount is the number of rows handed
        // out so far.
        var i = 0
        var requestCount = 0

        while (true) {
            val listSend = mutableListOf<ChannelMigration>()

            for (j in i until (i + 100)) {
                if (j >= realmOut.size) break
                val channelMigration = ChannelMigration()
                channelMigration.channelId = realmOut[j].uniqueKey
                channelMigration.useAll = realmOut[j].useAll
                listSend.add(channelMigration)
            }

            requestCount += listSend.size
            // Example with 250 rows: batches of 100, 100 and 50 give requestCount 100, 200 and
            // 250, and the loop stops after the third call.
            sendChannelMigration(listSend, requestCount, realmOut.size)
            if (requestCount >= realmOut.size) break
            i += 100
        }
    }

    @SuppressLint("CheckResult")
    private fun sendChannelMigration(list: List<ChannelMigration>, sendCount: Int, totalCount: Int) {
        AppLog.logDebug("list size: ${list.size}, sendCount: $sendCount, totalCount: $totalCount")
        val params = HashMap<String, Any>().apply {
            put("data", list)
        }
        // Each batch is its own request on the io scheduler, so batches may complete in any order.
        // Success is counted in logMigrationSuccess.
        pushApi.migrateChannelPushSettings(params)
            .subscribeOn(Schedulers.io())
            .subscribe({
                logMigrationSuccess(list, sendCount, totalCount)
            }, {
                logSendMigrationError(it)
            })
    }

    private fun logClearPrefsError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun logMigrationSuccess(list: List<ChannelMigration>, sendCount: Int, totalCount: Int) {
        AppLog.logDebug("setChannelPushMigration success size: ${list.size}")
        // Deletion runs only once the successfully migrated items add up to the total, so every
        // batch must have succeeded.
        val lastBatch = migratedCount.addAndGet(list.size) == totalCount
        if (lastBatch) {
            deleteSubscribeData()
        }
    }

    private fun logSendMigrationError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Runs only after migratePushSettings succeeds. It clears the same two keys that
     * migrateSubscribe reads.
     */
    private fun clearLegacyPrefs(response: SuccessResponse) {
        PrefsManager.getInstance().remove2("setting_subscribe_alert_switch") // 구독 알림
        PrefsManager.getInstance().remove2(PrefKeys.eventPush)    // 이벤트 알림
    }

    private fun deleteSubscribeData() {
        var realm: Realm? = null

        try {
            realm = RealmManager.defaultRealm
            // The delete runs inside executeTransaction. Any error is only logged, and the rows
            // are left in place.
            realm.executeTransaction({ r: Realm ->
                deleteAllSubscribeRealm(r)
            })
            AppLog.logDebug("delete all SubScribe DB data")

        } catch (e: Throwable) {
            AppLog.logInfo("DB query error")
        } finally {
            //close the realm
            try {
                // realm is null here if defaultRealm threw. Close errors are ignored so they cannot
                // mask the earlier outcome.
                realm?.close()
            } catch (ignored: Throwable) {
            }
        }
    }

    private fun deleteAllSubscribeRealm(realm: Realm) {
        // Deletes every DefaultLabelOption row, not just the ones that were sent.
        realm.where(DefaultLabelOption::class.java).findAll().deleteAllFromRealm()
    }

    private fun logMigrationError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun logPushSettingInit(pushSetting: PushSetting) {
        AppLog.logDebug("Init Push Setting")
    }

    private fun logPushSettingError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
