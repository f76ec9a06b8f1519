package magazine2

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A magazine's saved settings on the device (the TMagazine schema of RealmManager): the my-library filter, keyed by magazine id. */
open class TMagazine : RealmObject() {
    @PrimaryKey
    var uniqueKey: String = ""
    var myLibraryFilter: String? = null
}
