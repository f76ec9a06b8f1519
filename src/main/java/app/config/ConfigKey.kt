package app.config

import app.diagnostics.BooleanPreference
import app.diagnostics.StringPreference

/**
 * A setting of the ad SDK, read from the app's meta-data, the SDK's preferences or the extras an
 * initializer hands over, in the order its flags give (1 meta-data, 2 preferences, 4 extras); the
 * policy says when the value found is stored.
 */
interface ConfigKey<T> {
    val value: T

    companion object FACTORY {
        @JvmStatic
        fun ofString(key: String, defaultValue: String, flags: Int, policy: Int): ConfigKey<String> =
            StringPreference(key, defaultValue, flags, policy)

        @JvmStatic
        fun ofBoolean(key: String, defaultValue: Boolean, flags: Int, policy: Int): ConfigKey<Boolean> =
            BooleanPreference(key, defaultValue, flags, policy)
    }
}
