package magazine2

import app.realm2.RealmManager
import io.realm.Realm
import log.AppLog

object MagazineStore {

    fun updateFilter(magazineId: String, filter: String) {
        // Only "ALL" and "PAY" are kept; any other filter is stored as "ALL".
        val newSort = if (filter == "ALL" || filter == "PAY") {
            filter
        } else {
            "ALL"
        }
        // Closed in the success or error callback, not here, because the transaction runs
        // asynchronously after this method returns.
        val realm = RealmManager.defaultRealm
        realm.executeTransactionAsync(
            { upsertMagazine(magazineId, newSort, it) },
            { closeRealm(realm) },
            { closeRealmOnError(realm, it) }
        )
    }

    /**
     * Returns a detached copy, so it stays readable after the realm closes. Null when no entry
     * matches or the query throws.
     */
    fun getMagazine(magazineId: String): SettingEntry? {
        val realm = RealmManager.defaultRealm
        var result: SettingEntry? = null
        try {
            realm.where(SettingEntry::class.java)
                .equalTo("name", magazineId)
                .findFirst()
                ?.let {
                    result = realm.copyFromRealm(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            realm.close()
        }
        return result
    }

    private fun upsertMagazine(magazineId: String, filter: String, realm: Realm) {
        val magazine = realm.where(SettingEntry::class.java)
            .equalTo("name", magazineId)
            .findFirst()

        // name holds the magazine id, so each magazine has at most one entry.
        if (magazine == null) {
            AppLog.d("create magazineId: $magazineId, filter: $filter")
            val newMagazine = SettingEntry()
            newMagazine.name = magazineId
            newMagazine.value = filter
            realm.copyToRealmOrUpdate(newMagazine)
        } else {
            AppLog.d("update magazineId: $magazineId, filter: $filter")
            // The entry is already managed, so this assignment inside the transaction is what
            // persists it.
            magazine.value = filter
            realm.copyToRealmOrUpdate(magazine)
        }
    }

    private fun closeRealm(realm: Realm) {
        realm.close()
    }

    private fun closeRealmOnError(realm: Realm, e: Throwable) {
        realm.close()
        e.printStackTrace()
    }
}
