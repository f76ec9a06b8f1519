/*
 * A String flag that reads its value from SharedPreferences, intent extras or a metadata Bundle,
 * falling back to defaultValue when the key is missing, and writes it back to SharedPreferences.
 */
package app.diagnostics

import android.content.SharedPreferences
import android.os.Bundle

internal class StringPreference(
    key: String,
    defaultValue: String,
    flags: Int,
    policy: Int,
) : NasFlags.Flag<String>(key, defaultValue, flags, policy) {

    override fun writePreference(
        sharedPreferences: SharedPreferences,
        value: String,
    ) {
        sharedPreferences.edit()
            .putString(key, value)
            .apply()
    }

    override fun readPreference(sharedPreferences: SharedPreferences): String {
        // getString can still return null for a stored null, so the elvis keeps the non-null
        // return type.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun readExtras(extras: Bundle): String {
        return extras.getString(key, defaultValue)
    }

    override fun readMetaData(metadata: Bundle): String {
        return metadata.getString(key, defaultValue)
    }
}
