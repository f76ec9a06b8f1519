package cast.api

import app.realm2.RealmManager
import cast.Cast2

/**
 * Keeps the channels of downloaded episodes in Realm ([Cast2], keyed by channel id), so the
 * download lists can show a channel while offline.
 */
class CastManager private constructor() {

    /** Creates or updates the channel's record. */
    fun recordCast(castId: String, title: String, image: String, type: String) {
        val realm = RealmManager.defaultRealm
        try {
            realm.executeTransaction { r ->
                val cast = Cast2()
                cast.uniqueKey = castId
                cast.title = title
                cast.image = image
                cast.type = type
                r.copyToRealmOrUpdate(cast)
            }
        } finally {
            realm.close()
        }
    }

    /** The recorded channel as a detached copy, or null when none is recorded under [castId]. */
    fun findCast(castId: String): Cast2? {
        val realm = RealmManager.defaultRealm
        try {
            return realm.where(Cast2::class.java).equalTo("uniqueKey", castId).findFirst()
                ?.let { realm.copyFromRealm(it) }
        } finally {
            realm.close()
        }
    }

    companion object {
        private val instance = CastManager()

        @JvmStatic
        fun getInstance(): CastManager = instance
    }
}
