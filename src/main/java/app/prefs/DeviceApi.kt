/*
 * Retrofit interface that posts a parameter map to the device-ID registration endpoint and emits
 * one parsed response.
 */
package app.prefs

import com.quavalio.podbbang.components.device.data.RegisterDeviceResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {
    /**
     * 디바이스 ID 등록
     */
    @POST("/register-device-id")
    fun registerDeviceId(@Body params: HashMap<String, Any?>): Single<RegisterDeviceResponse>
}
