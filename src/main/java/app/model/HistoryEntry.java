package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of one local listening-history row: the rows HistoryManager.migrateHistories posts
 * (by type, showScreen and hearDate) and then deletes; uniqueKey joins a row to its CachedEntry.
 */
public class HistoryEntry extends RealmObject {

  @PrimaryKey
  String uniqueKey;
  String type;
  String showScreen;
  long hearDate;

  public String getUniqueKey() {
    return uniqueKey;
  }
}
