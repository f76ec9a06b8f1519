package app.prefs

import com.quavalio.podbbang.components.device.data.RegisterDeviceResponse
import ek.n_2
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Device registration endpoint; the map is sent as the request body.
 */
interface DeviceApi {
    /**
     * 디바이스 ID 등록
     */
    @POST("/register-device-id")
    fun registerDeviceId(@Body params: HashMap<String, Any?>): n_2<RegisterDeviceResponse>
}
