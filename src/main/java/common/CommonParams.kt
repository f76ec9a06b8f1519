/*
 * Builds a JSON request body holding device and app identity: a device id, a stored app id, the
 * model name, the fixed platform Android, the OS release and the app version. Each value is read
 * once, when the object is constructed.
 */
package common

import android.os.Build
import app.request.base.JsonRequest
import app.prefs.MyInfoManager
import com.quavalio.podbbang.PbApplication
import device.DeviceInfo

class CommonParams : JsonRequest() {
    init {
        val deviceInfo: DeviceInfo =
            DeviceInfo(PbApplication.context)

        // 1. unique_key (uuid)
        val uuid: String = deviceInfo.deviceId2

        // 2. ATAPPID
        val atAppId: String =
            MyInfoManager.getInstance().getValue("ATAPPID")

        // 3. device (model name)
        val device: String = deviceInfo.deviceModel

        // 4. platform
        val platform: String = "Android"

        // 5. os ver
        val versionRelease: String = Build.VERSION.RELEASE

        // 6. app ver
        val appVer: String = deviceInfo.getAppVersion()

        // common data
        jsonBody.put("uuid", uuid)
        // atappid comes from MyInfoManager at construction time, so a later change to the stored
        // value is not reflected in an already built request.
        jsonBody.put("atappid", atAppId)
        jsonBody.put("device", device)
        // common types of data
        jsonBody.put("platform", platform)
        // osversion is the release string from Build.VERSION.RELEASE, not the SDK integer.
        jsonBody.put("osversion", versionRelease)
        jsonBody.put("appversion", appVer)
    }
}
