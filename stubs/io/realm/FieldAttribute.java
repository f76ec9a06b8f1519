// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
package io.realm;

public enum FieldAttribute { INDEXED, PRIMARY_KEY, REQUIRED }
