/*
 * Immutable options that carry a Unity test-mode flag and report the UNITY provider type. They are
 * created only through Builder.
 */
package com.naver.gfpsdk.mediation

public class UnityProviderOptions private constructor(
    public val isTestMode: Boolean
) : GfpProviderOptions {
    override val providerType: ProviderType = ProviderType.UNITY

    public class Builder {
        /**
         * Stays false unless setTestMode is called before build.
         */
        private var testMode: Boolean = false
        public fun setTestMode(testMode: Boolean): Builder {
            this.testMode = testMode
            return this
        }

        public fun build(): UnityProviderOptions = UnityProviderOptions(testMode)
    }
}
