package ads.view

import android.view.View

/** Measures the view to exactly [width] x [height] pixels. */
fun View.measureExactly(width: Int, height: Int) {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
    )
}
