package app.http

import com.naver.ads.network.raw.HttpHeaders
import java.io.Closeable
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * An abstract class representing an HTTP response.
 */
abstract class HttpResponse(
    open val request: HttpRequest,
    open val statusCode: Int,
    open val headers: HttpHeaders
) : Closeable {

    /**
     * Whether the response is successful.
     */
    val isSuccessful: Boolean get() = statusCode in HttpURLConnection.HTTP_OK..399

    /**
     * Returns the body bytes from the server.
     */
    abstract val bodyBytes: ByteArray

    /**
     * Returns the body string from the server.
     *
     * @param charset body String's charset
     */
    fun getBodyAsString(charset: Charset = StandardCharsets.UTF_8): String {
        return String(bodyBytes, charset)
    }
}
