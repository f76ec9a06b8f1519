/*
 * Keeps the Realm download records in step with the stored files by queuing, saving, resetting,
 * deleting and listing downloads joined with their cached entry and cast. Each method opens the
 * default Realm from RealmManager, works inside one query or write transaction, and closes the
 * Realm in a finally block. Every Throwable is swallowed, so callers get an empty list, null or an
 * empty string rather than an error. markDownloadQueued writes WAIT, saveDownloadInfo writes
 * whatever state the caller passes, and the two reset methods set NONE while keeping the row.
 */
package download;

import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.quavalio.podbbang.PbApplication;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import app.realm.CachedEntry;
import cast.Cast2;
import app.realm2.RealmManager;
import app.download3.DownloadManager3;
import app.download2.DownloadInfoStore;
import app.download.state.DownloadStateData;
import app.util2.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager2 {
    /**
     * State values stored in DownloadItem.downloadState; the queries compare against these exact
     * strings, so changing one would stop matching rows saved earlier.
     */
    public static String STATE_WAIT = "WAIT";
    public static String STATE_DOWNLOADING = "DOWNLOADING";
    public static String STATE_DOWNLOADED = "DOWNLOADED";
    public static String STATE_NONE = "NONE";

    //DOWNLOADING = 다운로드 중, DOWNLOADED = 다운로드완료

    public static String TYPE_EPISODE = "EPISODE";

    private static DownloadManager2 instance;

    /**
     * Creates the shared instance on the first call; the instance holds no state of its own, so
     * each method depends only on what is in the Realm.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Deletes the record for uniqueKey together with its stored data inside one write transaction;
     * an unknown key does nothing.
     */
    public void removeDownload(final String uniqueKey) {
        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DownloadItem item = realm.where(DownloadItem.class).equalTo("uniqueKey", uniqueKey).findFirst();
                    if (item != null) {
                        try {
                            File downloadFile = new File(item.getFilePath());
                            if (downloadFile.exists()) {
                                downloadFile.delete();
                            } else {
                                if (item.getFilePath().startsWith("content://")) {
                                    DocumentFile tempDocumentFile = DocumentFile.fromSingleUri(PbApplication.getInstance(), Uri.parse(item.getFilePath()));
                                    if (tempDocumentFile != null && tempDocumentFile.exists()) {
                                        tempDocumentFile.delete();
                                    }
                                } else {
                                    String cacheFolder = PbApplication.getInstance().getFilesDir() + "/" + uniqueKey;
                                    File cache = new File(cacheFolder);
                                    if (cache.exists()) {
                                        CacheManager.delete(cache);
                                    }
                                }
                            }
                        } catch (Throwable t) {
                        }
                        // Runs after the file step because the path must be read while the managed
                        // object is still valid; a deleted Realm object can no longer be read.
                        item.deleteFromRealm();
                    }
                }
            });
        } catch (Throwable t) {
        } finally {
            try {
                // Closed in finally so the Realm instance is released even when the transaction
                // throws.
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Lists records in state NONE or DOWNLOADED, newest downloadDate first, each bundled with its
     * CachedEntry and Cast2.
     */
    public List<DownloadBundle> getDownloadHistory() {
        List<DownloadBundle> result = new ArrayList<>();

        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();

            RealmResults<DownloadItem> realmResult = realm.where(DownloadItem.class).equalTo("downloadState", STATE_NONE).or().equalTo("downloadState", STATE_DOWNLOADED).sort("downloadDate", Sort.DESCENDING).findAll();

            List<DownloadItem> list = new ArrayList<DownloadItem>();
            if (realmResult != null) {
                // Detached copies are taken because the Realm is closed before returning, after
                // which managed objects could not be read.
                list = realm.copyFromRealm(realmResult);
            }

            for (DownloadItem downloadItem : list) {
                //각 다운로드 아이템의 uniqueKey 값으로 관련 캐시 정보를 가져온다

                CachedEntry entry = realm.where(CachedEntry.class).equalTo("uniqueKey", downloadItem.realmGet$uniqueKey()).findFirst();

                // A record with no CachedEntry for its key is left out, so the result can be
                // shorter than the query.
                if (entry == null) {
                    continue;
                }
                entry = realm.copyFromRealm(entry);
                // The cast is looked up with the entry's title as its uniqueKey; when none
                // matches, the bundle carries a null cast.
                Cast2 cast = realm.where(Cast2.class).equalTo("uniqueKey", entry.getTitle()).findFirst();
                if (cast != null) {
                    cast = realm.copyFromRealm(cast);
                }
                result.add(new DownloadBundle(downloadItem, entry, cast));
            }

        } catch (Throwable t) {

        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * Works in two phases: keys are collected inside a transaction, and only after that Realm is
     * closed does removeDownload delete each one, so its own transaction is not opened inside this
     * one.
     */
    public void removeRestrictedDownloads() { //유료(cash, PAY, ticket) 항목, .tar.gz 파일, 스트림 url이 "true"인 항목을 삭제한다
        final ArrayList<String> keys = new ArrayList<>();

        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Only DOWNLOADED records are checked; WAIT, DOWNLOADING and NONE rows are
                    // never removed here.
                    RealmResults<DownloadItem> realmResult = realm.where(DownloadItem.class).equalTo("downloadState", STATE_DOWNLOADED).findAll();
                    if (realmResult != null && realmResult.size() > 0) {
                        for (int i = 0; i < realmResult.size(); i++) {
                            DownloadItem item = realmResult.get(i);
                            if (item != null) {
                                String uniqueKey = item.getUniqueKey();
                                boolean remove = false;
                                CachedEntry cacheEntry = DownloadInfoStore.getInstance().findDownloadInfo(uniqueKey);
                                // The comparisons are exact and case-sensitive, so a source of
                                // "Cash" or "pay" does not mark a record.
                                if (cacheEntry != null && !TextUtils.isEmpty(cacheEntry.getSource())
                                        && (cacheEntry.getSource().equals("cash") || cacheEntry.getSource().equals("PAY") || cacheEntry.getSource().equals("ticket")))
                                    remove = true;

                                // A null filePath throws here; the transaction then aborts, but
                                // keys already collected stay in the list and are still removed
                                // below.
                                if (!remove && item.getFilePath().endsWith(".tar.gz"))
                                    remove = true;

                                //스트림 url 값이 "true"인 캐시
                                if (!remove && cacheEntry != null && !TextUtils.isEmpty(cacheEntry.getStreamUrl()) && cacheEntry.getStreamUrl().equals("true"))
                                    remove = true;

                                if (remove)
                                    keys.add(item.getUniqueKey());
                            }
                        }
                    }
                }
            });
        } catch (Throwable t) {
        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }

        try {
            // Each key gets its own removeDownload call and transaction, so one failed deletion
            // does not undo the others.
            if (keys.size() > 0) {
                for (int i = 0; i < keys.size(); i++) {
                    removeDownload(keys.get(i));
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Returns a detached copy of the record for uniqueKey, or null when none exists or the lookup
     * fails; changes made to the copy do not reach the database.
     */
    public DownloadItem getDownloadItem(String uniqueKey) {
        DownloadItem result = null;
        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();
            DownloadItem item = realm.where(DownloadItem.class).equalTo("uniqueKey", uniqueKey).findFirst();
            if (item != null) {
                result = realm.copyFromRealm(item);
            }
        } catch (Throwable t) {
        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * Same join as getDownloadHistory, but limited to DOWNLOADED records and unsorted, so the
     * order is whatever the query returns.
     */
    public List<DownloadBundle> getDownloadedItems() {
        List<DownloadBundle> result = new ArrayList<>();
        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();

            RealmResults<DownloadItem> realmResult = realm.where(DownloadItem.class).equalTo("downloadState", STATE_DOWNLOADED).findAll();

            List<DownloadItem> list = new ArrayList<DownloadItem>();
            if (realmResult != null) {
                list = realm.copyFromRealm(realmResult);
            }

            for (DownloadItem downloadItem : list) {
                //각 다운로드 아이템의 uniqueKey 값으로 관련 캐시 정보를 가져온다

                CachedEntry entry = realm.where(CachedEntry.class).equalTo("uniqueKey", downloadItem.realmGet$uniqueKey()).findFirst();

                if (entry == null) {
                    continue;
                }
                entry = realm.copyFromRealm(entry);
                Cast2 cast = realm.where(Cast2.class).equalTo("uniqueKey", entry.getTitle()).findFirst();
                if (cast != null) {
                    cast = realm.copyFromRealm(cast);
                }

                result.add(new DownloadBundle(downloadItem, entry, cast));
            }

        } catch (Throwable t) {

        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }

        return result;

    }

    /**
     * Returns the key of the first record with this downloadID, or an empty string when none
     * matches. After resets several rows can share -1, so a lookup of -1 returns only one of them.
     */
    public String getUniqueKey(int downloadId) {
        String result = "";
        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();

            DownloadItem item = realm.where(DownloadItem.class).equalTo("downloadID", downloadId).findFirst();

            if (item != null) {
                result = item.getUniqueKey();
            }
        } catch (Throwable t) {
        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * Creates or updates the record for uniqueKey, writing only arguments that carry a value:
     * Integer.MAX_VALUE for downloadId, null for a string, and a downloadDate of zero or less
     * leave the stored value unchanged. For example, (key, Integer.MAX_VALUE, null, null, null,
     * "/a.mp3", "DOWNLOADED", 0) changes just filePath and downloadState.
     */
    public void saveDownloadInfo(final String uniqueKey, final int downloadId, final String productType, final String name, final String productId, final String filePath, final String downloadState, final long downloadDate) {
        Realm realm = null;
        boolean saved = false;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DownloadItem item = realm.where(DownloadItem.class).equalTo("uniqueKey", uniqueKey).findFirst();
                    if (item == null) {
                        // A new object stays unmanaged until copyToRealmOrUpdate stores it; on an
                        // existing row the setters already write to the database and that call
                        // reapplies the same values.
                        item = new DownloadItem();
                        item.setUniqueKey(uniqueKey);
                    }
                    if (downloadId != Integer.MAX_VALUE) {
                        item.setDownloadId(downloadId);
                    }
                    if (productType != null) {
                        item.setProductType(productType);
                    }
                    if (name != null) {
                        item.setName(name);
                    }
                    if (productId != null) {
                        item.setProductId(productId);
                    }
                    if (filePath != null) {
                        item.setFilePath(filePath);
                    }
                    if (downloadState != null) {
                        item.setDownloadState(downloadState);
                    }
                    if (downloadDate > 0) {
                        item.setDownloadDate(downloadDate);
                    }
                    realm.copyToRealmOrUpdate(item);
                }
            });
            // Set only after the transaction commits, so the status event below is never sent for
            // a failed save.
            saved = true;
        } catch (Throwable t) {
        } finally {
            try {
                if (realm != null) {
                    realm.close();
                    // Sent after the Realm is closed and only for a DOWNLOADED save. A null
                    // downloadState makes equals throw, which the catch swallows, so no event is
                    // sent. The event carries downloadId as passed, even Integer.MAX_VALUE.
                    if (saved && downloadState.equals(STATE_DOWNLOADED)) {
                        DownloadManager3.INSTANCE.getStatusSubject().onNext(new DownloadStateData(uniqueKey, downloadId, 1, 100));
                    }
                }
            } catch (Throwable t) {
            }
        }
    }


    /**
     * Marks uniqueKey as WAIT with the current time, creating the record if needed; every other
     * field keeps its stored value, or stays unset on a new record.
     */
    public void markDownloadQueued(final String uniqueKey) {
        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DownloadItem item = realm.where(DownloadItem.class).equalTo("uniqueKey", uniqueKey).findFirst();
                    if (item == null) {
                        item = new DownloadItem();
                        item.setUniqueKey(uniqueKey);
                    }
                    item.setDownloadDate(System.currentTimeMillis());
                    item.setDownloadState(STATE_WAIT);
                    realm.copyToRealmOrUpdate(item);
                }
            });
        } catch (Throwable t) {
        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns the first record with this downloadID to NONE, clearing path and product fields and
     * setting the id to -1, while keeping uniqueKey, name and downloadDate. The row still appears
     * in getDownloadHistory, which includes NONE, but not in getDownloadedItems, and no stored
     * file is deleted.
     */
    public void resetDownloadById(final int downloadId) {
        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    DownloadItem item = realm.where(DownloadItem.class).equalTo("downloadID", downloadId).findFirst();
                    if (item != null) {
                        item.setFilePath("");
                        item.setDownloadState(STATE_NONE);
                        item.setProductId("");
                        item.setProductType("");
                        item.setDownloadId(-1);
                        realm.copyToRealmOrUpdate(item);
                    }
                }
            });
        } catch (Throwable t) {
        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Same reset as resetDownloadById, but the record is found by uniqueKey, which the primary key
     * makes exact.
     */
    public void resetDownloadByKey(final String uniqueKey) {
        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DownloadItem item = realm.where(DownloadItem.class).equalTo("uniqueKey", uniqueKey).findFirst();
                    if (item != null) {
                        item.setFilePath("");
                        item.setDownloadState(STATE_NONE);
                        item.setProductId("");
                        item.setProductType("");
                        item.setDownloadId(-1);
                        realm.copyToRealmOrUpdate(item);
                    }
                }
            });
        } catch (Throwable t) {
        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Stores a new downloadID on an existing record only; unlike saveDownloadInfo, an unknown
     * uniqueKey creates nothing.
     */
    public void updateDownloadId(final int downloadId, final String uniqueKey) {
        Realm realm = null;
        try {
            realm = RealmManager.INSTANCE.getDefaultRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DownloadItem item = realm.where(DownloadItem.class).equalTo("uniqueKey", uniqueKey).findFirst();

                    if (item != null) {
                        item.setDownloadId(downloadId);
                        realm.copyToRealmOrUpdate(item);
                    }
                }
            });
        } catch (Throwable t) {
        } finally {
            try {
                if (realm != null) realm.close();
            } catch (Throwable t) {
            }
        }
    }
}
