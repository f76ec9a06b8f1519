package ad.click

import android.content.Context

/**
 * Handles an ad's click: opens the first of the given click-through URLs it can, and tells
 * whether one was opened.
 */
interface ClickHandler {
    fun handleClick(context: Context, vararg urls: String): Boolean
}
