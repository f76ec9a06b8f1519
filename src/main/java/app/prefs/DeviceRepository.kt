/*
 * Builds the device-ID registration request from auth parameters plus the stored previous device
 * ID, then runs the call on the io scheduler.
 */
package app.prefs

import com.quavalio.podbbang.components.device.data.RegisterDeviceResponse
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Single
import log.AppLog
import app.rx.schedulers.Schedulers

class DeviceRepository {
    private val api: DeviceApi

    init {
        api = ApiClient.getDeviceService()
    }

    /**
     * 디바이스 ID 등록 API
     */
    fun registerDeviceId(): Single<RegisterDeviceResponse> {
        val params = HashMap<String, Any?>()
        params["auth"] = ApiClient.getAuthParams()
        params["old_device_id"] = MyInfoManager.getInstance().getValue("DEVICEID")

        AppLog.instance.logDebug("[8.07] registerDeviceId DeviceRepository request $params")
        // Only the subscription moves to io, so callers must add observeOn to handle results on
        // another thread.
        return api.registerDeviceId(params)
            .subscribeOn(Schedulers.instance.io())
    }
}
