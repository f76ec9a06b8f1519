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
        // The async transaction returns before it finishes, so this Realm is closed in the success
        // or error callback rather than here.
        val realm = RealmManager.defaultRealm
        realm.executeTransactionAsync(
            { upsertMagazine(magazineId, newSort, it) },
            { closeRealm(realm) },
            { closeRealmOnError(realm, it) }
        )
    }

    fun getMagazine(magazineId: String): TMagazine? {
        val realm = RealmManager.defaultRealm
        var result: TMagazine? = null
        try {
            realm.where(TMagazine::class.java)
                .equalTo("uniqueKey", magazineId)
                .findFirst()
                ?.let {
                    // Copying detaches the result, so it stays readable after the finally block
                    // closes the Realm; a missing record or any exception yields null.
                    result = realm.copyFromRealm(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            realm.close()
        }
        return result
    }

    /**
     * Runs inside the transaction with the Realm that the transaction supplies; creates the record
     * when none matches magazineId, otherwise overwrites its filter.
     */
    private fun upsertMagazine(magazineId: String, filter: String, realm: Realm) {
        val magazine = realm.where(TMagazine::class.java)
            .equalTo("uniqueKey", magazineId)
            .findFirst()

        if (magazine == null) {
            AppLog.d("create magazineId: $magazineId, filter: $filter")
            val newMagazine = TMagazine()
            newMagazine.uniqueKey = magazineId
            newMagazine.myLibraryFilter = filter
            realm.copyToRealmOrUpdate(newMagazine)
        } else {
            AppLog.d("update magazineId: $magazineId, filter: $filter")
            magazine.myLibraryFilter = filter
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
