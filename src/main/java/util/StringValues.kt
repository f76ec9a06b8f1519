package util

/**
 * Text read from XML: surrounding white space dropped; an empty value is no value.
 */
object StringValues {
    @JvmStatic
    fun normalize(value: String?): String? = value?.trim()?.ifEmpty { null }
}
