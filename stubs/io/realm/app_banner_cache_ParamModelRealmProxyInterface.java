// Stand-in for the accessor interface Realm generates for app.banner.cache.ParamModel: the getters/setters
// the model implements, under the names the model declares them with.
package io.realm;

public interface app_banner_cache_ParamModelRealmProxyInterface {
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$label();
    void realmSet$label(String label);
    int realmGet$count();
    void realmSet$count(int count);
}
