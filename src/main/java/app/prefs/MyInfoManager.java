/*
 * Keeps the user's profile and device identifiers in a single MyInfo Realm record whose uniqueID
 * is "myData", and serves reads from a detached copy held in cachedData. setValue and saveMyInfo
 * each open the default Realm, change the record in a transaction, then reload the detached copy
 * into cachedData under lock, so getValue reads only that copy. getCachedData fills an empty cache
 * by forcing a setValue that changes nothing. isLoggedIn combines two cached fields with a token
 * kept in PrefsManager. logout clears profile fields, preference keys and each social SDK session,
 * then posts a ReadyEvent.
 */
package app.prefs;

import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.components.user.data.User;
import com.nhn.android.naverlogin.OAuthLogin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.realm.Realm;

import app.user.UserRepository;
import app.realm2.RealmManager;
import download.DownloadManager2;
import app.event.EventStream;
import app.event.ReadyEvent;
import log.AppLog;
import model.MyInfo;
import playback.PlaybackController;
import app.prefs2.PrefKeys;
import app.prefs2.PrefsManager;
import app.referral.ReferralStore;
import com.kakao.sdk.user.UserApiClient;

public class MyInfoManager {
    /**
     * Created lazily in getInstance. cachedData is static, so every instance shares the same
     * cache.
     */
    static MyInfoManager instance = null;
    /**
     * Guards creation of instance and every read or write of cachedData. It is never held while
     * Realm work runs.
     */
    static private Object lock = new Object();
    /**
     * Primary key value of the single MyInfo row that every query here uses.
     */
    private String dataId = "myData";

    // 한번 가져온 pb류 기본 정보를 캐싱한다 이 클래스 내부에서만 사용하게 한다.
    static private MyInfo cachedData = null;

    /**
     * Returns the cached copy, filling it on first use. Example on a fresh install: the cache is
     * null, so setValue("TEMP", "") finds no row and inserts one with uniqueID "myData" and
     * isLogin "false". It then reloads that row into cachedData, and getValue("ISLOGIN") returns
     * "false".
     */
    private MyInfo getCachedData () {
         synchronized ( lock )
         {
             if (cachedData != null) {
                 return cachedData;
             }
         }
         AppLog.logDebug("uniqueData == null");
         // "TEMP" matches no branch in setValue. The call only makes sure the row exists and
         // refreshes cachedData as a side effect.
         setValue("TEMP", ""); //강제로 일단 한번 DB 에서 읽은 것을 캐싱한다.
         synchronized ( lock )
         {
             // Still null if setValue failed, in which case getValue returns "".
             return cachedData;
         }
    }

