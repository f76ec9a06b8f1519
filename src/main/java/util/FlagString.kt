package util

/** "1" for true, "0" for false, as URL macros and query flags take it. */
fun Boolean.toFlagString(): String = if (this) "1" else "0"
