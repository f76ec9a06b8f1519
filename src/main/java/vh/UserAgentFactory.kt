package vh

import android.content.Context

/** Makes the User-Agent the SDK's requests carry. */
interface UserAgentFactory {
    fun create(context: Context): String
}

/** The platform's HTTP agent string. */
class DefaultUserAgentFactory : UserAgentFactory {
    override fun create(context: Context): String = System.getProperty("http.agent") ?: ""
}
