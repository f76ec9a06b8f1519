/*
 * Holds fixed styling values for a native ad background: color, alpha, corner radius, four margins
 * and a maximum width. Callers set values on Builder, whose fields start at fixed defaults, then
 * call build, which copies the current fields into a new option. The constructor is internal, so
 * code outside the module reaches it only through Builder.
 */
package com.naver.gfpsdk

import android.graphics.Color
import androidx.annotation.Keep

@Keep
class GfpNativeBackgroundOption internal constructor(
    val backgroundColor: Int,
    val backgroundAlpha: Float,
    val backgroundRadius: Float,
    val leftMargin: Int,
    val topMargin: Int,
    val rightMargin: Int,
    val bottomMargin: Int,
    val maxWidth: Int) {

    @Keep
    class Builder {
        private var backgroundColor = Color.parseColor(DEF_BG_COLOR)
        private var backgroundAlpha = 0.65f
        private var backgroundRadius = 10.0f
        private var leftMargin = 8
        private var topMargin = 0
        private var rightMargin = 8
        private var bottomMargin = 0
        private var maxWidth = 414

        /**
         * A string that Color.parseColor rejects, such as "blue-ish", falls back to DEF_BG_COLOR
         * instead of throwing, so any color set earlier is lost.
         */
        fun backgroundColor(backgroundColor: String) = apply {
            try {
                this.backgroundColor = Color.parseColor(backgroundColor)
            } catch (exception: Exception) {
                this.backgroundColor = Color.parseColor(DEF_BG_COLOR);
            } }
        /**
         * Alpha, radius, margins and width are stored without any range checks.
         */
        fun backgroundAlpha(backgroundAlpha: Float) = apply { this.backgroundAlpha = backgroundAlpha }
        fun backgroundRadius(backgroundRadius: Float) = apply { this.backgroundRadius = backgroundRadius }
        fun margins(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) = apply {
            this.leftMargin = leftMargin
            this.topMargin = topMargin
            this.rightMargin = rightMargin
            this.bottomMargin = bottomMargin
        }
        fun maxWidth(maxWidth: Int) = apply { this.maxWidth = maxWidth }

        fun build(): GfpNativeBackgroundOption =
                GfpNativeBackgroundOption(
                        backgroundColor,
                        backgroundAlpha,
                        backgroundRadius,
                        leftMargin,
                        topMargin,
                        rightMargin,
                        bottomMargin,
                        maxWidth
                )
    }

    companion object {
        const val DEF_BG_COLOR: String = "#F5F6F8"
    }
}
