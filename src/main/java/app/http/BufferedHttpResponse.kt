package app.http

import com.naver.ads.network.raw.HttpHeaders

/**
 * An HTTP response implementation.
 *
 * This stores body bytes at memory so it's safe to read the body bytes multiple times.
 */
internal class BufferedHttpResponse(
    override val request: HttpRequest,
    override val statusCode: Int,
    override val headers: HttpHeaders,
    private val body: ByteArray
) : HttpResponse(request, statusCode, headers) {

    constructor(response: StreamHttpResponse) : this(
        response.request,
        response.statusCode,
        response.headers,
        response.bodyBytes
    )

    /**
     * Returns the body bytes from the server.
     */
    override val bodyBytes: ByteArray
        get() = body

    override fun close() {
        // The body is held in memory, so there is nothing to release.
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BufferedHttpResponse

        if (request != other.request) return false
        if (statusCode != other.statusCode) return false
        if (headers != other.headers) return false
        if (!body.contentEquals(other.body)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = request.hashCode()
        result = 31 * result + statusCode
        result = 31 * result + headers.hashCode()
        result = 31 * result + body.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "BufferedHttpResponse(request=$request, statusCode=$statusCode, headers=$headers, body=${body.contentToString()})"
    }
}
