/*
 * Pairs a parsed, possibly null body with the raw HTTP response it came from.
 */
package network.request

import com.naver.ads.network.raw.HttpHeaders
import app.http.HttpResponse

data class Response<T>(
    val body: T?,

    internal val rawResponse: HttpResponse
) {

    val statusCode: Int = rawResponse.statusCode

    val headers: HttpHeaders = rawResponse.headers
}
