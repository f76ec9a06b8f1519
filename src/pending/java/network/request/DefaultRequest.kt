package network.request

import com.naver.ads.network.raw.HttpRequestProperties
import app.task.AsyncTask
import app.task.CancellationToken
import app.task.RequestHolder

/**
 * Default [RequestSender]
 *
 * @constructor [DefaultRequest]를 생성 합니다.
 * @param httpRequestProperties [HttpRequestProperties]
 * @param cancellationToken [CancellationToken]
 */
internal data class DefaultRequest(
    val httpRequestProperties: HttpRequestProperties,
    val cancellationToken: CancellationToken?,
) : RequestSender(cancellationToken) {

    /**
     * Built once per instance; getToken returns this same holder every time.
     */
    private val requestToken = AsyncTask.createHolder(httpRequestProperties)

    override fun getToken(): RequestHolder<HttpRequestProperties> = requestToken

    /**
     * Holds only the properties, so each request it builds carries the token passed to create.
     */
    class RequestFactory(private val httpRequestProperties: HttpRequestProperties) : RequestSenderFactory.Factory {
        override fun create(cancellationToken: CancellationToken?): RequestSenderFactory {
            return DefaultRequest(
                httpRequestProperties,
                cancellationToken,
            )
        }

    }
}
