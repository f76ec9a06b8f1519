package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep
import com.naver.gfpsdk.internal.network.HttpHeaders
import com.naver.gfpsdk.internal.network.NativeSimpleAdController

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
 */(val body:T, val rawResponse:NativeSimpleAdController) {
    /**
     * Both values are read once from rawResponse, when the Response is constructed.
     */
    val statusCode:Int = rawResponse.statusCode
    val headers: HttpHeaders? = rawResponse.headers
}
