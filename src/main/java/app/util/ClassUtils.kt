package app.util

object ClassUtils {
    /** Whether the named class can be loaded, so optional libraries are used only when present. */
    @JvmStatic
    fun isClassAvailable(name: String): Boolean =
        try {
            Class.forName(name)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
}
