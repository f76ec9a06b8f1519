package com.naver.gfpsdk.internal.properties

import ad.mediation.BuildInfo

/**
 * The SDK's own build: its version and the server phase (dev / test / real) it was built for.
 */
data class SdkProperties(
    val sdkVersion: String = SDK_VERSION,
    val phase: String = BuildInfo.BUILD_TYPE
) {
    companion object {
        /** Version of this vendored copy of the SDK. */
        const val SDK_VERSION = "vendored"
    }
}
