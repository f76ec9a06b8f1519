package ad.mediation;

import android.graphics.drawable.Drawable;

/** Sizes of an image asset, read from its drawable (0 while it has none). */
public final class SizedDrawableHelper {
    private SizedDrawableHelper() {}

    public static int widthOf(SizedDrawable image) {
        Drawable drawable = image.getDrawable();
        return drawable != null ? drawable.getIntrinsicWidth() : 0;
    }

    public static int heightOf(SizedDrawable image) {
        Drawable drawable = image.getDrawable();
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    /** The size asked for is the image's own. */
    public static int requiredWidthOf(SizedDrawable image) {
        return widthOf(image);
    }

    public static int requiredHeightOf(SizedDrawable image) {
        return heightOf(image);
    }
}
