/*
 * Holds one cached media entry as a Realm object whose primary key is uniqueKey. The constructor
 * writes a non-null default into most fields, mostly through the accessors. getSource() and
 * resolvePath() add fallbacks when a value is null, and the other getters return stored values
 * unchanged. The realmGet$ and realmSet$ bodies here only read and write the Java fields.
 */
package app.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_realm_CachedEntryRealmProxyInterface;

/**
 * Realm model for one cached media entry. Every public getter and setter goes through the Realm
 * accessor methods instead of the fields, so that a Realm proxy subclass can override those
 * accessors and read or write the stored row.
 */
public class CachedEntry extends RealmObject implements app_realm_CachedEntryRealmProxyInterface {

  /**
   * As the primary key, uniqueKey cannot repeat among stored entries. Depending on the Realm call
   * used, inserting a duplicate either fails or replaces the existing row, and a managed object's
   * key cannot be changed afterwards.
   */
  @PrimaryKey
  String uniqueKey;
  String title;
  String subtitle;
  String category;
  String genre;
  String author;
  String source;
  String streamUrl;
  long duration;
  long size;
  String description;
  String summary;
  String link;
  String note;
  String imageUrl;
  String coverUrl;
  String language;
  String label;
  String extra;

  String tag;

  /**
   * The long getters return primitives, so an unset timestamp or offset reads as 0, never null.
   */
  public long getUpdatedAt() {
    return realmGet$updatedAt();
  }

  public long getOffset() {
    return realmGet$offset();
  }

  public long getCreatedAt() {
    return realmGet$createdAt();
  }

  /**
   * Timestamps are stored exactly as given; nothing in this class fills them from a clock.
   */
  public void setUpdatedAt(long x) {
    realmSet$updatedAt(x);
  }

  public void setCreatedAt(long x) {
    realmSet$createdAt(x);
  }

  public void setAuthor(String x) {
    realmSet$author(x);
  }

  public void setSource(String x) {
    realmSet$source(x);
  }

  public void setTitle(String x) {
    realmSet$title(x);
  }

  /**
   * The public name says media id, but the value is written to uniqueKey, the primary key.
   */
  public void setMediaId(String x) {
    realmSet$uniqueKey(x);
  }

  public void setCategory(String x) {
    realmSet$category(x);
  }

  public void setOffset(long x) {
    realmSet$offset(x);
  }

  public void setStreamUrl(String x) {
    realmSet$streamUrl(x);
  }

  public void setSubtitle(String x) {
    realmSet$subtitle(x);
  }

  public String getSource() {
    // Unlike getAuthor or getTitle, which pass null through, getSource turns a null source into an
    // empty string.
    if (realmGet$source() == null) return "";
    return realmGet$source();
  }

  public String getAuthor() {
    return realmGet$author();
  }

  public String getMediaId() {
    return realmGet$uniqueKey();
  }

  public String getStreamUrl() {
    return realmGet$streamUrl();
  }

  public String getCategory() {
    return realmGet$category();
  }

  public String getTitle() {
    return realmGet$title();
  }

  public String getSubtitle() {
    return realmGet$subtitle();
  }

  /**
   * Returns the same value as getMediaId(). Both read realmGet$uniqueKey().
   */
  public String getMediaIdAlt() {
    return realmGet$uniqueKey();
  }

  // Falls back to the summary when no cached path is set
  public String resolvePath() {
    // Any non-null cachedPath wins, even an empty one. For example, a null cachedPath with summary
    // "abc" gives "abc", while cachedPath "" gives "". A new entry has a null cachedPath, so it
    // returns its summary.
    return realmGet$cachedPath() != null ? realmGet$cachedPath() : realmGet$summary();
  }

  /**
   * These are persisted columns like the fields above. favorite is boxed, so unlike the primitive
   * flags it can hold null if it is set that way.
   */
  Boolean favorite;
  long createdAt;
  long updatedAt;
  long position;
  long offset;
  long playCount;
  String cachedPath;
  String remark;
  boolean cached;
  String lastError;

  /**
   * Every default except those for cachedPath, remark and lastError goes through an accessor, so a
   * subclass that overrides the accessors receives those values. The three exceptions are written
   * straight to the fields.
   */
  public CachedEntry() {
    // Lets a Realm proxy set up its state before the defaults below are written
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setMediaId("");
    setTitle("");
    setAuthor("");
    realmSet$imageUrl("");
    realmSet$description("");
    realmSet$link("");
    realmSet$coverUrl("");
    realmSet$summary("");
    setCategory("");
    setCreatedAt(0L);
    setUpdatedAt(0L);
    setStreamUrl("false");
    // favorite is a boxed Boolean. It is set to FALSE here so that realmGet$favorite() does not return null on a
    // new entry.
    realmSet$favorite(Boolean.FALSE);
    setSubtitle("");
    realmSet$genre("");
    realmSet$language("");
    setSource("");
    realmSet$size(0L);
    realmSet$position(0L);
    realmSet$duration(0L);
    realmSet$playCount(0L);
    setOffset(0L);
    realmSet$tag("");
    realmSet$note("");
    realmSet$label("");
    realmSet$extra("");
    // cachedPath starts as null rather than empty, so resolvePath on a new entry falls back to the
    // summary.
    cachedPath = null;
    remark = "";
    lastError = "";
    realmSet$cached(true);
  }

