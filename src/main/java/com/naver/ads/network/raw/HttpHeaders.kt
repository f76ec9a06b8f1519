package com.naver.ads.network.raw

/**
 * The headers of a request or response: names in the order added, each with its values.
 */
class HttpHeaders {
    private val values: MutableMap<String, MutableList<String>> = LinkedHashMap()

    /** Adds [value] under [name], after any values the name already has. */
    fun add(name: String, value: String): HttpHeaders {
        values.getOrPut(name) { mutableListOf() }.add(value)
        return this
    }

    /** The first value of [name], matched without regard to case. */
    fun get(name: String): String? =
        values.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()

    /** Each name with each of its values. */
    fun forEach(action: (String, String) -> Unit) {
        values.forEach { (name, list) -> list.forEach { action(name, it) } }
    }

    override fun equals(other: Any?): Boolean = other is HttpHeaders && values == other.values

    override fun hashCode(): Int = values.hashCode()

    override fun toString(): String = "HttpHeaders($values)"
}
