/*
 * Performs one HTTP exchange as a DeferredTask: compute opens an HttpURLConnection, sends the
 * method, the headers and an optional UTF-8 body, then gathers the status, the headers and a body
 * stream into a response. The connection is disconnected in the finally block, whether compute
 * returns or throws.
 */
package app.diagnostics

import app.http.BufferedHttpResponse
import app.http.HttpRequest
import app.http.HttpResponse
import app.http.StreamHttpResponse
import app.task.DeferredQueue
import app.task.DeferredTask
import com.naver.ads.network.raw.HttpHeaders
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one [HttpRequest] over HttpURLConnection on its queue and reads the whole response. The
 * caller waits on the task's future, so the callbacks have nothing more to do.
 */
internal class HttpRequestTask(deferredQueue: DeferredQueue, private val request: HttpRequest) :
    DeferredTask<HttpResponse>(deferredQueue, request) {

    override fun compute(): HttpResponse {
        val properties = request.properties
        val connection = URL(properties.uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = properties.method.name
            properties.headers.forEach { name, value -> connection.addRequestProperty(name, value) }
            properties.body?.let { body ->
                connection.doOutput = true
                // doOutput must be set before outputStream is requested, or HttpURLConnection will
                // not accept a request body.
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            // Reading responseCode sends the request and waits for the status line.
            val statusCode = connection.responseCode
            val headers = HttpHeaders()
            // HttpURLConnection lists the status line under a null name, so that entry is skipped
            // and only real header names are copied.
            connection.headerFields.forEach { (name, values) ->
                if (name != null) values.forEach { headers.add(name, it) }
            }
            // inputStream throws for 4xx and 5xx statuses, so those bodies come from errorStream.
            // errorStream is null when there is no body, and an empty stream is used in its place.
            val body = (if (statusCode >= 400) connection.errorStream else connection.inputStream)
                ?: ByteArray(0).inputStream()
            return BufferedHttpResponse(StreamHttpResponse(request, statusCode, headers, body))
        } finally {
            connection.disconnect()
        }
    }

    override fun onSuccess(result: HttpResponse) {}

    override fun onFailure(exception: Exception) {}
}
