/*
 * Builds authorize requests from device details and stored values, then calls ApiService through
 * the client returned by ApiClient.getDbService.
 */
package authorize

import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.components.authorize.data.AtAppId
import com.quavalio.podbbang.components.authorize.data.configurations.res.AtConfigurations
import com.quavalio.podbbang.module.network.ApiClient
import common.CommonParams
import device.DeviceInfo
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.HashMap

class AuthorizeRepository {
    private val api = ApiClient.getDbService()

    /**
     * Puts the uuid, the stored CFP, ATAPPID and ADVERTISEID values, the device model, the OS
     * release and the app version into the body. The request subscribes on the io scheduler, so
     * the network call runs off the caller's thread.
     */
    fun fetchAppId(): Observable<AtAppId> {
        val deviceInfo = DeviceInfo(PbApplication.appContext)
        val infoManager: MyInfoManager = MyInfoManager.getInstance()
        val body = HashMap<String, Any>()
        var uuid = deviceInfo.deviceId2
        body["uuid"] = uuid
        body["cfp"] = infoManager.getValue("CFP")
        body["atappid"] = infoManager.getValue("ATAPPID")
        body["device"] = deviceInfo.deviceModel
        body["platform"] = "Android"
        body["osversion"] = android.os.Build.VERSION.RELEASE
        body["appversion"] = deviceInfo.appVersion
        body["adid"] = infoManager.getValue("ADVERTISEID")
        return api.requestAppId(body)
            .subscribeOn(Schedulers.instance.io())
    }

    // post body로 요청시
    fun fetchConfigurations(configurationsReq: CommonParams): Single<AtConfigurations> {
        // No scheduler is applied here, so the caller chooses where the request runs.
        return api.requestConfigurations(configurationsReq.toRequestBody())
    }
}
