/*
 * Draws a two-thumb range bar and turns touches into thumb values. xOf maps a value in 0..max to a
 * pixel on the track and valueAt maps a pixel back; drawing and touch handling both rely on them.
 * The setters of max, minThumbValue and maxThumbValue keep 0 <= min <= max thumb <= max and
 * redraw. A touch picks the thumb to drag on down, moves it on each move and reports through the
 * listener.
 */
package com.quavalio.podbbang.module.ui.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A seek bar with two thumbs marking a range (the player's repeat section) between 0 and max.
 * Dragging moves the thumb nearer the touch; the listener hears the start, each change and the end.
 */
class RangeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface SeekBarChangeListener {
        fun onStartedSeeking()
        fun onStoppedSeeking()
        fun onValueChanged(minThumbValue: Int, maxThumbValue: Int)
    }

    var seekBarChangeListener: SeekBarChangeListener? = null

    var max: Int = 100
        set(value) {
            field = value
            // Reassigning each thumb runs its setter and re-clamps it to the new max, e.g. max 50
            // with thumbs 20 and 80 leaves 20 and 50.
            minThumbValue = minThumbValue
            maxThumbValue = maxThumbValue
        }

    var minThumbValue: Int = 0
        set(value) {
            field = value.coerceIn(0, max)
            // Pushes the other thumb along so the range never inverts: setting min to 70 while the
            // max thumb is at 60 moves it to 70.
            if (maxThumbValue < field) maxThumbValue = field
            invalidate()
        }

    var maxThumbValue: Int = 100
        set(value) {
            field = value.coerceIn(0, max)
            if (minThumbValue > field) minThumbValue = field
            invalidate()
        }

    /**
     * 16dp in pixels, e.g. 32 px at density 2; both line widths are a quarter of it.
     */
    private val thumbSize = (16 * resources.displayMetrics.density).toInt()
    val minThumbDrawable: Drawable = thumb()
    val maxThumbDrawable: Drawable = thumb()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = thumbSize / 4f }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E94A68"); strokeWidth = thumbSize / 4f }
    private var draggingMin = true

    private fun thumb() = ShapeDrawable(OvalShape()).apply { paint.color = Color.parseColor("#E94A68") }

    /**
     * The track starts half a thumb in so the thumbs stay inside the view: width 216, no padding
     * and thumbSize 16 put value 50 of 100 at 8 + 200 * 0.5 = 108. coerceAtLeast(1) avoids
     * dividing by zero when max is 0.
     */
    private fun xOf(value: Int): Float =
        paddingLeft + thumbSize / 2f + (width - paddingLeft - paddingRight - thumbSize) * value.toFloat() / max.coerceAtLeast(1)

    private fun valueAt(x: Float): Int {
        // Inverse of xOf: x 108 gives (108 - 8) * 100 / 200 = 50; the track is at least 1 so a
        // zero-width view cannot divide by zero, and the result is clamped to 0..max.
        val track = (width - paddingLeft - paddingRight - thumbSize).coerceAtLeast(1)
        return ((x - paddingLeft - thumbSize / 2f) * max / track).toInt().coerceIn(0, max)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(thumbSize + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cy = paddingTop + thumbSize / 2f
        canvas.drawLine(xOf(0), cy, xOf(max), cy, trackPaint)
        canvas.drawLine(xOf(minThumbValue), cy, xOf(maxThumbValue), cy, rangePaint)
        for ((d, v) in listOf(minThumbDrawable to minThumbValue, maxThumbDrawable to maxThumbValue)) {
            val left = (xOf(v) - thumbSize / 2f).toInt()
            d.setBounds(left, paddingTop, left + thumbSize, paddingTop + thumbSize)
            d.draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val value = valueAt(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Drags the nearer thumb; a tie goes to the min thumb.
                draggingMin = Math.abs(value - minThumbValue) <= Math.abs(value - maxThumbValue)
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                seekBarChangeListener?.onStartedSeeking()
            }
            MotionEvent.ACTION_MOVE -> {
                // When the thumbs coincide the down choice says nothing, so direction decides:
                // with both at 40, a move to 35 drags min and a move to 45 drags max.
                if (minThumbValue == maxThumbValue) draggingMin = value < minThumbValue
                // The min/max clamps stop the dragged thumb at the other one, so they never cross.
                if (draggingMin) minThumbValue = Math.min(value, maxThumbValue) else maxThumbValue = Math.max(value, minThumbValue)
                seekBarChangeListener?.onValueChanged(minThumbValue, maxThumbValue)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> seekBarChangeListener?.onStoppedSeeking()
        }
        // Returning true keeps the move and up events coming to this view.
        return true
    }
}
