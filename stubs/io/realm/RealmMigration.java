// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// The store starts empty in each process, so there is never an older schema to migrate.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
