package app.http

import app.task.BaseRequest
import app.task.CancellationToken
import com.naver.ads.network.raw.HttpRequestProperties

/**
 * Request object wrapping request headers and body.
 *
 * @param properties Request information.
 * @param tags Additional tags with any object for request.
 * @param cancellationToken Cancellation for the request
 */
class HttpRequest(
    val properties: HttpRequestProperties,
    val tags: Map<Any, Any> = emptyMap(),
    override val cancellationToken: CancellationToken? = null
) : BaseRequest(cancellationToken)
