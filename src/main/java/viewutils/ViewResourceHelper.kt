/*
 * Gives any implementing class extension functions on View that read colors, drawables, dimensions
 * and strings through the view's context or resources, and turn dp into pixels.
 */
package viewutils

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Resource lookups for a view that implements it, through the view's own context.
 */
interface ViewResourceHelper {
    fun View.getColorCompat(@ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

    fun View.getDrawableCompat(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    fun View.getDimensionPixelSize(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)

    fun View.getString(@StringRes resId: Int): String = resources.getString(resId)

    /**
     * applyDimension multiplies dp by displayMetrics.density without rounding, so 16 dp at a
     * density of 2.0 gives 32.0 pixels.
     */
    fun View.dpToPixelsFloat(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}
