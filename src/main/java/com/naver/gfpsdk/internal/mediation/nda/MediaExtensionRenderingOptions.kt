/*
 * Bundles a resolved theme, optional rich media options and a max-height policy. The policy
 * defaults to one shared DefaultConfigPolicy, which Java callers can read statically, along with
 * Int.MAX_VALUE as an unlimited height.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdConfig
import ad.mediation.DefaultConfigPolicy
import ad.mediation.ThemeMode

data class MediaExtensionRenderingOptions @JvmOverloads constructor(
    val resolvedTheme: ThemeMode,
    val richMediaRenderingOptions: RichMediaRenderingOptions? = null,
    val maxHeightProvider: AdConfig.ConfigPolicy = DEFAULT_MAX_HEIGHT_PROVIDER,
) {
    companion object {
        private val DEFAULT_MAX_HEIGHT_PROVIDER: AdConfig.ConfigPolicy = DefaultConfigPolicy()

        @JvmStatic
        val defaultMaxHeightProvider: AdConfig.ConfigPolicy
            get() = DEFAULT_MAX_HEIGHT_PROVIDER

        @JvmStatic
        val unlimitedMaxHeight: Int
            get() = Int.MAX_VALUE
    }
}
