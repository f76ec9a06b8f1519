// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// Realms with the same name share one store.
package io.realm;

public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder b) {
        name = b.name;
        schemaVersion = b.schemaVersion;
        migration = b.migration;
    }

    public String getRealmFileName() { return name; }
    public long getSchemaVersion() { return schemaVersion; }
    public RealmMigration getMigration() { return migration; }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() { Realm.checkInit(); }

        public Builder name(String name) { this.name = name; return this; }
        public Builder schemaVersion(long version) { schemaVersion = version; return this; }
        public Builder migration(RealmMigration migration) { this.migration = migration; return this; }
        public Builder allowWritesOnUiThread(boolean allow) { return this; }
        public Builder allowQueriesOnUiThread(boolean allow) { return this; }
        /** Nothing is kept on disk, so there is never anything to compact. */
        public Builder compactOnLaunch(CompactOnLaunchCallback callback) { return this; }
        public RealmConfiguration build() { return new RealmConfiguration(this); }
    }
}
