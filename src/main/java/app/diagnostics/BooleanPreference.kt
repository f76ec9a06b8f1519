/*
 * A Boolean flag that reads its value from SharedPreferences, intent extras or a metadata Bundle,
 * falling back to defaultValue when the key is missing, and writes it back to SharedPreferences.
 */
package app.diagnostics

import android.content.SharedPreferences
import android.os.Bundle

internal class BooleanPreference(
    key: String,
    defaultValue: Boolean,
    flags: Int,
    policy: Int,
) : NasFlags.Flag<Boolean>(key, defaultValue, flags, policy) {

    /**
     * apply() queues the disk write in the background, so this returns before the write finishes
     * and reports no failure.
     */
    override fun writePreference(preferences: SharedPreferences, value: Boolean) {
        preferences.edit()
            .putBoolean(key, value)
            .apply()
    }

    override fun readPreference(sharedPreferences: SharedPreferences): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun readExtras(extras: Bundle): Boolean {
        return extras.getBoolean(key, defaultValue)
    }

    override fun readMetaData(metadata: Bundle): Boolean {
        return metadata.getBoolean(key, defaultValue)
    }
}
