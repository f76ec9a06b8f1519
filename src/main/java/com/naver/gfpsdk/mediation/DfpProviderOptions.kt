/*
 * Immutable DFP provider options whose only setting, test mode, is set through Builder and is
 * false by default.
 */
package com.naver.gfpsdk.mediation

class DfpProviderOptions private constructor(
    val isTestMode: Boolean
) : GfpProviderOptions {

    override val providerType = ProviderType.DFP

    class Builder {

        private var testMode = false

        fun setTestMode(testMode: Boolean) = apply {
            this.testMode = testMode
        }

        fun build() = DfpProviderOptions(testMode)
    }
}
