/*
 * Seeds the old local state, a false subscribe-alert string in PrefsManager and one
 * DefaultLabelOption in the default Realm. It runs PushMigration.migrateSubscribe and waits until
 * both are gone. It then reads the migrated values from pushApi, sets useChannel on the server,
 * and runs the migration again to show it no longer overwrites that choice.
 */
package app.push

import app.prefs2.PrefsManager
import app.realm2.RealmManager
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.Backend
import label.DefaultLabelOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The old local push switches and subscribe labels go to the backend once, then are cleared. */
@RunWith(RobolectricTestRunner::class)
class PushMigrationTest {

    /**
     * Counts every DefaultLabelOption row, not only key 102, so a leftover label of any channel
     * keeps the wait going.
     */
    private fun labelCount() = RealmManager.defaultRealm.where(DefaultLabelOption::class.java).findAll().size

    @Test
    fun migratesOldSettingsOnce() {
        Backend.login("reader@mail.example", "read-1002")
        PrefsManager.getInstance().putString2("setting_subscribe_alert_switch", "false")
        RealmManager.defaultRealm.executeTransaction {
            it.copyToRealmOrUpdate(DefaultLabelOption().apply { uniqueKey = "102"; useAll = false })
        }

        PushMigration.migrateSubscribe(false)
        val end = System.currentTimeMillis() + 5000
        while ((PrefsManager.getInstance().contains("setting_subscribe_alert_switch") || labelCount() > 0)
            && System.currentTimeMillis() < end) Thread.sleep(20)

        assertFalse(PrefsManager.getInstance().contains("setting_subscribe_alert_switch"))
        assertEquals(0, labelCount())
        val migrated = ApiClient.pushApi.fetchPushSetting().blockingGet()
        assertFalse(migrated.useChannel)
        assertTrue(migrated.useEvent)

        // Nothing local is left, so a second run leaves the member's later choice alone.
        ApiClient.pushApi.updatePushSettings(hashMapOf("useChannel" to true)).blockingGet()
        PushMigration.migrateSubscribe(false)
        // The second run leaves nothing local to wait on, so a fixed 300 ms pause gives any write
        // time to land before the read.
        Thread.sleep(300)
        assertTrue(ApiClient.pushApi.fetchPushSetting().blockingGet().useChannel)
    }
}
