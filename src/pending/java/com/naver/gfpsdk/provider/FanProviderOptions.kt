package com.naver.gfpsdk.provider

/**
 * Options for the FAN provider.
 *
 * @param isTestMode Whether test mode is enabled.
 */
class FanProviderOptions private constructor(val isTestMode: Boolean): GfpProviderOptions {

    override val providerType = ProviderType.FAN

    /**
     * Test mode stays false unless set. FanUtils.isTestMode also falls back to false when no FAN
     * options are registered.
     */
    class Builder {
        private var isTestMode: Boolean = false

        fun setTestMode(isTestMode: Boolean) = apply { this.isTestMode = isTestMode }

        fun build() = FanProviderOptions(isTestMode)
    }
}
