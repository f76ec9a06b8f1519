package util

/** String clean-up for values read from documents. */
object StringValues {
    /** The value with surrounding whitespace removed, or null when nothing is left. */
    @JvmStatic
    fun normalize(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }
}
