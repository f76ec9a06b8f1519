package cast;

import io.realm.RealmObject;
import java.util.List;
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
    /** The channel's admin member numbers from POST /cast (adminNos); not stored on the device. */
    transient List<String> adminNos;

    public String getUniqueKey() { return uniqueKey; }
    public void setUniqueKey(String uniqueKey) { this.uniqueKey = uniqueKey; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCastType() { return type; }
    public List<String> getAdminNos() { return adminNos; }
    public void setAdminNos(List<String> adminNos) { this.adminNos = adminNos; }
}
