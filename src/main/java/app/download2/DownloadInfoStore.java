/*
 * Stores per-episode download records in the default Realm, each found by its "uniqueKey" field
 * using an episode id. Each method gets its own Realm from RealmManager, runs one query or write,
 * and closes that Realm before returning. The record method inserts or overwrites a whole entry.
 * updatePlayTime changes only playback fields, and only on an entry that already exists. Failures
 * are logged or printed, not thrown.
 */
package app.download2;

import app.realm.CachedEntry;
import app.realm2.RealmManager;
import io.realm.Realm;
import log.AppLog;

public class DownloadInfoStore {

    /**
     * This is created when the class loads, so getInstance normally returns it without building a
     * new object.
     */
    private static DownloadInfoStore instance = new DownloadInfoStore();

    public static DownloadInfoStore getInstance() {
        if (instance == null) {
            instance = new DownloadInfoStore();
        }
        return instance;
    }

    /**
     * This returns null when episodeId is null, when no entry matches, or when the lookup throws
     * before a match is found.
     */
    public CachedEntry findDownloadInfo(String episodeId) {
        CachedEntry cachedEntry = null;
        Realm defaultRealm = RealmManager.INSTANCE.getDefaultRealm();
        CachedEntry findObj = null;
        try {
            if(episodeId != null){
                findObj = defaultRealm.where(CachedEntry.class).equalTo("uniqueKey", episodeId).findFirst();
            }

            if(findObj != null){
                // detached copy so the result stays usable after the realm is closed
                cachedEntry = defaultRealm.copyFromRealm(findObj);
            }
        }
        catch(Throwable t) {
            // If copying fails after a match was found, the managed object itself is returned
            // instead of a detached copy.
            if(findObj != null){
                cachedEntry = findObj;
            }
        }

        // The close runs whether or not the lookup succeeded, and errors from closing are
        // swallowed so the result is still returned.
        try {
            if(defaultRealm != null)
                defaultRealm.close();
        }
        catch(Throwable ignore) {
        }
        return cachedEntry;
    }

    /**
     * This synchronously upserts the entry for episodeId. Values are stored under differently
     * named fields: castId goes into title, episodeTitle into author, mediaType into category,
     * publishedAt into subtitle, payType into source, the adult flag into streamUrl as the text
     * "true" or "false", and playTimeMs into offset.
     */
    public void recordDownloadInfoThisEpisode2(final String episodeId, final String episodeTitle, final String mediaType, final String payType, final boolean isAdult, final String castId, final int playTimeMs, final String publishedAt) {

        Realm defaultRealm = null;
        try {
            defaultRealm   = RealmManager.INSTANCE.getDefaultRealm();
            defaultRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    CachedEntry availableItem = realm.where(CachedEntry.class).equalTo("uniqueKey", episodeId).findFirst();
                    AppLog.logDebug("recordDownloadInfoThisEpisode() episodeId: " + episodeId + ", title: " + episodeTitle + ", mediaType: " + mediaType + ", castId: " + castId + " publishedAt " + publishedAt);
                    // Setters on a managed object that was found write directly within the
                    // transaction.
                    if(availableItem != null) {
                        availableItem.setTitle(castId);
                        availableItem.setAuthor(episodeTitle);
                        availableItem.setCategory(mediaType);
                        availableItem.setSubtitle(publishedAt);
                        availableItem.setSource(payType);
                        if(isAdult) {
                            availableItem.setStreamUrl("true");
                        }
                        else {
                            availableItem.setStreamUrl("false");
                        }
                        availableItem.setOffset(playTimeMs);
                        realm.copyToRealmOrUpdate(availableItem);
                    }
                    else {
                        // A new entry gets the episode id through setMediaId. copyToRealmOrUpdate
                        // then replaces any stored entry that has the same primary key.
                        CachedEntry cachedEntryInfo = new CachedEntry();
                        cachedEntryInfo.setMediaId(episodeId);
                        cachedEntryInfo.setTitle(castId);
                        cachedEntryInfo.setAuthor(episodeTitle);
                        cachedEntryInfo.setCategory(mediaType);
                        cachedEntryInfo.setSubtitle(publishedAt);
                        cachedEntryInfo.setSource(payType);
                        if(isAdult) {
                            cachedEntryInfo.setStreamUrl("true");
                        }
                        else {
                            cachedEntryInfo.setStreamUrl("false");
                        }
                        cachedEntryInfo.setOffset(playTimeMs);
                        realm.copyToRealmOrUpdate(cachedEntryInfo);
                    }

                    return;
                }
            });
        }
        catch(Throwable t) {
            // Any failure, including one inside the transaction, is only logged, so callers cannot
            // tell whether the write happened.
            AppLog.logInfo("recordDownloadInfoThisEpisode() error : " + t.getMessage());
        }
        finally
        {
            try {
                if(defaultRealm != null) {
                    defaultRealm.close();
                }
            }
            catch(Throwable ignore)
            {
            }
        }
    }

    /**
     * The write is queued through executeTransactionAsync, so this method returns before the
     * transaction runs and does not report its outcome.
     */
    public void updatePlayTime(final String episodeId, final long playTime, final long totalDuration) {

        AppLog.logDebug("episodeNo, playTime, totalDuration [" + episodeId + ", " + playTime + ", " + totalDuration + "] +");
        Realm defaultRealm = null;
        try {
            defaultRealm = RealmManager.INSTANCE.getDefaultRealm();
            defaultRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm)
                {
                    CachedEntry availableItem = realm.where(CachedEntry.class).equalTo("uniqueKey", episodeId).findFirst();
                    if(availableItem != null)
                    {
                        availableItem.setOffset(playTime);
                        // A zero or negative duration leaves createdAt unchanged. For example,
                        // playTime 5000 with totalDuration 0 updates only the offset.
                        if(totalDuration > 0) {
                            availableItem.setCreatedAt(totalDuration);
                        }
                        realm.copyToRealmOrUpdate(availableItem);
                    }
                }
            });
        }
        catch(Throwable t) {
            t.printStackTrace();
        }
        finally
        {
            try {
                if(defaultRealm != null) {
                    defaultRealm.close();
                }
            }
            catch(Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
