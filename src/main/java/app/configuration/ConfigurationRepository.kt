/*
 * Loads service configuration through the shared API client, passing the app version read from the
 * device info.
 */
package app.configuration

import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.components.appconfig.data.AppConfigurationsResponse
import com.quavalio.podbbang.module.network.ApiClient
import device.DeviceInfo
import io.reactivex.rxjava3.core.Single

class ConfigurationRepository {
    private val api : ConfigurationApi = ApiClient.bbService

    fun loadConfigurations(): Single<AppConfigurationsResponse> {
        val device = DeviceInfo(PbApplication.context)
        // The !! throws a NullPointerException when appVersion is null, so in that case no request
        // is made.
        return api.fetchConfigurations(device.appVersion!!)
    }
}
