package app.http

/**
 * A set of valid HTTP schemes.
 */
internal enum class HttpScheme {
    HTTP,
    HTTPS;

    companion object {
        fun isSupportedScheme(input: String?): Boolean {
            return values().find { it.name.equals(input, ignoreCase = true) } != null
        }
    }
}
