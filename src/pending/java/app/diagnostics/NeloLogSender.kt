/*
 * Sends one request body as a POST to a parsed URL through RequestSender. The init block builds
 * the HttpRequestProperties and wraps it in a RequestHolder exposed as requestProvider, and
 * NeloSenderFactory captures the URL and body so a sender can be made for each CancellationToken.
 */
package app.diagnostics

import android.net.Uri
import app.http.HttpMethod
import app.task.CancellationToken
import app.task.RequestHolder
import app.task.toHolder
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import network.request.RequestSender
import network.request.RequestSenderFactory

/**
 * nelo 日志发送器
 */
class NeloLogSender(
    neloUrl: String,
    requestBody: String,
    private val callback: CancellationToken
) : RequestSender(callback) {

    // region Implements

    override val requestProvider: RequestHolder<HttpRequestProperties>

    // endregion

    // region 创建和初始化

    companion object

    /**
     * 用于创建 [NeloLogSender] 的工厂类
     */
    class NeloSenderFactory(
        private val neloUrl: String,
        private val requestBody: String
    ) : RequestSenderFactory.Factory {
        /**
         * Each call builds a new sender bound to the given token, reusing the captured URL and
         * body.
         */
        override fun create(callback: CancellationToken): RequestSenderFactory {
            return NeloLogSender(neloUrl, requestBody, callback)
        }
    }

    init {
        val builder = HttpRequestProperties.a_2()
        val target = Uri.parse(neloUrl)

        val requestProvider = createRequestTask(builder, target, requestBody).toHolder()
        this.requestProvider = requestProvider
    }

    private fun createRequestTask(
        builder: HttpRequestProperties.a_2,
        target: Uri,
        body: String
    ): HttpRequestProperties {
        // The headers declare a UTF-8 JSON body and accepted response, with gzip content encoding.
        val headers = HttpHeaders()
            .f("Accept", "application/json;charset=UTF-8")
            .f("Content-Type", "application/json;charset=UTF-8")
            .f("Content-Encoding", "gzip")
        return builder
            .j(target)
            .i(HttpMethod.POST)
            .g(headers)
            .b(body)
            .f(3000)
            .e()
    }

    // endregion

}
