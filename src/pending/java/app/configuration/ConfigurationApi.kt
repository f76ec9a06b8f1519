package app.configuration

import com.quavalio.podbbang.components.appconfig.data.AppConfigurationsResponse
import ek.n_2
import go.f_2
import go.t_2

/**
 * The path is /configurations, and the app version is passed under the name "appversion".
 */
interface ConfigurationApi {
    /**
     * 서비스 환경 설정 조회
     */
    @f_2("/configurations")
    fun fetchConfigurations(@t_2("appversion")appVersion: String): n_2<AppConfigurationsResponse>
}
