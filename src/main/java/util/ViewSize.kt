/*
 * Converts between dp and pixels with the context's display metrics.
 */
package util

import android.content.Context
import android.util.TypedValue

fun dpToPx(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/**
 * toInt truncates: 1.5 dp at density 2.625 gives 3.94 px, so 3.
 */
fun dpToPxInt(context: Context, dp: Float): Int = dpToPx(context, dp).toInt()

fun pxToDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

/** The color a "#rrggbb" / "#aarrggbb" string names. */
fun String.toColor(): Int = android.graphics.Color.parseColor(this)
