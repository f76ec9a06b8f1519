/*
 * Retrofit endpoints for the authorize calls. requestAppId posts a map body and emits an
 * Observable of AtAppId, while requestConfigurations posts a prebuilt RequestBody and emits one
 * AtConfigurations.
 */
package authorize

import com.quavalio.podbbang.components.authorize.data.AtAppId
import com.quavalio.podbbang.components.authorize.data.configurations.res.AtConfigurations
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import okhttp3.RequestBody
import java.util.HashMap

interface ApiService {
    @POST("/api/cfps")
    fun requestAppId(@Body body: HashMap<String, Any>): Observable<AtAppId>

    @POST("/api/configurations")
    fun requestConfigurations(@Body body: RequestBody) : Single<AtConfigurations>
}
