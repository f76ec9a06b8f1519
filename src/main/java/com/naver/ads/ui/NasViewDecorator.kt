/*
 * Holds the state that the view's overrides delegate to. The view forwards onMeasure,
 * onSizeChanged, onDraw and onDispatchDraw here, and this class calls the view's own
 * implementations back through the lambdas it was given. Setters that affect size request a
 * layout, while those that only affect drawing invalidate. The clip path is rebuilt on size change
 * and when radii are set, so it follows whichever happened last.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.View.MeasureSpec

/**
 * The shared part of the Nas views: sizes the view from an aspect ratio (width / height; none
 * while it is not positive), clips it to rounded corners and draws a border. The view hands in
 * its own measure and draw implementations.
 */
class NasViewDecorator(
    private val view: View,
    private val onMeasure: (Int, Int) -> Unit,
    private val onDraw: (Canvas) -> Unit,
    private val onDispatchDraw: (Canvas) -> Unit,
) {
    var resizeMode: ResizeMode = ResizeMode.FIT
        set(value) {
            field = value
            view.requestLayout()
        }

    /**
     * -1 means no ratio, and onMeasure then passes the specs through unchanged.
     */
    var aspectRatio: Float = -1f
        set(value) {
            field = value
            view.requestLayout()
        }

    var aspectRatioListener: AspectRatioListener? = null

    var borderColor: Int = 0
        set(value) {
            field = value
            view.invalidate()
        }

    var borderWidth: Float = 0f
        set(value) {
            field = value
            view.invalidate()
        }

    /** Top-left, top-right, bottom-right, bottom-left. */
    private val radii = FloatArray(4)
    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    /**
     * The getter reports only the top-left radius, so after setCornerRadii with unequal values it
     * does not describe the other corners.
     */
    var cornerRadius: Float
        get() = radii[0]
        set(value) = setCornerRadii(value, value, value, value)

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        radii[0] = topLeft
        radii[1] = topRight
        radii[2] = bottomRight
        radii[3] = bottomLeft
        // Uses the current view size; before the first layout that size is 0 by 0, and
        // onSizeChanged rebuilds the path later.
        updatePath(view.width, view.height)
        view.invalidate()
    }

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio <= 0f) {
            onMeasure.invoke(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)
        var width = specWidth
        // Width comes first by default: a width of 1000 with ratio 1.6 gives a height of 625.
        var height = (specWidth / aspectRatio).toInt()
        // Height decides under FIXED_HEIGHT, or under FIT when the height is constrained and
        // either the width is unconstrained or the derived height exceeds the limit. With width
        // 1000, a height limit of 500 and ratio 1.6, 625 > 500, so the result is height 500 and
        // width 800. FIXED_WIDTH never takes this branch.
        val heightFirst = resizeMode == ResizeMode.FIXED_HEIGHT ||
            (resizeMode == ResizeMode.FIT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED &&
                (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || height > specHeight))
        if (heightFirst) {
            height = specHeight
            width = (specHeight * aspectRatio).toInt()
        }
        // Both sizes are passed as EXACTLY, so the view's own measure takes them as final.
        onMeasure.invoke(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        aspectRatioListener?.onAspectRatioApplied(width, height)
    }

    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        updatePath(w, h)
    }

    fun onDraw(canvas: Canvas) {
        drawClipped(canvas, onDraw)
        // Drawn after the clipped content and outside the clip, along the same rounded path; a
        // width of 0 or the default color 0 skips it.
        if (borderWidth > 0f && borderColor != 0) {
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth
            canvas.drawPath(clipPath, borderPaint)
        }
    }

    fun onDispatchDraw(canvas: Canvas) {
        drawClipped(canvas, onDispatchDraw)
    }

    private fun drawClipped(canvas: Canvas, draw: (Canvas) -> Unit) {
        // With no positive radius no clip is applied, and the content is drawn directly.
        if (radii.all { it <= 0f }) {
            draw(canvas)
            return
        }
        // save and restoreToCount confine the clip to this one draw call.
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    private fun updatePath(w: Int, h: Int) {
        clipPath.reset()
        val (tl, tr, br, bl) = radii.toList()
        // Each corner uses its radius for both x and y, in the order addRoundRect expects:
        // top-left, top-right, bottom-right, bottom-left.
        clipPath.addRoundRect(
            RectF(0f, 0f, w.toFloat(), h.toFloat()),
            floatArrayOf(tl, tl, tr, tr, br, br, bl, bl),
            Path.Direction.CW
        )
    }
}
