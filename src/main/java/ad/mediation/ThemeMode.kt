/*
 * Lists the theme modes, each with a lowercase label. fromValue matches a label ignoring case and
 * returns null for null or unknown input. Each mode acts as its own adapter.
 */
package ad.mediation

enum class ThemeMode(private val label: String) : AdapterProvider {
    SYSTEM("system"),
    LIGHT("light"),
    DARK("dark");

    fun getValue(): String {
        return label
    }

    override fun getAdapter(): ThemeMode = this

    companion object {

        fun fromValue(value: String?): ThemeMode? {
            for (themeMode in values()) {
                if (themeMode.getValue().equals(value, ignoreCase = true)) {
                    return themeMode
                }
            }
            return null
        }
    }

}
