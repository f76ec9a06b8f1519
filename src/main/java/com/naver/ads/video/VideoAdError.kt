package com.naver.ads.video

import ads.video.ErrorCode

/** A video ad failure with its [ErrorCode]. */
abstract class VideoAdError(
    val errorCode: ErrorCode,
    message: String?,
    cause: Throwable? = null,
) : Exception(message, cause)

/** Loading or parsing the VAST failed. */
class VideoAdLoadError(errorCode: ErrorCode, message: String?, cause: Throwable? = null) :
    VideoAdError(errorCode, message, cause) {
    constructor(errorCode: ErrorCode, cause: Throwable) : this(errorCode, cause.message, cause)
}

/** Playing the ad media failed. */
class VideoAdPlayError(errorCode: ErrorCode, message: String?, cause: Throwable? = null) :
    VideoAdError(errorCode, message, cause) {
    constructor(errorCode: ErrorCode, cause: Throwable) : this(errorCode, cause.message, cause)
}
