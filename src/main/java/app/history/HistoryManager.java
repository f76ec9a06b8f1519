/*
 * Uploads locally stored episode listening history to the server when the user is logged in, and
 * deletes those local rows after the server reports success. migrateHistories reads the matching
 * history rows inside a Realm transaction, joins each one to its cached entry by unique key,
 * builds a JSON packet and posts it. The response callback later calls clearHistories, which opens
 * its own Realm and transaction. Each method gets the default Realm itself and closes it in
 * finally.
 */
package app.history;

import api.ApiUrls;
import app.json.JsonReader2;
import app.model.HistoryEntry;
import app.prefs.MyInfoManager;
import app.realm.CachedEntry;
import app.realm2.RealmManager;
import log.AppLog;

import com.quavalio.podbbang.module.network.ApiClient;
import com.quavalio.podbbang.module.network.ApiRequestSender;
import com.quavalio.podbbang.module.network.NetworkManager;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryManager {
    private static HistoryManager instance = new HistoryManager();

    public static HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    public void migrateHistories() {
        AppLog.INSTANCE.logDebug("historiesMigration() isLogin " + MyInfoManager.getInstance().isLoggedIn());
        // Without a login nothing is read or sent, and local history stays in place.
        if (!MyInfoManager.getInstance().isLoggedIn()) {
            return;
        }


        AppLog.INSTANCE.logDebug("historiesMigration()");
        Realm realmObject = null;
        try {
            realmObject = RealmManager.INSTANCE.getDefaultRealm();
            Realm.Transaction transaction = new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Selects EPISODE rows whose showScreen field holds the string "true", oldest
                    // hearDate first, so the packet lists histories in listening order.
                    RealmResults<HistoryEntry> results = realm.where(HistoryEntry.class).equalTo("type", "EPISODE")
                            .and().equalTo("showScreen", "true")
                            .sort("hearDate", Sort.ASCENDING)
                            .findAll();
                    if (results != null && results.size() > 0) {
                        JSONObject packet = new JSONObject();
                        JSONArray histories = new JSONArray();

                        try {

                            for (int i = 0; i < results.size(); i++) {
                                HistoryEntry historyEntry = results.get(i);
                                if (historyEntry == null) {
                                    continue;
                                }
                                // Looks up the cached entry that shares this row's unique key;
                                // only the first match is used.
                                CachedEntry cachedEntry = realm.where(CachedEntry.class)
                                        .equalTo("uniqueKey", historyEntry.getUniqueKey())
                                        .findFirst();
                                // A row without a cached entry has nothing to post and is skipped.
                                if (cachedEntry == null) {
                                    continue;
                                }
                                JSONObject item = new JSONObject();

                                // Every posted value comes from the cached entry; the history row
                                // supplies only the join key.
                                item.put("channel_id", cachedEntry.getTitle());
                                item.put("episode_id", cachedEntry.getMediaIdAlt());
                                // Integer division truncates, so an offset of 93500 yields 93;
                                // createdAt is scaled the same way for duration.
                                item.put("seconds", cachedEntry.getOffset() / 1000L);
                                item.put("duration", cachedEntry.getCreatedAt() / 1000L);

                                histories.put(item);
                            }
                            // If every row was skipped, the packet still carries an empty
                            // histories array and is still posted.
                            packet.put("histories", histories);

                        } catch (Exception e) {
                            // Any error while building the packet ends execute without posting;
                            // the transaction has made no changes, so nothing is written.
                            AppLog.INSTANCE.logInfo("historiesMigration() DB query error");
                            return;
                        }


                        // The callback is not tied to this transaction; on success it calls
                        // clearHistories, which opens its own Realm instead of using the realm
                        // passed here.
                        NetworkManager.getInstance().postAsync(
                                ApiUrls.HISTORY_MIGRATION,
                                ApiClient.INSTANCE.getHeaders(),
                                null,
                                packet,
                                new ApiRequestSender.ResponseCallback() {
                                    @Override
                                    public void onError(int responseCode, String error) {
                                        AppLog.INSTANCE.logInfo("historiesMigration() responseCode = " + responseCode + ", error = " + error);
                                    }

                                    @Override
                                    public void onSuccess(int responseCode, String response) {
                                        AppLog.INSTANCE.logInfo("historiesMigration() responseCode =" + responseCode + ", result = " + response);


                                        JsonReader2 reader = new JsonReader2(response);
                                        // Only a success field equal to 1 clears local rows; a
                                        // missing field reads as the default -1, so an error or an
                                        // unexpected response keeps the data in place.
                                        if (reader.getInt("success", -1) == 1) {
                                            clearHistories();
                                        }
                                    }
                                });
                    }


                }
            };
            // Realm runs execute on this thread inside a write transaction; anything that escapes
            // it is caught below and only logged.
            realmObject.executeTransaction(transaction);
        } catch (Throwable tr) {
            AppLog.INSTANCE.logInfo("historiesMigration() DB query error");
        } finally {
            try {
                // If getDefaultRealm failed, realmObject is still null; the resulting exception,
                // like any close error, is swallowed by the empty catch.
                realmObject.close();
            } catch (Throwable tr) {
            }
        }

    }

    /**
     * Deletes every row that matches the migration filter, including rows added after the packet
     * was built and rows skipped for lacking a cached entry.
     */
    private void clearHistories() {
        Realm realmObject = null;
        try {
            realmObject = RealmManager.INSTANCE.getDefaultRealm();
            Realm.Transaction transaction = new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(HistoryEntry.class).equalTo("type", "EPISODE")
                            .and().equalTo("showScreen", "true")
                            .findAll().deleteAllFromRealm();
                }
            };
            realmObject.executeTransaction(transaction);
        } catch (Throwable tr) {
            AppLog.INSTANCE.logInfo("DB query error");
        } finally {
            try {
                realmObject.close();
            } catch (Throwable tr) {
            }
        }
    }
}
