package app.config

import android.content.Context
import app.diagnostics.NasFlags

/**
 * Loads the sources the [ConfigKey]s read: the app's meta-data and the SDK's preferences.
 */
object ConfigKeyLoader {
    @JvmStatic
    fun load(context: Context) {
        NasFlags.initialize(context)
    }
}
