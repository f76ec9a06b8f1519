// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// The schema a migration edits: class names with their field names.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema get(String className) { return classes.get(className); }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }
}
