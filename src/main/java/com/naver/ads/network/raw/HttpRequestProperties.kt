/*
 * Holds the parts of an HTTP request and can be built only through Builder. Builder starts from
 * GET, an empty header set and no body, and needs a uri before build.
 */
package com.naver.ads.network.raw

import android.net.Uri
import app.http.HttpMethod

/**
 * What an HTTP request sends: where, how, with which headers and body.
 */
class HttpRequestProperties private constructor(
    val uri: Uri,
    val method: HttpMethod,
    val headers: HttpHeaders,
    val body: String?,
) {
    class Builder {
        private var uri: Uri? = null
        private var method: HttpMethod = HttpMethod.GET
        private var headers: HttpHeaders = HttpHeaders()
        private var body: String? = null

        fun uri(uri: Uri): Builder = apply { this.uri = uri }

        fun method(method: HttpMethod): Builder = apply { this.method = method }

        /**
         * Stores the given instance itself rather than a copy, so later vararg headers calls add
         * to that same object.
         */
        fun headers(headers: HttpHeaders): Builder = apply { this.headers = headers }

        /** Pairs whose value is null are left out. */
        fun headers(vararg headers: Pair<String, String?>): Builder = apply {
            headers.forEach { (name, value) -> if (value != null) this.headers.add(name, value) }
        }

        fun body(body: String): Builder = apply { this.body = body }

        /**
         * checkNotNull throws IllegalStateException with the message "uri is null." when uri was
         * never set.
         */
        fun build(): HttpRequestProperties =
            HttpRequestProperties(checkNotNull(uri) { "uri is null." }, method, headers, body)
    }

    /**
     * The body is left out of this text.
     */
    override fun toString(): String = "HttpRequestProperties(uri=$uri, method=$method, headers=$headers)"
}
