package com.naver.gfpsdk.internal.services

import com.naver.ads.network.RequestException

/**
 * A response whose HTTP status is not a success; the status is the error code.
 */
class HttpStatusException(statusCode: Int) : RequestException(statusCode, "HTTP status $statusCode")
