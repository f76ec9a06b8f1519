/*
 * Stores one download record in Realm, keyed by uniqueKey, with its file location, product fields,
 * display name, state string and timestamp. Every public getter and setter goes through a matching
 * realmGet$ or realmSet$ accessor. On a plain object these accessors read and write the fields
 * below. On a Realm-managed proxy, the proxy's overrides of the same accessors read and write the
 * database row instead, which is why the public methods never touch the fields directly.
 */
package download;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.download_DownloadItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class DownloadItem extends RealmObject implements download_DownloadItemRealmProxyInterface {
    int downloadID;
    String filePath;
    /**
     * Primary key, so copyToRealmOrUpdate replaces an existing row with the same key instead of
     * adding a second one.
     */
    @PrimaryKey
    String uniqueKey;
    String productType, productId;
    String name;
    /**
     * Holds one of the state strings defined in DownloadManager2: WAIT, DOWNLOADING, DOWNLOADED or
     * NONE.
     */
    String downloadState; //DOWNLOADING = 다운로드 중
    long downloadDate;

    public DownloadItem() {
        // Only a Realm proxy subclass passes this check and binds itself to its Realm context
        // here; a plain new DownloadItem skips it and stays unmanaged until copied into a Realm.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public String getUniqueKey() {
        return realmGet$uniqueKey();
    }

    /** Where the downloaded file is stored (the filePath field). */
    public String getStorePosition() {
        // Returns the same value as getFilePath, so both change together through setFilePath.
        return realmGet$filePath();
    }

    /** The URL the file was fetched from (kept in productId). */
    public String getConvertURL() {
        // Returns null until setProductId runs, and an empty string after a reset in
        // DownloadManager2.
        return realmGet$productId();
    }

    public void setProductType(String productType) {
        realmSet$productType(productType);
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void setProductId(String productId) {
        realmSet$productId(productId);
    }

    @Override
    public String realmGet$downloadState() {
        return downloadState;
    }

    public void setDownloadDate(long downloadDate) {
        realmSet$downloadDate(downloadDate);
    }

    /**
     * Writes downloadID, the numeric id that DownloadManager2 also uses to find rows; a reset
     * stores -1 here.
     */
    public void setDownloadId(int downloadId) {
        realmSet$downloadID(downloadId);
    }

    public void setDownloadState(String downloadState) {
        realmSet$downloadState(downloadState);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public void setUniqueKey(String uniqueKey) {
        realmSet$uniqueKey(uniqueKey);
    }

    @Override
    public String realmGet$productId() {
        return productId;
    }

    @Override
    public String realmGet$productType() {
        return productType;
    }

    @Override
    public void realmSet$productId(String id) {
        productId = id;
    }

    @Override
    public void realmSet$downloadState(String state) {
        downloadState = state;
    }

    @Override
    public void realmSet$downloadID(int id) {
        downloadID = id;
    }

    @Override
    public void realmSet$uniqueKey(String key) {
        uniqueKey = key;
    }

    @Override
    public String realmGet$uniqueKey() {
        return uniqueKey;
    }

    @Override
    public int realmGet$downloadID() {
        return downloadID;
    }

    @Override
    public long realmGet$downloadDate() {
        return downloadDate;
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    public String getProductId() {
        return realmGet$productId();
    }

    public long getDownloadDate() {
        return realmGet$downloadDate();
    }

    @Override
    public void realmSet$productType(String type) {
        productType = type;
    }

    @Override
    public void realmSet$downloadDate(long time) {
        downloadDate = time;
    }

    public int getDownloadId() {
        return realmGet$downloadID();
    }

    public String getDownloadState() {
        return realmGet$downloadState();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public void realmSet$filePath(String path) {
        filePath = path;
    }
}
