/*
 * Holds the NDA provider settings, a theme and an out-stream video cache size in megabytes, built
 * through Builder. Unset builder values default to ThemeMode.LIGHT and -1. instance looks up the
 * options registered for NDA through AdSdk's analytics object.
 */
package com.naver.gfpsdk.mediation

import ad.mediation.AdSdk
import ad.mediation.AdapterProvider
import ad.mediation.ThemeMode

class NdaProviderOptions(
    val theme: AdapterProvider,
    val outStreamVideoCacheSizeMb: Int
) : GfpProviderOptions {
    override val providerType = ProviderType.NDA

    class Builder {
        private var theme: AdapterProvider = ThemeMode.LIGHT
        /**
         * Stays -1 unless setOutStreamVideoCacheSizeMb is called.
         */
        private var outStreamVideoCacheSizeMb = -1

        fun setTheme(theme: AdapterProvider) = apply {
            this.theme = theme
        }

        /**
         * Any Int is accepted, including zero and negatives, because no range check is made.
         */
        fun setOutStreamVideoCacheSizeMb(mb: Int) = apply {
            this.outStreamVideoCacheSizeMb = mb
        }

        /**
         * Each call creates a new options object from the current builder values, so the builder
         * can be reused.
         */
        fun build() = NdaProviderOptions(theme, outStreamVideoCacheSizeMb)
    }

    companion object {
        /**
         * Null if the options registered for NDA are missing or are not NdaProviderOptions.
         */
        @JvmStatic
        val instance: NdaProviderOptions?
            get() = AdSdk.getAnalytics().getProviderOptions(ProviderType.NDA) as? NdaProviderOptions
    }
}
