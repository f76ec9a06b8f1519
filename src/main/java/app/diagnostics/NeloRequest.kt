/*
 * Wraps one prepared POST HttpRequest. create builds it from a collector URL and a JSON body, and
 * execute sends it and pairs the body text with the raw response.
 */
package app.diagnostics

import android.net.Uri
import app.http.HttpMethod
import app.http.HttpRequest
import app.http.execute
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import network.request.Response2

/**
 * Posts stored report events, a JSON array, to the report collector.
 */
internal class NeloRequest private constructor(private val request: HttpRequest) {

    fun execute(): Response2 {
        val response = request.execute(3000)
        // The body is read to text here and passed into Response2 together with the whole
        // response.
        return Response2(response.getBodyAsString(), response)
    }

    companion object {
        /**
         * Both JSON headers declare UTF-8. The request body string goes to the builder unchanged.
         */
        fun create(neloUrl: String, requestBody: String): NeloRequest = NeloRequest(
            HttpRequest(
                HttpRequestProperties.Builder()
                    .uri(Uri.parse(neloUrl))
                    .method(HttpMethod.POST)
                    .headers(
                        HttpHeaders()
                            .add("Accept", "application/json;charset=UTF-8")
                            .add("Content-Type", "application/json;charset=UTF-8")
                    )
                    .body(requestBody)
                    .build()
            )
        )
    }
}
