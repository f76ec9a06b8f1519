package com.naver.gfpsdk.internal.properties

import ad.click.ClickHandler
import ad.click.DefaultClickHandler
import ad.mediation.BuildInfo
import com.naver.gfpsdk.mediation.GfpProviderOptions
import com.naver.gfpsdk.mediation.ProviderType

/**
 * The SDK's own build: its version and the server phase (dev / test / real) it was built for, and
 * the click handler ads use when their request brings none.
 */
data class SdkProperties(
    val sdkVersion: String = SDK_VERSION,
    val phase: String = BuildInfo.BUILD_TYPE,
    val clickHandler: ClickHandler = DefaultClickHandler(),
    /** Load timeouts the mediators use when their request sets none. */
    val defaultTimeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
    val defaultBannerTimeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
    /** The publisher's options per ad network (none unless set). */
    val providerOptionsSet: Set<GfpProviderOptions> = emptySet(),
    /** Partner name the SDK's OMID sessions are opened under. */
    val omidPartnerName: String = OMID_PARTNER_NAME,
    /** Whether the networks' video ads play muted. */
    val isMuted: Boolean = false
) {
    fun getProviderOptions(providerType: ProviderType): GfpProviderOptions? =
        providerOptionsSet.firstOrNull { it.providerType == providerType }

    companion object {
        /** Version of this vendored copy of the SDK. */
        const val SDK_VERSION = "vendored"
        const val DEFAULT_TIMEOUT_MILLIS = 60_000L
        const val OMID_PARTNER_NAME = "Examplevendor"
    }
}
