package label

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm row of the old local subscribe-alert settings: one per channel, whether all its pushes
 * are on. PushMigration sends these to the server and then deletes them.
 */
open class DefaultLabelOption : RealmObject() {
    @PrimaryKey
    var uniqueKey: String = ""
    var useAll: Boolean = true
}
