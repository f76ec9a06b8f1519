package app.ads

import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlin.math.floor

/**
 * View 관련 확장 함수 모음
 */
interface ViewExtensions {

    val View.displayMetrics: DisplayMetrics
        get() = context.resources.displayMetrics

    val View.screenWidth: Int
        get() = displayMetrics.widthPixels

    // 화면 너비를 dp 단위로 반환
    val View.screenWidthDp: Float
        get() = pxToDp(screenWidth.toFloat())

    // GONE 상태이면 0
    val View.measuredWidthOrZero: Int
        get() = if (visibility == View.GONE) 0 else measuredWidth

    // GONE 상태이면 0
    val View.measuredHeightOrZero: Int
        get() = if (visibility == View.GONE) 0 else measuredHeight

    /**
     * Throws if the view's layout params are not MarginLayoutParams.
     */
    var View.marginLayoutParams: ViewGroup.MarginLayoutParams
        get() = layoutParams as ViewGroup.MarginLayoutParams
        set(value) {
            layoutParams = value
        }

    /**
     * The result is floored. For example, 3dp at density 2.625 is 7.875, which gives 7.
     */
    fun View.dpToPx(dp: Float): Float =
        floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics))

    fun View.dpToPxInt(dp: Float): Int =
        floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)).toInt()

    /**
     * Adding 0.5 makes pxToDpInt round to the nearest value. For example, 1080px at density 3
     * gives 360.5, which truncates to 360. The float result does not include the extra 0.5.
     */
    fun View.pxToDp(px: Float): Float = px / displayMetrics.density

    fun View.pxToDpInt(px: Float): Int = (pxToDp(px) + 0.5f).toInt()

    // 측정된 크기로 (left, top) 위치에 배치
    fun View.layoutAt(left: Int, top: Int) =
        layout(left, top, left + measuredWidthOrZero, top + measuredHeightOrZero)

    fun View.dimenPixelSize(resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    fun View.getColorCompat(resId: Int): Int = ContextCompat.getColor(context, resId)

    fun View.drawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    fun View.str(resId: Int): String = context.getString(resId)
}
