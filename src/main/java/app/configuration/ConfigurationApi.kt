/*
 * Retrofit endpoint that fetches service configuration with a GET to /configurations, sending the
 * app version as the appversion query parameter.
 */
package app.configuration

import com.quavalio.podbbang.components.appconfig.data.AppConfigurationsResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigurationApi {
    /**
     * 서비스 환경 설정 조회
     */
    @GET("/configurations")
    fun fetchConfigurations(@Query("appversion")appVersion: String): Single<AppConfigurationsResponse>
}
