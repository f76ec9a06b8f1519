package app.ads;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Helpers that take a view as context for sizing, dp and pixel conversion, and resource lookup.
 */
public interface ViewMetrics {
    void setSize(final View view, int width, int height);

    float dpToPx(final View view, float dp);

    int dpToPxInt(final View view, float dp);

    int dpToPxRounded(final View view, int dp);

    float pxToDp(final View view, float px);

    int pxToDpInt(final View view, int px);

    DisplayMetrics getDisplayMetrics(final View view);

    String getResourceName(final View view, int resourceId);

    Drawable loadDrawable(final View view, int resourceId);

    int getWidth2(final View view);

    int getHeight2(final View view);

    int getVisibleWidth(final View view);
}
