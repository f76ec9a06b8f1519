/*
 * Describes how a call's HTTP request is built. A Factory makes a Request for an optional
 * cancellation token, and the Request yields its properties through a holder. jsonGet builds an
 * already completed holder for plain JSON GETs.
 */
package com.naver.gfpsdk.internal.services

import ad.mediation.ApiEndpoints
import android.net.Uri
import androidx.annotation.Keep
import app.http.HttpMethod
import app.task.CancellationToken
import app.task.RequestHolder
import app.tasks.CompletionSource
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.InternalGfpSdk

/**
 * What a caller sends: the request properties, which may take work to build.
 */
@Keep
interface Request {

    /**
     * The properties come inside a holder rather than directly, so building them can finish later;
     * jsonGet completes its holder before returning it.
     */
    fun getRawRequestProperties(): RequestHolder<HttpRequestProperties>

    interface Factory {
        // Makes a new Request for each call, so each call can carry its own cancellation token,
        // which may be null.
        fun create(cancellationToken: CancellationToken?): Request
    }

    companion object {
        /** GET <ad server>/<path> with the query, asking for JSON. */
        fun jsonGet(path: String, vararg query: Pair<String, String?>): RequestHolder<HttpRequestProperties> =
            CompletionSource<HttpRequestProperties>().apply {
                // appendPath encodes the path as a single segment, so "adcall" becomes the base
                // URL plus "/adcall".
                val uri = Uri.parse(ApiEndpoints.getBaseUrl()).buildUpon().appendPath(path)
                // Parameters are appended in the order given, and a repeated name is added again
                // rather than replacing the earlier one.
                query.forEach { (name, value) -> uri.appendQueryParameter(name, value) }
                // The holder is completed right here, and the User-Agent is read anew each time
                // the properties are built.
                setResult(
                    HttpRequestProperties.Builder()
                        .uri(uri.build())
                        .method(HttpMethod.GET)
                        .headers("User-Agent" to InternalGfpSdk.userProperties.userAgent, "Accept" to "application/json")
                        .build()
                )
            }
    }
}
