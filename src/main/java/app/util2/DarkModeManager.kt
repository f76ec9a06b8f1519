/*
 * Keeps app-wide theme state: a stored dark-mode preference under DARK_MODE_KEY, two in-memory
 * values, nightMode and darkModeOverride, that are only stored and returned here, and helpers that
 * read or set AppCompatDelegate's default night mode. applyDarkModePreference is the step that
 * turns the stored preference into the active mode.
 */
package app.util2

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.PowerManager
import androidx.appcompat.app.AppCompatDelegate
import app.prefs2.PrefsManager
import com.quavalio.podbbang.PbApplication
import log.AppLog

object DarkModeManager {
    private var nightMode = -1
    private var darkModeOverride = false

    fun getNightMode() = nightMode
    fun hasDarkModePreference() = PrefsManager.getInstance().contains("DARK_MODE_KEY")
    /**
     * Reads false when the key is absent, while applyDarkModePreference treats an absent key as
     * dark; hasDarkModePreference tells the two cases apart.
     */
    fun isDarkModePreferred(): Boolean = PrefsManager.getInstance().getBoolean("DARK_MODE_KEY", false)
    fun isDarkModeOverride() = darkModeOverride
    /**
     * Compares only the app default, so MODE_NIGHT_FOLLOW_SYSTEM gives false even while the system
     * is dark.
     */
    fun isNightModeActive() = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    fun setNightMode(nightMode: Int) {
        this.nightMode = nightMode
    }

    fun setDarkModeOverride(theme: Boolean) {
        darkModeOverride = theme
    }

    fun setDarkModePreference(isDark: Boolean) {
        PrefsManager.getInstance().putBoolean2("DARK_MODE_KEY", isDark)
    }

    fun applyLightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    fun applyDarkModePreference() {
        if (PrefsManager.getInstance().getBoolean("DARK_MODE_KEY", true)) {
            // The current default is compared first so setDefaultNightMode runs only when the mode
            // actually changes.
            if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        } else {
            if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    @Suppress("DEPRECATION")
    fun isPowerSaveMode2(): Boolean {
        // From Android 10 on, the result is whether the current configuration's UI mode is night,
        // not the power-saver state; only older versions query PowerManager.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val config = PbApplication.appContext.resources.configuration
            (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        } else {
            val powerManager = PbApplication.instance.getSystemService(Context.POWER_SERVICE) as PowerManager
            AppLog.logDebug("isPowerSaveMode(" + powerManager.isPowerSaveMode + ")")
            powerManager.isPowerSaveMode
        }
    }

}