    public  static MyInfoManager getInstance(){
        synchronized ( lock )
        {
            if ( instance == null ) {
                instance = new MyInfoManager();
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // getValue never returns null, so equals is safe. Example: ISLOGIN "true" and
        // MEMBERUNIQUENUMBER "123" pass this test.
        boolean isLoggedIn = getInstance().getValue("ISLOGIN").equals("true") && !TextUtils.isEmpty(getInstance().getValue("MEMBERUNIQUENUMBER"));
        if (isLoggedIn) {
            // A missing login token overrides the Realm fields. With the example above and an
            // empty token, the result is false.
            String loginToken = PrefsManager.getInstance().getString("KEY_LOGIN_TOKEN", "");
            if(TextUtils.isEmpty(loginToken)) {
                isLoggedIn = false;
            }
        }
        return isLoggedIn;
    }
    /**
     * Maps a key name to one field of the cached copy. An unknown key, a null field, a missing row
     * or any thrown error all yield "". A null key throws inside the try and also yields "".
     */
    public String getValue (String key) {
        String result = "";
        try {
            MyInfo uniqueData = getCachedData();
            if (uniqueData != null) {

                if (key.equals("DEVICEID")) {
                    result = uniqueData.getDeviceId();
                } else if (key.equals("ATAPPID")) {
                    result = uniqueData.getAtAppId();
                } else if (key.equals("AUTHCODE")) {
                    result = uniqueData.getAuthCode();
                } else if (key.equals("USERID")) {
                    result = uniqueData.getUserId();
                } else if (key.equals("CFP")) {
                    result = uniqueData.getCfp();
                } else if (key.equals("ADVERTISEID")) {
                    result = uniqueData.getAdvertiseId();
                } else if (key.equals("ATAPPIDSERVER")) {
                    result = uniqueData.getAtAppIdServer();
                } else if (key.equals("MEMBERUNIQUENUMBER")) {
                    result = uniqueData.getMemberUniqueNumber();
                } else if (key.equals("NICKNAME")) {
                    result = uniqueData.getNickname();
                } else if (key.equals("BIRTHDAY")) {
                    result = uniqueData.getBirthday();
                } else if (key.equals("SEX")) {
                    result = uniqueData.getSex();
                } else if (key.equals("ISREALNAME")) {
                    result = uniqueData.getIsRealName();
                } else if (key.equals("ISADULT")) {
                    result = uniqueData.getIsAdult();
                } else if (key.equals("ISLOGIN")) {
                    result = uniqueData.getIsLogin();
                } else if (key.equals("SOCIALTYPE")) {
                    result = uniqueData.getSocialType();
                } else if (key.equals("SOCIALID")) {
                    result = uniqueData.getSocialId();
                } else if (key.equals("SOCIALTOKEN")) {
                    result = uniqueData.getSocialToken();
                } else if (key.equals("EMAIL")) {
                    result = uniqueData.getEmail();
                } else if (key.equals("IMAGE")) {
                    result = uniqueData.getImage();
                } else if (key.equals("BGCOLOR")) {
                    result = uniqueData.getBgColor();
                } else if (key.equals("REALPHONENUMBER")) {
                    result = uniqueData.getRealPhoneNumber();
                }
            }

        } catch (Throwable e) {
        }
        // Getters on the detached copy can return null for fields never set, so those are turned
        // into "".
        return result != null ?  result : "";
    }

    /**
     * 로그아웃 처리
     */
    public void logout()
    {
        // Wrapped so that a playback failure cannot stop the rest of logout.
        try {
            PlaybackController.INSTANCE.clearServiceIfUnbound();
        } catch (Throwable e) { }

        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putString2(PrefKeys.wifiAutoDownload, "false");
        new UserRepository().logout();
        DownloadManager2.getInstance().removeRestrictedDownloads();
        // Each call opens its own Realm, runs a transaction and reloads cachedData. Device
        // identifiers, social fields, EMAIL, IMAGE, BGCOLOR and REALPHONENUMBER are not cleared
        // here.
        getInstance().setValue("MEMBERUNIQUENUMBER", "");
        getInstance().setValue("ISLOGIN", "false");
        getInstance().setValue("BIRTHDAY", "");
        getInstance().setValue("ISADULT", "");
        getInstance().setValue("ISREALNAME", "");
        getInstance().setValue("NICKNAME", "");
        getInstance().setValue("SEX", "");
        // With the token gone, isLoggedIn returns false whatever ISLOGIN holds.
        PrefsManager.getInstance().remove2("KEY_LOGIN_TOKEN");
        PrefsManager.getInstance().remove2("KEY_LOGIN_TYPE");
        ReferralStore.INSTANCE.clearReferral();


        // Each SDK logout sits in its own try, so a failure or missing session in one does not
        // skip the others.
        try {
            LoginManager.getInstance().logOut();
        } catch (Throwable e) { }

        try {
            // The callback only prints an error. Returning null is how this Java code supplies the
            // callback's Unit result.
            UserApiClient.Companion.getInstance().logout(new Function1<Throwable, Unit>() {
                @Override
                public Unit invoke(Throwable error) {
                    if (error != null) error.printStackTrace();
                    return null;
                }
            });
        } catch (Throwable e) { }

        try {
            OAuthLogin.getInstance().logout(PbApplication.getContext());
        } catch (Throwable e) {}
        // Posted last, after all local and SDK state has been cleared.
        EventStream.INSTANCE.post(new ReadyEvent());
    }


    /**
     * Returns a detached copy made with copyFromRealm, so it stays readable after the Realm closes
     * and on other threads. Returns null when no row exists. Any query error is rethrown as a
     * plain Exception.
     */
    private MyInfo loadUniqueData ( Realm realm) throws Exception {
        MyInfo uniqueData = null;
        try {
                uniqueData = realm.where(MyInfo.class).equalTo("uniqueID", dataId).findFirst();
                if (uniqueData != null) {
                    uniqueData = realm.copyFromRealm(uniqueData);
                }
        } catch (Throwable e1) {
           throw new Exception("getUniqueData() DB error");
        }
        return uniqueData;
    }

    /**
     * Must run inside a write transaction. It rebuilds the row with only the identifier fields,
     * isLogin and, optionally, the social fields. Every other field, such as nickname, birthday,
     * email or image, ends up unset. It does nothing when no row exists.
     */
    private void copyRecord (final Boolean skipSocial, Realm realm) {
        final MyInfo valueData = realm.where(MyInfo.class).equalTo("uniqueID", dataId).findFirst();
        if (valueData != null) {
            final MyInfo newData = new MyInfo();
            newData.setUniqueID(dataId);
            newData.setUserId(valueData.getUserId());
            newData.setDeviceId(valueData.getDeviceId());
            newData.setCfp(valueData.getCfp());
            newData.setAtAppId(valueData.getAtAppId());
            newData.setAdvertiseId(valueData.getAdvertiseId());
            newData.setAtAppIdServer(valueData.getAtAppIdServer());
            newData.setAuthCode(valueData.getAuthCode());
            newData.setIsLogin(valueData.getIsLogin());

            // A false flag copies the social fields and true drops them. A null flag throws on
            // unboxing, which aborts the transaction.
            if (skipSocial == false) {
                newData.setSocialType(valueData.getSocialType());
                newData.setSocialId(valueData.getSocialId());
                newData.setSocialToken(valueData.getSocialToken());
            }

            // newData is already filled and unmanaged, so the old row can be removed before the
            // new one is inserted under the same key.
            valueData.deleteFromRealm(); //copy 했으므로 지워준다
            realm.copyToRealmOrUpdate(newData);
        }

    }

    /**
     * Stores a signed-in user's profile in two stages. First copyRecord resets the row in its own
     * Realm and transaction, and failures there are ignored. Then a second Realm writes the User
     * fields and refreshes cachedData. Returns FALSE only if the second stage or the reload
     * throws. ISLOGIN is not set here.
     */
    public Boolean saveMyInfo(final User user, final Boolean needRemainData, final String socialType) {
        Realm realm = null;
        try {
            Realm mRealm = RealmManager.INSTANCE.getDefaultRealm();
            try {
                // needRemainData becomes copyRecord's skipSocial, so passing true discards the
                // stored social type, id and token.
                mRealm.executeTransaction(realm1 -> copyRecord(needRemainData ,realm1));
            }
            catch (Throwable e2) {}
            finally {try { mRealm.close();} catch (Throwable ignore) {} }


            // A separate Realm is opened because the first one was closed in the finally above. It
            // stays open through the cache reload below.
            realm = RealmManager.INSTANCE.getDefaultRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MyInfo valueData = realm.where(MyInfo.class).equalTo("uniqueID", dataId).findFirst();
                    // The row is normally present here because copyRecord reinserts it. It is
                    // absent only if no row existed before.
                    if (valueData != null) {
                        valueData.setUserId(valueData.getUserId());
                        valueData.setDeviceId(valueData.getDeviceId());
                        valueData.setCfp(valueData.getCfp());
                        valueData.setAtAppId(valueData.getAtAppId());
                        valueData.setAdvertiseId(valueData.getAdvertiseId());
                        valueData.setAtAppIdServer(valueData.getAtAppIdServer());
                        valueData.setAuthCode(valueData.getAuthCode());
                        valueData.setIsLogin(valueData.getIsLogin());

                        valueData.setMemberUniqueNumber(user.getId());
                        valueData.setNickname(user.getNickname());
                        valueData.setImage(user.getPicture());
                        valueData.setBgColor(user.getPictureColor());
                        valueData.setBirthday(user.getBirthdayYear());
                        valueData.setIsAdult(user.isAdult());
                        valueData.setIsRealName(user.isCertified());
                        valueData.setRealPhoneNumber(user.getPhone());
                        valueData.setSex(user.getGender());
                        // An empty or null socialType keeps whatever social type copyRecord
                        // carried over.
                        if (!TextUtils.isEmpty(socialType)) valueData.setSocialType(socialType);

                        realm.copyToRealmOrUpdate(valueData);
                    } else {
                        // No row existed, so a new one gets only the profile fields. Unlike
                        // setValue, this path does not default isLogin to "false", and identifier
                        // fields stay unset.
                        MyInfo valueData1 = new MyInfo();

                        valueData1.setUniqueID(dataId);

                        valueData1.setMemberUniqueNumber(user.getId());
                        valueData1.setNickname(user.getNickname());
                        valueData1.setImage(user.getPicture());
                        valueData1.setBgColor(user.getPictureColor());
                        valueData1.setBirthday(user.getBirthdayYear());
                        valueData1.setIsAdult(user.isAdult());
                        valueData1.setIsRealName(user.isCertified());
                        valueData1.setRealPhoneNumber(user.getPhone());
                        valueData1.setSex(user.getGender());
                        if (!TextUtils.isEmpty(socialType)) valueData1.setSocialType(socialType);

                        realm.copyToRealmOrUpdate(valueData1);
                    }

                }
            });

            // Reads back the committed row through the still-open Realm, so the cache matches what
            // was stored.
            MyInfo uniqueData = loadUniqueData(realm);
            synchronized ( lock ) {
                cachedData = uniqueData;
            }
        } catch (Throwable e1) {
            AppLog.logInfo("recordLoginMyInfo() error : " + e1.getMessage());
            // On failure cachedData keeps its previous value, which may differ from a partly
            // updated database.
            return Boolean.FALSE;
        }
        finally {try {  realm.close(); } catch (Throwable ignore) {}}

