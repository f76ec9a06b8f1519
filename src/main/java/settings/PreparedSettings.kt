package settings

import com.quavalio.podbbang.module.network.ApiClient
import org.json.JSONObject

/**
 * Values prepared for later requests: the result of a pending in-app purchase, which BillingManager
 * writes ("stay" while the store and server answer, then the result JSON) and the web purchase bridge
 * polls, and the base body that JSON requests start from.
 */
object PreparedSettings {

    @JvmStatic
    var pendingPurchaseResult: String? = ""

    /** A new body each time, holding the login under "auth" as the app's other requests send it. */
    val preparedSet: JSONObject
        get() = JSONObject().put("auth", JSONObject(ApiClient.getAuthParams() as Map<*, *>))

    @JvmStatic
    fun getInstance(): PreparedSettings = this

    @JvmStatic
    fun get(): PreparedSettings = this
}
