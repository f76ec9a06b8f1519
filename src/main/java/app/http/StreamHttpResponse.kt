/*
 * Holds an HTTP response whose body is an open input stream rather than bytes in memory. Reading
 * bodyBytes drains the stream and closes it, so the body can only be consumed once. A caller that
 * needs the bytes again wraps the response in BufferedHttpResponse, whose constructor reads
 * bodyBytes once and keeps the result.
 */
package app.http

import util.Preconditions
import com.naver.ads.network.raw.HttpHeaders
import java.io.InputStream

/**
 * An HTTP response implementation.
 */
internal class StreamHttpResponse(
    override val request: HttpRequest,
    override val statusCode: Int,
    override val headers: HttpHeaders,
    val body: InputStream
) : HttpResponse(request, statusCode, headers) {

    override val bodyBytes: ByteArray
        get() {
            // Reading the whole stream blocks on I/O, so it is kept off the main thread.
            Preconditions.checkNotMainThread()

            return body.use {
                it.readBytes()
            }
        }

    override fun close() {
        body.close()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamHttpResponse) return false

        if (request != other.request) return false
        if (statusCode != other.statusCode) return false
        if (headers != other.headers) return false
        // InputStream does not override equals, so this compares stream identity, not body
        // content.
        if (body != other.body) return false

        return true
    }

    override fun hashCode(): Int {
        var result = request.hashCode()
        result = 31 * result + statusCode
        result = 31 * result + headers.hashCode()
        result = 31 * result + body.hashCode()
        return result
    }

    override fun toString(): String {
        return "AsyncHttpResponse(request=$request, statusCode=$statusCode, headers=$headers, body=$body)"
    }
}