        return Boolean.TRUE;
    }

    /**
     * Synchronized on the instance, so writers going through getInstance run one at a time.
     * Readers use the cache under lock and are not blocked. A write and its cache reload happen
     * together before the next writer starts.
     */
    synchronized public void setValue (final String key, final String value)
    {
       AppLog.logDebug("==== recoredValue :: key :: " + key);
        // A null key throws here, outside the try, and the exception reaches the caller.
        if (key.equals("ISLOGIN")) AppLog.logDebug("==== recoredValue :: key :: KEY_LOGINVALUE  " + value);

        Realm realm = null;
        try {

            realm =  RealmManager.INSTANCE.getDefaultRealm();

            final MyInfo valueData = realm.where(MyInfo.class).equalTo("uniqueID", dataId).findFirst();
            if (valueData == null) {
                final MyInfo newData = new MyInfo();

                newData.setUniqueID(dataId);
                // Default for a new row. It is overwritten below only when key is "ISLOGIN".
                newData.setIsLogin("false");

                if (key.equals("DEVICEID")) {
                    newData.setDeviceId(value);
                }
                else if (key.equals("ATAPPID")) {
                    newData.setAtAppId(value);
                }
                else if (key.equals("AUTHCODE")) {
                    newData.setAuthCode(value);
                }
                else if (key.equals("USERID")) {
                    newData.setUserId(value);
                }
                else if (key.equals("CFP")) {
                    newData.setCfp(value);
                }
                else if (key.equals("ADVERTISEID")) {
                    newData.setAdvertiseId(value);
                }
                else if (key.equals("ATAPPIDSERVER")) {
                    newData.setAtAppIdServer(value);
                }
                else if (key.equals("MEMBERUNIQUENUMBER")) {
                    newData.setMemberUniqueNumber(value);
                }
                else if (key.equals("NICKNAME")) {
                    newData.setNickname(value);
                }
                else if (key.equals("BIRTHDAY")) {
                    newData.setBirthday(value);
                }
                else if (key.equals("SEX")) {
                    newData.setSex(value);
                }
                else if (key.equals("ISREALNAME")) {
                    newData.setIsRealName(value);
                }
                else if (key.equals("ISADULT")) {
                    newData.setIsAdult(value);
                }
                else if (key.equals("ISLOGIN")) {
                    newData.setIsLogin(value);
                }
                else if (key.equals("SOCIALTYPE")) {
                    newData.setSocialType(value);
                }
                else if (key.equals("SOCIALID")) {
                    newData.setSocialId(value);
                }
                else if (key.equals("SOCIALTOKEN")) {
                    newData.setSocialToken(value);
                }
                else if (key.equals("EMAIL")) {
                    newData.setEmail(value);
                }
                else if (key.equals("IMAGE")) {
                    newData.setImage(value);
                }
                else if (key.equals("BGCOLOR")) {
                    newData.setBgColor(value);
                }
                else if (key.equals("REALPHONENUMBER")) {
                    newData.setRealPhoneNumber(value);
                }

                // The new row holds uniqueID, isLogin and at most one more field. Any other key,
                // including "TEMP", inserts just the first two.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(newData);
                    }
                });

            }
            else {
                // valueData is managed, so its setters must run inside this transaction. An
                // unknown key commits nothing but still reaches the cache reload below.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (key.equals("DEVICEID")) {
                            valueData.setDeviceId(value);
                        }
                        else if (key.equals("ATAPPID")) {
                            valueData.setAtAppId(value);
                        }
                        else if (key.equals("AUTHCODE")) {
                            valueData.setAuthCode(value);
                        }
                        else if (key.equals("USERID")) {
                            valueData.setUserId(value);
                        }
                        else if (key.equals("CFP")) {
                            valueData.setCfp(value);
                        }
                        else if (key.equals("ADVERTISEID")) {
                            valueData.setAdvertiseId(value);
                        }
                        else if (key.equals("ATAPPIDSERVER")) {
                            valueData.setAtAppIdServer(value);
                        }
                        else if (key.equals("MEMBERUNIQUENUMBER")) {
                            valueData.setMemberUniqueNumber(value);
                        }
                        else if (key.equals("NICKNAME")) {
                            valueData.setNickname(value);
                        }
                        else if (key.equals("BIRTHDAY")) {
                            valueData.setBirthday(value);
                        }
                        else if (key.equals("SEX")) {
                            valueData.setSex(value);
                        }
                        else if (key.equals("ISREALNAME")) {
                            valueData.setIsRealName(value);
                        }
                        else if (key.equals("ISADULT")) {
                            valueData.setIsAdult(value);
                        }
                        else if (key.equals("ISLOGIN")) {
                            valueData.setIsLogin(value);
                        }
                        else if (key.equals("SOCIALTYPE")) {
                            valueData.setSocialType(value);
                        }
                        else if (key.equals("SOCIALID")) {
                            valueData.setSocialId(value);
                        }
                        else if (key.equals("SOCIALTOKEN")) {
                            valueData.setSocialToken(value);
                        }
                        else if (key.equals("EMAIL")) {
                            valueData.setEmail(value);
                        }
                        else if (key.equals("IMAGE")) {
                            valueData.setImage(value);
                        }
                        else if (key.equals("BGCOLOR")) {
                            valueData.setBgColor(value);
                        }
                        else if (key.equals("REALPHONENUMBER")) {
                            valueData.setRealPhoneNumber(value);
                        }
                    }
                });
            }

            // Refreshes cachedData after every successful write, including no-op keys, which is
            // how getCachedData fills the cache.
            MyInfo uniqueData = loadUniqueData(realm);
            synchronized ( lock ) {
                cachedData = uniqueData;
            }
        } catch (Throwable e1) {
            // Realm errors end up here. The cache then keeps its old value and the caller gets no
            // signal.
            AppLog.logInfo("error :" + e1.getLocalizedMessage());
        }
        finally {	//cleanup
            // If getting the Realm failed, realm is null and the resulting exception is ignored.
            try { realm.close(); } catch (Throwable ignore) { }
        }

     }
}
