package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep
import com.naver.ads.network.raw.HttpHeaders
import app.http.HttpResponse

/**
 * [Response] is used by callers to process the HTTP response.
 *
 * @see Caller
 */
@Keep
data class Response<T>
/**
 * Constructor
 *
 * @param rawResponse must be non-null
 */(val body:T, val rawResponse:HttpResponse) {
    /**
     * Both values are read once from rawResponse, when the Response is constructed.
     */
    val statusCode:Int = rawResponse.statusCode
    val headers: HttpHeaders? = rawResponse.headers
}
