// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) { this.className = className; }

    public String getClassName() { return className; }

    /**
     * The attributes are ignored here, unlike Realm, which applies indexes, primary keys and
     * required flags.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in " + className + ": " + fieldName);
        fields.put(fieldName, fieldType);
        return this;
    }

    public boolean hasField(String fieldName) { return fields.containsKey(fieldName); }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null) throw new IllegalStateException(fieldName + " does not exist in " + className);
        return this;
    }
}