  /**
   * On a plain instance these accessors are the storage itself: each one reads or writes its field
   * directly, with no null or range checks.
   */
  @Override
  public String realmGet$uniqueKey() {
    return this.uniqueKey;
  }

  @Override
  public void realmSet$uniqueKey(String mediaId) {
    this.uniqueKey = mediaId;
  }

  @Override
  public String realmGet$title() {
    return this.title;
  }

  @Override
  public void realmSet$title(String title) {
    this.title = title;
  }

  @Override
  public String realmGet$subtitle() {
    return this.subtitle;
  }

  @Override
  public void realmSet$subtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  @Override
  public String realmGet$category() {
    return this.category;
  }

  @Override
  public void realmSet$category(String category) {
    this.category = category;
  }

  @Override
  public String realmGet$genre() {
    return this.genre;
  }

  @Override
  public String realmGet$author() {
    return this.author;
  }

  @Override
  public void realmSet$author(String author) {
    this.author = author;
  }

  @Override
  public String realmGet$source() {
    return this.source;
  }

  @Override
  public void realmSet$source(String source) {
    this.source = source;
  }

  @Override
  public String realmGet$streamUrl() {
    return this.streamUrl;
  }

  @Override
  public void realmSet$streamUrl(String streamUrl) {
    this.streamUrl = streamUrl;
  }

  @Override
  public long realmGet$duration() {
    return this.duration;
  }

  @Override
  public long realmGet$size() {
    return this.size;
  }

  @Override
  public String realmGet$description() {
    return this.description;
  }

  @Override
  public String realmGet$summary() {
    return this.summary;
  }

  @Override
  public void realmSet$summary(String summary) {
    this.summary = summary;
  }

  @Override
  public String realmGet$link() {
    return this.link;
  }

  @Override
  public void realmSet$link(String link) {
    this.link = link;
  }

  @Override
  public String realmGet$note() {
    return this.note;
  }

  @Override
  public void realmSet$note(String note) {
    this.note = note;
  }

  @Override
  public String realmGet$imageUrl() {
    return this.imageUrl;
  }

  @Override
  public String realmGet$coverUrl() {
    return this.coverUrl;
  }

  @Override
  public void realmSet$coverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  @Override
  public String realmGet$language() {
    return this.language;
  }

  @Override
  public void realmSet$language(String language) {
    this.language = language;
  }

  @Override
  public String realmGet$label() {
    return this.label;
  }

  @Override
  public void realmSet$label(String label) {
    this.label = label;
  }

  @Override
  public String realmGet$extra() {
    return this.extra;
  }

  @Override
  public void realmSet$extra(String extra) {
    this.extra = extra;
  }

  @Override
  public void realmSet$description(String description) {
    this.description = description;
  }

  @Override
  public void realmSet$genre(String genre) {
    this.genre = genre;
  }

  @Override
  public void realmSet$imageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override
  public void realmSet$duration(long duration) {
    this.duration = duration;
  }

  @Override
  public void realmSet$size(long size) {
    this.size = size;
  }

  /**
   * Accepts null, which replaces the FALSE written by the constructor; realmGet$favorite then
   * returns null.
   */
  @Override
  public void realmSet$favorite(Boolean favorite) {
    this.favorite = favorite;
  }

  @Override
  public Boolean realmGet$favorite() {
    return this.favorite;
  }

  @Override
  public long realmGet$createdAt() {
    return this.createdAt;
  }

  @Override
  public void realmSet$createdAt(long createdAt) {
    this.createdAt = createdAt;
  }

  @Override
  public long realmGet$updatedAt() {
    return this.updatedAt;
  }

  @Override
  public void realmSet$updatedAt(long updatedAt) {
    this.updatedAt = updatedAt;
  }

  @Override
  public long realmGet$position() {
    return this.position;
  }

  @Override
  public void realmSet$position(long position) {
    this.position = position;
  }

  @Override
  public long realmGet$offset() {
    return this.offset;
  }

  @Override
  public void realmSet$offset(long offset) {
    this.offset = offset;
  }

  @Override
  public long realmGet$playCount() {
    return this.playCount;
  }

  @Override
  public void realmSet$playCount(long playCount) {
    this.playCount = playCount;
  }

  @Override
  public String realmGet$tag() {
    return this.tag;
  }

  @Override
  public void realmSet$tag(String tag) {
    this.tag = tag;
  }

  /**
   * A primitive boolean, so it reads false only after an explicit realmSet$cached(false), since
   * the constructor starts it as true.
   */
  @Override
  public boolean realmGet$cached() {
    return this.cached;
  }

  @Override
  public void realmSet$cached(boolean cached) {
    this.cached = cached;
  }

  /**
   * This is the only cachedPath accessor here; resolvePath reads it to choose between the path and
   * the summary.
   */
  @Override
  public String realmGet$cachedPath() {
    return this.cachedPath;
  }
}
