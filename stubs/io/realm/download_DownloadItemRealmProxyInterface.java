// Stand-in for the accessor interface Realm generates for download.DownloadItem: the getters/setters
// the model implements, under the names the model declares them with.
package io.realm;

public interface download_DownloadItemRealmProxyInterface {
    void realmSet$name(String name);
    String realmGet$name();
    String realmGet$downloadState();
    String realmGet$productId();
    String realmGet$productType();
    void realmSet$productId(String id);
    void realmSet$downloadState(String state);
    void realmSet$downloadID(int id);
    void realmSet$uniqueKey(String key);
    String realmGet$uniqueKey();
    int realmGet$downloadID();
    long realmGet$downloadDate();
    String realmGet$filePath();
    void realmSet$productType(String type);
    void realmSet$downloadDate(long time);
    void realmSet$filePath(String path);
}
