package authorize

import com.quavalio.podbbang.components.authorize.data.AtAppId
import com.quavalio.podbbang.components.authorize.data.configurations.res.AtConfigurations
import ek.j_2
import ek.n_2
import go.a_2
import go.o_2
import okhttp3.RequestBody
import java.util.HashMap

/**
 * The two calls take different body types: a key-value map here, a prebuilt RequestBody below.
 */
interface ApiService {
    @o_2("/api/cfps")
    fun requestAppId(@a_2 body: HashMap<String, Any>): j_2<AtAppId>

    @o_2("/api/configurations")
    fun requestConfigurations(@a_2 body: RequestBody) : n_2<AtConfigurations>
}
