// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// Objects here are plain model instances, never proxies, so nothing implements this.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
