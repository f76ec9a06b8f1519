package ad.mediation

import android.content.Context
import android.content.res.Configuration

/**
 * Tells whether a theme draws the ad dark: DARK always, LIGHT never, SYSTEM when the context's
 * configuration is in night mode.
 */
object ClickableViewFinder {

    @JvmStatic
    fun isDarkMode(theme: ThemeMode, context: Context): Boolean = when (theme) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM ->
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    fun ThemeMode.isDarkTheme(context: Context): Boolean = isDarkMode(this, context)
}
