/*
 * Immutable Meta options holding only a test-mode flag, created through Builder, where the flag
 * defaults to false.
 */
package com.naver.gfpsdk.mediation

class FanProviderOptions private constructor(val isTestMode: Boolean) : GfpProviderOptions {
    override val providerType = ProviderType.FAN

    class Builder {
        private var testMode: Boolean = false

        fun setTestMode(testMode: Boolean): Builder = apply { this.testMode = testMode }

        fun build(): FanProviderOptions = FanProviderOptions(testMode)
    }
}
