// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// The objects a query found, in order (a snapshot taken by findAll).
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmStore store;
    private final List<E> items;

    RealmResults(RealmStore store, List<E> items) {
        this.store = store;
        this.items = items;
    }

    @Override public E get(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }

    public boolean isValid() { return true; }

    /** Removes every found object from the store; must run inside a transaction. */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        if (items.isEmpty()) return false;
        for (E e : items) if (((RealmObject) e).store == store) store.remove((RealmObject) e);
        return true;
    }
}
