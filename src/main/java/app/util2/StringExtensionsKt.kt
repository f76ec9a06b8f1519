/*
 * String extensions: toEditable wraps the text in a new Editable, and the parse helpers return 0,
 * 0L or false instead of throwing on text that does not parse.
 */
package app.util2

import android.text.Editable

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
fun String.toIntSafe(): Int {
    return try {
        this.toInt()
    } catch (e: Exception) {
        0
    }
}

fun String.toLongSafe(): Long {
    return try {
        this.toLong()
    } catch (e: Exception) {
        0L
    }
}

fun String.toBooleanSafe(): Boolean {
    return try {
        this.toBoolean()
    } catch (e: Exception) {
        false
    }
}
