/*
 * Stores one record per banner in the default Realm, keyed by the banner number in the name field.
 * findByUniqueKey queries synchronously and returns a detached copy. save writes asynchronously:
 * it creates the record or updates the existing one with the banner's period and the current time
 * as text. Each call opens its own Realm; the write closes it in its success or error callback.
 */
package app.banner.cache

import app.realm2.RealmManager
import com.quavalio.podbbang.components.banner.data.Banner
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object BannerStore {

    fun findByUniqueKey(uniqueKey: String) : ParamModel? {
        val realm = RealmManager.defaultRealm
        var results: ParamModel? = null
        // Any query failure is printed and swallowed, and the method returns null, the same as
        // when nothing matches.
        try {
            val result = realm.where(ParamModel::class.java).equalTo("name", uniqueKey).findFirst()
            result?.run {
                // copyFromRealm detaches the object, so it stays readable after realm.close() runs
                // in finally.
                results = realm.copyFromRealm(result)
            }
        }
        catch (e : Exception) {
            e.printStackTrace()
        }
        finally {
            realm.close()
        }
        return results
    }

    fun save(banner: Banner) {
        val realm = RealmManager.defaultRealm
        // The Realm is closed in the success and error callbacks, not after this call, because the
        // asynchronous transaction is still pending when the call returns.
        realm.executeTransactionAsync(
            { r -> writeBanner(banner, r) },
            { onWriteSuccess(realm) },
            { e -> onWriteError(realm, e) })
    }

    private fun writeBanner(banner: Banner, r: Realm) {
        val custom = r.where(ParamModel::class.java).equalTo("name", banner.no).findFirst()
        // Formatted with the device's default locale and time zone.
        val time: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
            Date()
        )
        if (custom == null) {
            log.AppLog.instance.logDebug("create write = $time")
            val model = ParamModel().apply {
                name = banner.no
                count = banner.period
                label = time
            }
            r.copyToRealmOrUpdate(model)
        }
        else {
            log.AppLog.instance.logDebug("update write = $time")
            custom.apply {
                count = banner.period
                label = time
            }
            r.copyToRealmOrUpdate(custom)
        }
    }

    private fun onWriteSuccess(realm: Realm) {
        realm.close()
        log.AppLog.instance.logDebug("onSuccess")
    }

    private fun onWriteError(realm: Realm, e: Throwable) {
        realm.close()
        e.printStackTrace()
    }
}
