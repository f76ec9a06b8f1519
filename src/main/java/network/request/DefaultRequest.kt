package network.request

import com.naver.ads.network.raw.HttpRequestProperties
import app.task.AsyncTask
import app.task.CancellationToken
import app.task.RequestHolder
import com.naver.gfpsdk.internal.services.Request

/**
 * Default [Request]
 *
 * @constructor [DefaultRequest]를 생성 합니다.
 * @param httpRequestProperties [HttpRequestProperties]
 * @param cancellationToken [CancellationToken]
 */
data class DefaultRequest(
    val httpRequestProperties: HttpRequestProperties,
    val cancellationToken: CancellationToken?,
) : Request {

    /**
     * Built once per instance; getRawRequestProperties returns this same holder every time.
     */
    private val requestToken = AsyncTask.createHolder(httpRequestProperties)

    override fun getRawRequestProperties(): RequestHolder<HttpRequestProperties> = requestToken

    /**
     * Holds only the properties, so each request it builds carries the token passed to create.
     */
    class RequestFactory(private val httpRequestProperties: HttpRequestProperties) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request {
            return DefaultRequest(
                httpRequestProperties,
                cancellationToken,
            )
        }

    }
}
