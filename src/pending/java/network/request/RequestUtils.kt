package network.request

import app.http.HttpRequest

/**
 * Leaves both the callback and the request untouched.
 */
fun checkRawRequest(callback: RequestListener.Callback?, rawRequest: HttpRequest) {
    // 기본 동작 없음
}
