package app.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.m1_2;

/**
 * Realm model for one cached media entry. Every public getter and setter goes through the m1_2
 * accessor methods instead of the fields, so that a Realm proxy subclass can override those
 * accessors and read or write the stored row.
 */
public class CachedEntry extends RealmObject implements m1_2 {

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
   * Timestamps are plain longs and start at 0 (see the constructor), so 0 means the value was
   * never set.
   */
  public long getUpdatedAt() {
    return d1();
  }

  public long getOffset() {
    return g3();
  }

  public long getCreatedAt() {
    return n4();
  }

  public void setUpdatedAt(long x) {
    H2(x);
  }

  public void setCreatedAt(long x) {
    r3(x);
  }

  public void setAuthor(String x) {
    u(x);
  }

  public void setSource(String x) {
    M2(x);
  }

  public void setTitle(String x) {
    f(x);
  }

  public void setMediaId(String x) {
    a(x);
  }

  public void setCategory(String x) {
    q3(x);
  }

  public void setOffset(long x) {
    P1(x);
  }

  public void setStreamUrl(String x) {
    W3(x);
  }

  public void setSubtitle(String x) {
    h(x);
  }

  public String getSource() {
    // Only the source getter turns null into "". The other getters can still return null.
    if (Y() == null) return "";
    return Y();
  }

  public String getAuthor() {
    return y();
  }

  public String getMediaId() {
    return b();
  }

  public String getStreamUrl() {
    return p1();
  }

  public String getCategory() {
    return f1();
  }

  public String getTitle() {
    return g();
  }

  public String getSubtitle() {
    return c();
  }

  /**
   * Returns the same value as getMediaId(). Both read b().
   */
  public String getMediaIdAlt() {
    return b();
  }

  // Falls back to the summary when no cached path is set
  public String resolvePath() {
    return cachedPath != null ? cachedPath : v2();
  }

  /**
   * These fields are declared after the methods, but they are stored together with the ones above.
   * The accessors below read and write all of them.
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

  public CachedEntry() {
    // Lets a Realm proxy set up its state before the defaults below are written
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setMediaId("");
    setTitle("");
    setAuthor("");
    s("");
    D0("");
    x("");
    C0("");
    o0("");
    setCategory("");
    setCreatedAt(0L);
    setUpdatedAt(0L);
    // The stream URL starts as the text "false", not "". A check for an empty string will not
    // treat a new entry as having no URL.
    setStreamUrl("false");
    // favorite is a boxed Boolean. It is set to FALSE here so that O0() does not return null on a
    // new entry.
    k2(Boolean.FALSE);
    setSubtitle("");
    o2("");
    Z2("");
    setSource("");
    b3(0L);
    b1(0L);
    f0(0L);
    h1(0L);
    setOffset(0L);
    R("");
    L2("");
    L0("");
    N3("");
    // These three fields are set directly, not through accessors. With cachedPath null,
    // resolvePath() returns the summary, which is "" at this point.
    cachedPath = null;
    remark = "";
    lastError = "";
    // A new entry starts with cached set to true.
    R1(true);
  }

  @Override
  public String b() {
    return this.uniqueKey;
  }

  @Override
  public void a(String mediaId) {
    this.uniqueKey = mediaId;
  }

  @Override
  public String g() {
    return this.title;
  }

  @Override
  public void f(String title) {
    this.title = title;
  }

  @Override
  public String c() {
    return this.subtitle;
  }

  @Override
  public void h(String subtitle) {
    this.subtitle = subtitle;
  }

  @Override
  public String f1() {
    return this.category;
  }

  @Override
  public void q3(String category) {
    this.category = category;
  }

  @Override
  public String S1() {
    return this.genre;
  }

  @Override
  public String y() {
    return this.author;
  }

  @Override
  public void u(String author) {
    this.author = author;
  }

  @Override
  public String Y() {
    return this.source;
  }

  @Override
  public void M2(String source) {
    this.source = source;
  }

  @Override
  public String p1() {
    return this.streamUrl;
  }

  @Override
  public void W3(String streamUrl) {
    this.streamUrl = streamUrl;
  }

  @Override
  public long K2() {
    return this.duration;
  }

  @Override
  public long o1() {
    return this.size;
  }

  @Override
  public String E1() {
    return this.description;
  }

  @Override
  public String v2() {
    return this.summary;
  }

  @Override
  public void o0(String summary) {
    this.summary = summary;
  }

  @Override
  public String j() {
    return this.link;
  }

  @Override
  public void x(String link) {
    this.link = link;
  }

  @Override
  public String e1() {
    return this.note;
  }

  @Override
  public void L2(String note) {
    this.note = note;
  }

  @Override
  public String w() {
    return this.imageUrl;
  }

  @Override
  public String B2() {
    return this.coverUrl;
  }

  @Override
  public void C0(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  @Override
  public String a1() {
    return this.language;
  }

  @Override
  public void Z2(String language) {
    this.language = language;
  }

  @Override
  public String o4() {
    return this.label;
  }

  @Override
  public void L0(String label) {
    this.label = label;
  }

  @Override
  public String U0() {
    return this.extra;
  }

  @Override
  public void N3(String extra) {
    this.extra = extra;
  }

  @Override
  public void D0(String description) {
    this.description = description;
  }

  @Override
  public void o2(String genre) {
    this.genre = genre;
  }

  @Override
  public void s(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override
  public void f0(long duration) {
    this.duration = duration;
  }

  @Override
  public void b3(long size) {
    this.size = size;
  }

  @Override
  public void k2(Boolean favorite) {
    this.favorite = favorite;
  }

  @Override
  public Boolean O0() {
    return this.favorite;
  }

  @Override
  public long n4() {
    return this.createdAt;
  }

  @Override
  public void r3(long createdAt) {
    this.createdAt = createdAt;
  }

  @Override
  public long d1() {
    return this.updatedAt;
  }

  @Override
  public void H2(long updatedAt) {
    this.updatedAt = updatedAt;
  }

  @Override
  public long j1() {
    return this.position;
  }

  @Override
  public void b1(long position) {
    this.position = position;
  }

  @Override
  public long g3() {
    return this.offset;
  }

  @Override
  public void P1(long offset) {
    this.offset = offset;
  }

  @Override
  public long T1() {
    return this.playCount;
  }

  @Override
  public void h1(long playCount) {
    this.playCount = playCount;
  }

  @Override
  public String p2() {
    return this.tag;
  }

  @Override
  public void R(String tag) {
    this.tag = tag;
  }

  @Override
  public boolean S3() {
    return this.cached;
  }

  @Override
  public void R1(boolean cached) {
    this.cached = cached;
  }
}
