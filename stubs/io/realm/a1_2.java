// Stand-in for the accessor interface Realm generates for app.banner.cache.ParamModel (app_banner_cache_ParamModelRealmProxyInterface): the getters/setters
// the model implements, under the names the model declares them with.
package io.realm;

public interface a1_2 {
    String b();
    void a(String name);
    String g2();
    void Y0(String name);
    int c2();
    void c3(int count);
}
