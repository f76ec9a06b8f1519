/*
 * A Realm model with 22 private String columns, each exposed through a plain getter and setter
 * pair. Realm's generated proxy overrides these accessors, so on a managed row each call reads or
 * writes the database directly, and each setter must run inside a write transaction. Every column
 * is text and reads null until it is set, the yes/no flags included.
 */
package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The one stored row of the current user's ids, device ids and profile that MyInfoManager reads and
 * writes (written from its callers; uniqueID is the row key).
 */
public class MyInfo extends RealmObject {
    /**
     * The primary key: two rows with the same value cannot both be stored, and copyToRealmOrUpdate
     * with an existing value updates that row instead of adding a new one.
     */
    @PrimaryKey
    private String uniqueID;
    /**
     * Realm stores each of these private fields as a column, and the accessors below are the way
     * in, whether the object is managed or a plain unmanaged copy.
     */
    private String deviceId;
    private String atAppId;
    private String authCode;
    private String userId;
    private String cfp;
    private String advertiseId;
    /**
     * This is a separate column next to atAppId, and nothing in this class keeps the two values in
     * step.
     */
    private String atAppIdServer;
    private String memberUniqueNumber;
    private String nickname;
    private String birthday;
    private String sex;
    /**
     * isRealName, isAdult and isLogin are stored as strings, not booleans, so callers must compare
     * text and handle null, which a missing value reads as.
     */
    private String isRealName;
    private String isAdult;
    private String isLogin;
    private String socialType;
    private String socialId;
    private String socialToken;
    private String email;
    private String image;
    private String bgColor;
    private String realPhoneNumber;

    public String getUniqueID() { return uniqueID; }
    /**
     * On a managed row, Realm refuses any change to the primary key, so set it while the object is
     * still unmanaged, before it is copied into the realm.
     */
    public void setUniqueID(String uniqueID) { this.uniqueID = uniqueID; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getAtAppId() { return atAppId; }
    public void setAtAppId(String atAppId) { this.atAppId = atAppId; }
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getCfp() { return cfp; }
    public void setCfp(String cfp) { this.cfp = cfp; }
    public String getAdvertiseId() { return advertiseId; }
    public void setAdvertiseId(String advertiseId) { this.advertiseId = advertiseId; }
    public String getAtAppIdServer() { return atAppIdServer; }
    public void setAtAppIdServer(String atAppIdServer) { this.atAppIdServer = atAppIdServer; }
    public String getMemberUniqueNumber() { return memberUniqueNumber; }
    public void setMemberUniqueNumber(String memberUniqueNumber) { this.memberUniqueNumber = memberUniqueNumber; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getIsRealName() { return isRealName; }
    public void setIsRealName(String isRealName) { this.isRealName = isRealName; }
    public String getIsAdult() { return isAdult; }
    public void setIsAdult(String isAdult) { this.isAdult = isAdult; }
    public String getIsLogin() { return isLogin; }
    public void setIsLogin(String isLogin) { this.isLogin = isLogin; }
    public String getSocialType() { return socialType; }
    public void setSocialType(String socialType) { this.socialType = socialType; }
    public String getSocialId() { return socialId; }
    public void setSocialId(String socialId) { this.socialId = socialId; }
    public String getSocialToken() { return socialToken; }
    public void setSocialToken(String socialToken) { this.socialToken = socialToken; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getBgColor() { return bgColor; }
    public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    public String getRealPhoneNumber() { return realPhoneNumber; }
    public void setRealPhoneNumber(String realPhoneNumber) { this.realPhoneNumber = realPhoneNumber; }
}
