package cast;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of a channel (cast) kept on the device, keyed by the channel id. Downloads record
 * their channel here (CastManager.recordCast) and the download lists read it back by that key.
 */
public class Cast2 extends RealmObject {
    @PrimaryKey
    String uniqueKey;
    String title;
    String image;
    String type;

    public String getUniqueKey() { return uniqueKey; }
    public void setUniqueKey(String uniqueKey) { this.uniqueKey = uniqueKey; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
