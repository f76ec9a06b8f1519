// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
package io.realm;

public interface RealmModel {}
