package util

import app.json.Formatter

/** The Java screens' name for the app's number and dimension helper, [Formatter]. */
object DpUtil {
    @JvmStatic
    fun getInstance(): Formatter = Formatter
}
