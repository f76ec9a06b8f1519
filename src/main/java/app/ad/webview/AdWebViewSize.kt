/*
 * Converts a width and height given in dp into pixel layout values, turning any negative dimension
 * into MATCH_PARENT.
 */
package app.ad.webview

import android.content.Context
import android.view.ViewGroup
import util.DisplayUtils

data class AdWebViewSize(val width: Int, val height: Int) {
    fun getWidthPx(context: Context): Int =
        if (width < 0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            DisplayUtils.dpToPx(context, width)
        }

    fun getHeightPx(context: Context): Int =
        if (height < 0) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            DisplayUtils.dpToPx(context, height)
        }
}
