package app.http

import app.diagnostics.RequestRunner

/**
 * Executes the request and provides the response.
 *
 * @param timeout The timeout to complete this request.
 */
fun HttpRequest.execute(timeout: Long = 0): HttpResponse {
    return RequestRunner.execute(this, timeout)
}
