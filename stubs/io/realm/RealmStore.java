// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// One store per configuration name: model objects by class, keyed by their @PrimaryKey field (an
// object without one gets its own key). Fields are read and written by reflection.
package io.realm;

import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> objects = new HashMap<>();

    static synchronized RealmStore named(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized List<RealmObject> all(Class<?> type) {
        LinkedHashMap<Object, RealmObject> rows = objects.get(type);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows.values());
    }

    synchronized boolean contains(RealmObject o) {
        LinkedHashMap<Object, RealmObject> rows = objects.get(o.getClass());
        return rows != null && rows.containsValue(o);
    }

    synchronized void remove(RealmObject o) {
        LinkedHashMap<Object, RealmObject> rows = objects.get(o.getClass());
        if (rows != null) rows.values().remove(o);
        o.store = null;
    }

    /** Stores a copy of the object, or updates the stored object with the same primary key. */
    synchronized RealmObject upsert(RealmObject source) {
        checkInTransaction();
        if (source.store == this) return source;
        Class<?> type = source.getClass();
        Field key = primaryKey(type);
        if (key == null) throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + type.getName());
        Object keyValue = read(key, source);
        LinkedHashMap<Object, RealmObject> rows = objects.computeIfAbsent(type, t -> new LinkedHashMap<>());
        RealmObject target = rows.get(keyValue);
        if (target == null) {
            target = newInstance(type);
            target.store = this;
            rows.put(keyValue, target);
        }
        // Only top-level fields are copied, so a linked object or list is shared as is rather than
        // stored too, unlike Realm, which copies linked objects as well.
        copyFields(source, target);
        return target;
    }

    /** A detached copy with the same field values. */
    static RealmObject detach(RealmObject managed) {
        RealmObject copy = newInstance(managed.getClass());
        // The copy is shallow: linked objects keep their managed instances, where Realm's
        // copyFromRealm copies them too.
        copyFields(managed, copy);
        return copy;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list;
        });
    }

    private static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) f.set(to, f.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> type) {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return (RealmObject) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
        }
    }
}
