/*
 * Default methods for working with views. They convert between dp and pixels through the view's
 * display metrics, measure a view exactly, look up resources by id, and read a view's measured or
 * visible size.
 */
package app.ads;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

public interface ViewMetrics {
    /** Measures the view at exactly this size (used from the owner's onMeasure). */
    default void setSize(final View view, int width, int height) {
        com.naver.gfpsdk.internal.util.MeasureUtils.measureExactly(view, width, height);
    }

    default float dpToPx(final View view, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(view));
    }

    default int dpToPxInt(final View view, float dp) {
        // The cast truncates toward zero. At density 1.5, 3 dp is 4.5 px, which gives 4 here,
        // while dpToPxRounded gives 5.
        return (int) dpToPx(view, dp);
    }

    default int dpToPxRounded(final View view, int dp) {
        return Math.round(dpToPx(view, dp));
    }

    default float pxToDp(final View view, float px) {
        // Inverse of dpToPx: 300 px at density 2.0 is 150 dp.
        return px / getDisplayMetrics(view).density;
    }

    default int pxToDpInt(final View view, int px) {
        return Math.round(pxToDp(view, px));
    }

    default DisplayMetrics getDisplayMetrics(final View view) {
        return view.getResources().getDisplayMetrics();
    }

    default String getResourceName(final View view, int resourceId) {
        return view.getResources().getResourceEntryName(resourceId);
    }

    default Drawable loadDrawable(final View view, int resourceId) {
        return ContextCompat.getDrawable(view.getContext(), resourceId);
    }

    /**
     * Returns the measured size, not the laid-out size, so it reflects the last measure pass.
     */
    default int getWidth2(final View view) {
        return view.getMeasuredWidth();
    }

    default int getHeight2(final View view) {
        return view.getMeasuredHeight();
    }

    default int getVisibleWidth(final View view) {
        Rect visible = new Rect();
        // getGlobalVisibleRect fills the rect with the part of the view visible on screen. When no
        // part is visible it returns false, and the width counts as 0.
        return view.getGlobalVisibleRect(visible) ? visible.width() : 0;
    }
}
