/*
 * Holds DFP provider options, currently just a test-mode flag, and can only be created through the
 * Builder, which defaults test mode to off and returns itself for chaining.
 */
package com.naver.gfpsdk.provider

class DfpProviderOptions private constructor(val isTestMode: Boolean) : GfpProviderOptions {
    override val providerType = ProviderType.DFP

    class Builder {
        private var isTestMode: Boolean = false

        /**
         * Set testMode
         * @default false
         */
        fun setTestMode(isTestMode: Boolean): Builder {
            this.isTestMode = isTestMode
            return this
        }

        fun build(): DfpProviderOptions {
            return DfpProviderOptions(isTestMode)
        }
    }
}
