/*
 * Exception that always carries a VastErrorType and a VastErrorCode, whichever of the three
 * constructors builds it, so handlers can branch on the failure kind.
 */
package com.naver.gfpsdk.video.internal.vast

import androidx.annotation.Keep

@Keep
class VastException : Exception {
    val errorType: VastErrorType
    val errorCode: VastErrorCode

    constructor(errorType: VastErrorType, errorCode: VastErrorCode, message: String?) : super(message) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    /**
     * With only a cause, Exception(cause) sets the message to the cause's toString().
     */
    constructor(errorType: VastErrorType, errorCode: VastErrorCode, cause: Throwable) : super(cause) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    constructor(errorType: VastErrorType, errorCode: VastErrorCode, message: String?, cause: Throwable) : super(
        message,
        cause
    ) {
        this.errorType = errorType
        this.errorCode = errorCode
    }
}
