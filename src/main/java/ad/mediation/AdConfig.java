package ad.mediation;

import androidx.annotation.NonNull;

/**
 * This is a class for setting the configuration of the mediation.
 */
public class AdConfig {

    public final ConfigPolicy policy;
    public final AdapterProvider adapterProvider;
    public final int loadCount;
    public final int timeout;
    public final boolean enabled;
    public final boolean extraEnabled;

    /**
     * Every builder field is copied here, so changing the builder afterwards does not affect this
     * config.
     */
    public AdConfig(@NonNull Builder builder) {
        adapterProvider = Builder.getAdapterProvider(builder);
        loadCount = Builder.getLoadCount(builder);
        timeout = Builder.getTimeout(builder);
        enabled = Builder.isEnabled(builder);
        extraEnabled = Builder.isExtraEnabled(builder);
        policy = Builder.getPolicy(builder);
    }

    public int getLoadCount() {
        return loadCount;
    }

    /**
     * Return the policy to control mediation setting.
     *
     * @return the policy
     */
    @NonNull
    public ConfigPolicy getPolicy() {
        return policy;
    }

    public int getTimeout() {
        return timeout;
    }

    public AdapterProvider getAdapterProvider() {
        return adapterProvider;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExtraEnabled() {
        return extraEnabled;
    }

    public interface ConfigPolicy {
    }

    /**
     * Builder for {@link AdConfig}.
     */
    public static final class Builder {

        /**
         * Fields are public, so they can be set without setters; adapterProvider and timeout have
         * no setter and keep null and -1 unless assigned directly.
         */
        public ConfigPolicy policy;
        public AdapterProvider adapterProvider;
        public int loadCount;
        public int timeout;
        public boolean enabled;
        public boolean extraEnabled;

        /**
         * Defaults: one load, timeout -1, both flags off, and a DefaultConfigPolicy.
         */
        public Builder() {
            loadCount = 1;
            timeout = -1;
            enabled = false;
            extraEnabled = false;
            policy = new DefaultConfigPolicy();
        }

        /**
         * Set the enabled flag.
         *
         * @param enabled the flag value
         * @return This object for chaining.
         */
        @NonNull
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Set the load count.
         *
         * @param loadCount the load count
         * @return This object for chaining.
         */
        @NonNull
        public Builder setLoadCount(int loadCount) {
            // No range check: zero or negative load counts are stored as given.
            this.loadCount = loadCount;
            return this;
        }

        /**
         * Set the extra enabled flag.
         *
         * @param extraEnabled the flag value
         * @return This object for chaining.
         */
        @NonNull
        public Builder setExtraEnabled(boolean extraEnabled) {
            this.extraEnabled = extraEnabled;
            return this;
        }

        /**
         * Build the config.
         *
         * @return the config built from this builder.
         */
        @NonNull
        public AdConfig build() {
            // Each call builds a new config from the current builder values.
            return new AdConfig(this);
        }

        public static AdapterProvider getAdapterProvider(Builder builder) {
            return builder.adapterProvider;
        }

        public static int getLoadCount(Builder builder) {
            return builder.loadCount;
        }

        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static boolean isExtraEnabled(Builder builder) {
            return builder.extraEnabled;
        }

        public static ConfigPolicy getPolicy(Builder builder) {
            return builder.policy;
        }
    }
}
