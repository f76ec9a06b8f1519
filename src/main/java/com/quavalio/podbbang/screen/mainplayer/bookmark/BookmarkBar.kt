/*
 * Draws a set of drawables spread across the view's width, each placed at a position proportional
 * to its key divided by max within the padded width, and centred vertically at its own intrinsic
 * size.
 */
package com.quavalio.podbbang.screen.mainplayer.bookmark

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

class BookmarkBar(context: Context, attrs: AttributeSet?): View(context, attrs) {

    val markDrawables = HashMap<Int, Drawable>()

    var max = 100

    private fun drawMark(drawable: Drawable, canvas: Canvas, xPosition: Int) {
        // Centres the drawable on xPosition, so a 20px-wide drawable at x = 100 spans 90 to 110.
        val left = xPosition - (drawable.intrinsicWidth / 2)
        val top = (height - drawable.intrinsicHeight) / 2

        drawable.setBounds(left, top, left + drawable.intrinsicWidth, top + drawable.intrinsicHeight)
        drawable.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val progressWidth = width - paddingLeft - paddingRight

        markDrawables.forEach {
            // Mark position is proportional to its seconds within max
            val xPosition = (paddingLeft + it.key.toFloat() / max * progressWidth).toInt()
            drawMark(it.value, canvas, xPosition)
        }
    }
}
