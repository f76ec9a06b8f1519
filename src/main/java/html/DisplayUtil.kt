package html

import app.json.Formatter

/** The Java screens' name for the app's text and time helper, [Formatter]. */
object DisplayUtil {
    @JvmStatic
    fun getInstance(): Formatter = Formatter
}
