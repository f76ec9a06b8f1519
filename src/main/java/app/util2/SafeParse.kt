@file:JvmName("SafeParse")

package app.util2

/** The call forms of the String parsers that take a nullable value (CommentMapper): null or unparsable gives 0 / false. */
fun toLongSafe(value: String?): Long = value?.toLongSafe() ?: 0L

fun toBooleanSafe(value: String?): Boolean = value?.toBooleanSafe() ?: false
