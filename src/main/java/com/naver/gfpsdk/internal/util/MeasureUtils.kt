/*
 * Measures a child view with the same mode on both axes, forcing a zero size for GONE children.
 */
package com.naver.gfpsdk.internal.util

import android.view.View
import android.view.View.MeasureSpec

import androidx.annotation.Keep

@Keep
object MeasureUtils {

    @JvmStatic
    fun measureExactly(child: View, width: Int, height: Int) {
        measure(child, width, height, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY)
    }

    @JvmStatic
    fun measureAtMost(child: View, width: Int, height: Int) {
        measure(child, width, height, MeasureSpec.AT_MOST, MeasureSpec.AT_MOST)
    }

    internal fun measure(child: View, w: Int, h: Int, widthMode: Int, heightMode: Int) {
        var width = w
        var height = h
        // A GONE child is given 0 in both specs whatever size was requested, so it takes no space.
        if (child.visibility == View.GONE) {
            width = 0
            height = 0
        }
        child.measure(
                MeasureSpec.makeMeasureSpec(width, widthMode),
                MeasureSpec.makeMeasureSpec(height, heightMode)
        )
    }
}
