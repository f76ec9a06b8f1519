// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// A migration's view of the schema.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() { return schema; }
}
