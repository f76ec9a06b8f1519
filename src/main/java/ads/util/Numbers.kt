package ads.util

/** [value], raised to [minimum] when smaller. */
fun atLeast(minimum: Int, value: Int): Int = maxOf(minimum, value)
