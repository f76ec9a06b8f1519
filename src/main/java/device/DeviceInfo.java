/*
 * Gathers device identity data through a stored Context: the advertising ID, the model name, the
 * telephony device ID, the app version name and a persistent device ID. getOrCreateDeviceId
 * returns the "DEVICEID" value from MyInfoManager when it is not empty. Otherwise it uses the
 * telephony ID, or a UUID when that ID is rejected, then appends the "FCMTOKEN" preference and the
 * current time and stores the result. fetchAdvertisingId writes "ADVERTISEID" from a new thread.
 */
package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.quavalio.podbbang.PbApplication;

import java.util.UUID;

import app.prefs.MyInfoManager;

import app.prefs2.PrefsManager;

import log.AppLog;

public class DeviceInfo {
    Context context;

    public DeviceInfo(Context con){
        this.context = con;
    }

    public void fetchAdvertisingId() {
        final Context fcontext = this.context;
        Runnable loadThread = new Runnable() {
            @Override
            public void run() {
                String advId = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(fcontext);
                    advId = adInfo.getId();
                } catch (Throwable adErr) {
                    AppLog.INSTANCE.logDebug("AtTrack -> getAdId subthread ... " + " AdidError : " + adErr.getLocalizedMessage());
                    advId = "";
                }
                // This runs on the background thread, so a read of "ADVERTISEID" right after
                // fetchAdvertisingId returns may still see the old value.
                MyInfoManager.getInstance().setValue("ADVERTISEID", advId);
            }
        };
        new Thread(loadThread).start();
    }

    public String getDeviceId2(){
        return getOrCreateDeviceId();
    }

    public String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // For example, manufacturer "Maker" with model "Maker X1" gives "MAKER X1", and model "Z5"
        // gives "MAKER Z5" with the model's case kept.
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase();
        } else {
            return (manufacturer.toUpperCase() + " " + model);
        }
    }

    @SuppressLint("HardwareIds")
    public String getTelephonyDeviceId() {
        String imei = null;
        try {
            TelephonyManager manger = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any Throwable here, such as a SecurityException from a missing permission, is
            // swallowed and null is returned.
            imei = manger.getDeviceId();
        } catch (Throwable tx) {
        }
        return imei;
    }

    public String getOrCreateDeviceId() {
        MyInfoManager sett = MyInfoManager.getInstance();
        String did = sett.getValue("DEVICEID");
        // A non-empty stored value is returned as is, so an ID is only built once per stored
        // entry.
        if (!did.equals("")) {
            return did;
        }
        did = getTelephonyDeviceId();
        // These are the telephony values treated as unusable: null, empty, "0", values starting
        // with ten zeros and the two fixed strings.
        boolean imeiUnVal = did == null || did.equals("0") || did.startsWith("0000000000") || did.equals("") || did.equals("9774d56d682e549c") || did.equals("02:00:00:00:00:00");
        if (imeiUnVal) {
            String androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID savedDeviceUuid = null;
            try {
                if (!"9774d56d682e549c".equals(androidId)) {
                    // A name-based UUID, so the same ANDROID_ID always maps to the same UUID, and
                    // a null ANDROID_ID throws and falls through to a random UUID.
                    savedDeviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    String deviceId = getTelephonyDeviceId();
                    savedDeviceUuid = deviceId != null && !imeiUnVal ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                }
                did = savedDeviceUuid.toString();
            } catch (Throwable tx) {
                did = UUID.randomUUID().toString();
            }
        }
        // For example, with no token stored the result is "<uuid>_null_<millis>". Because the time
        // is appended, a freshly built ID is different on every build.
        did += "_"+ PrefsManager.getInstance().getString("FCMTOKEN", "null") + "_" +System.currentTimeMillis();
        sett.setValue("DEVICEID", did);
        return did;
    }

    public String getAppVersion(){
        String aver = "";
        try {
            // Any failure leaves the version as an empty string.
            PackageInfo packageInfo = (PbApplication.getInstance().getPackageManager().getPackageInfo(PbApplication.getInstance().getPackageName(), 0));
            aver = packageInfo.versionName;
        } catch (Throwable t) {
            aver = "";
        }
        return aver;
    }
}
