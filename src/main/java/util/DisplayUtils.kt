package util

import android.app.Activity
import android.content.Context
import android.util.TypedValue

/**
 * dp to pixel conversion and the screen size, for layouts sized in code.
 */
object DisplayUtils {
    @JvmStatic
    fun getInstance(): DisplayUtils = this

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = dpToPx(dp.toFloat(), context)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPx(dp.toFloat(), context)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Width and height of the activity's screen in pixels. */
    fun getScreenSize(activity: Activity): IntArray = intArrayOf(getScreenWidth(activity), getScreenHeight(activity))
}
