package util

import android.content.Context
import android.util.TypedValue
import android.view.View

fun dpToPx(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

fun dpToPxInt(context: Context, dp: Float): Int = dpToPx(context, dp).toInt()

fun pxToDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

/** The color a "#rrggbb" / "#aarrggbb" string names. */
fun String.toColor(): Int = android.graphics.Color.parseColor(this)

/** Measures the view within at most this width and height, so it takes its own size up to them. */
fun View.setLayoutSize(maxWidth: Int, maxHeight: Int) {
    measure(
        View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST),
    )
}
