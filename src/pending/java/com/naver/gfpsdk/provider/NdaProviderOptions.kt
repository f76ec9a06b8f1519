package com.naver.gfpsdk.provider

import ad.mediation.ThemeMode as GfpTheme

/**
 * Represents the [GfpProviderOptions] for the [ProviderType.NDA] provider.
 *
 * This class provides options specific to the [ProviderType.NDA] provider,
 * such as setting the [GfpTheme] for the ad view.
 */
class NdaProviderOptions(override val theme: GfpTheme) : NdaProviderOptionsBase() {

    /**
     * Lets build() create the options from the builder's current theme.
     */
    private constructor(builder: Builder) : this(builder.theme)

    class Builder {
        // LIGHT is used when setTheme() is never called.
        internal var theme: GfpTheme = GfpTheme.LIGHT

        fun build(): NdaProviderOptions {
            return NdaProviderOptions(this)
        }

        /**
         * Sets the theme for the [NdaProviderOptions].
         *
         * @param theme
         *  The [GfpTheme] to be set.
         *
         * @return
         *  The [Builder] instance.
         */
        fun setTheme(theme: GfpTheme): Builder {
            this.theme = theme
            return this
        }
    }
}
