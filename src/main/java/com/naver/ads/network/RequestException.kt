package com.naver.ads.network

/**
 * The server answered a request with an error; [errorCode] is what it returned.
 */
open class RequestException(val errorCode: Int, message: String? = null) : Exception(message)
