package app.config

import android.content.SharedPreferences
import android.os.Bundle
import app.diagnostics.NasFlags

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
            object : NasFlags.Flag<String>(key, defaultValue, flags, policy) {
                override fun writePreference(prefs: SharedPreferences, value: String) =
                    prefs.edit().putString(key, value).apply()

                override fun readPreference(prefs: SharedPreferences): String = prefs.getString(key, defaultValue) ?: defaultValue

                override fun readExtras(extras: Bundle): String = extras.getString(key, defaultValue)

                override fun readMetaData(metaData: Bundle): String = metaData.get(key)?.toString() ?: defaultValue
            }

        @JvmStatic
        fun ofBoolean(key: String, defaultValue: Boolean, flags: Int, policy: Int): ConfigKey<Boolean> =
            object : NasFlags.Flag<Boolean>(key, defaultValue, flags, policy) {
                override fun writePreference(prefs: SharedPreferences, value: Boolean) =
                    prefs.edit().putBoolean(key, value).apply()

                override fun readPreference(prefs: SharedPreferences): Boolean = prefs.getBoolean(key, defaultValue)

                override fun readExtras(extras: Bundle): Boolean = extras.getBoolean(key, defaultValue)

                override fun readMetaData(metaData: Bundle): Boolean = metaData.getBoolean(key, defaultValue)
            }
    }
}
