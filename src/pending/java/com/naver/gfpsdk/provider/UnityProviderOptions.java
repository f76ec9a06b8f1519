/*
 * Immutable Unity provider options built through Builder, carrying only a test-mode flag that is
 * off by default and identifying the UNITY provider type.
 */
package com.naver.gfpsdk.provider;

public final class UnityProviderOptions implements GfpProviderOptions {
    final boolean isTestMode;

    private UnityProviderOptions(Builder builder) {
        // The builder's flag is copied at build time, so later setTestMode calls on the builder do
        // not change options already built.
        this.isTestMode = builder.isTestMode;
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.UNITY;
    }

    public boolean isTestMode() {
        return isTestMode;
    }

    public static final class Builder {

        private boolean isTestMode = false;

        public Builder() {
        }

        public UnityProviderOptions build() {
            return new UnityProviderOptions(this);
        }

        /**
         * UnityAds-TestMode
         */
        public Builder setTestMode(boolean isTestMode) {
            this.isTestMode = isTestMode;
            return this;
        }
    }
}
