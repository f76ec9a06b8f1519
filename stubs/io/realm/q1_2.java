// Stand-in for the accessor interface Realm generates for magazine2.SettingEntry (magazine2_SettingEntryRealmProxyInterface): the getters/setters
// the model implements, under the names the model declares them with.
package io.realm;

public interface q1_2 {
    void a(String name);
    String b();
    String e0();
    void h3(String value);
}
