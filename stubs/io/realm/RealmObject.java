// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// A model object kept in the store is "managed": queries hand out that same instance.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    public final boolean isManaged() { return store != null; }

    public final boolean isValid() { return store == null || store.contains(this); }

    /** Removes this object from its store; must run inside a transaction. */
    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        store.checkInTransaction();
        store.remove(this);
    }
}
