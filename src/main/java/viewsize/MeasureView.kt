package viewsize

import android.view.View
import android.view.View.MeasureSpec

/**
 * Measures the view at exactly this size. A negative size (a layout param's WRAP_CONTENT or
 * MATCH_PARENT) lets the view take its own size.
 */
fun measureView(view: View, width: Int, height: Int) {
    view.measure(spec(width, MeasureSpec.EXACTLY), spec(height, MeasureSpec.EXACTLY))
}

private fun spec(size: Int, mode: Int): Int =
    if (size < 0) MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) else MeasureSpec.makeMeasureSpec(size, mode)
