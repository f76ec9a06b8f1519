// Stand-in for the accessor interface Realm generates for magazine2.SettingEntry: the getters/setters
// the model implements, under the names the model declares them with.
package io.realm;

public interface magazine2_SettingEntryRealmProxyInterface {
    void realmSet$name(String name);
    String realmGet$name();
    String realmGet$value();
    void realmSet$value(String value);
}
