/*
 * Gives ImageView the same decorator-driven measuring and drawing as the other Nas views. XML
 * attributes set resize mode, aspect ratio, corner radii and border on a NasViewDecorator.
 * Measure, draw and dispatchDraw are handed to the decorator along with the ImageView
 * implementations as callbacks. Size changes reach the superclass first and then the decorator,
 * and the setters change the decorator's settings after inflation.
 */
package com.naver.ads.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import com.naver.gfpsdk.mediation.nda.R
import com.naver.ads.ui.AspectRatioListener
import com.naver.ads.ui.ResizeMode
import com.naver.ads.ui.NasViewDecorator

open class NasImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    /**
     * Built lazily on first use, which is the init block. The super calls inside the lambdas bind
     * to ImageView's methods.
     */
    private val nasViewDecorator: NasViewDecorator by lazy {
        NasViewDecorator(
            this,
            onMeasure = { wms, hms -> super.onMeasure(wms, hms) },
            onDraw = { super.draw(it) },
            onDispatchDraw = { super.dispatchDraw(it) }
        )
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NasImageView)
        val resizeModeInt = typedArray.getInt(R.styleable.NasImageView_naver__ads__resize_mode, ResizeMode.FIT.value)
        // If fromValue returns null for an unknown int, the mode stays at FIT.
        nasViewDecorator.resizeMode = ResizeMode.fromValue(resizeModeInt) ?: ResizeMode.FIT
        // -1 is the value used when no aspect ratio is given in XML.
        nasViewDecorator.aspectRatio = typedArray.getFloat(R.styleable.NasImageView_naver__ads__aspect_ratio, -1f)
        val cornerRadius = typedArray.getDimension(R.styleable.NasImageView_naver__ads__corner_radius, 0f)
        // Per-corner attributes override the shared radius. A radius of 12dp with bottom_right 4dp
        // gives 12dp on three corners and 4dp at bottom-right.
        nasViewDecorator.setCornerRadii(
            topLeft = typedArray.getDimension(R.styleable.NasImageView_naver__ads__corner_radius_top_left, cornerRadius),
            topRight = typedArray.getDimension(R.styleable.NasImageView_naver__ads__corner_radius_top_right, cornerRadius),
            bottomRight = typedArray.getDimension(R.styleable.NasImageView_naver__ads__corner_radius_bottom_right, cornerRadius),
            bottomLeft = typedArray.getDimension(R.styleable.NasImageView_naver__ads__corner_radius_bottom_left, cornerRadius)
        )
        nasViewDecorator.borderColor = typedArray.getColor(R.styleable.NasImageView_naver__ads__border_color, 0)
        nasViewDecorator.borderWidth = typedArray.getDimension(R.styleable.NasImageView_naver__ads__border_width, 0f)
        typedArray.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        nasViewDecorator.onDispatchDraw(canvas)
    }

    /**
     * Suppressed because ImageView.draw is still reached, but only through the decorator's onDraw
     * callback.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        nasViewDecorator.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        nasViewDecorator.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        nasViewDecorator.onSizeChanged(w, h, oldw, oldh)
    }

    fun setResizeMode(resizeMode: ResizeMode) {
        nasViewDecorator.resizeMode = resizeMode
    }

    fun setAspectRatio(aspectRatio: Float) {
        nasViewDecorator.aspectRatio = aspectRatio
    }

    /**
     * Sets the decorator's single cornerRadius property, unlike init, which passes four values to
     * setCornerRadii.
     */
    fun setCornerRadius(radius: Float) {
        nasViewDecorator.cornerRadius = radius
    }

    fun setBorderColor(color: Int) {
        nasViewDecorator.borderColor = color
    }

    fun setBorderWidth(width: Float) {
        nasViewDecorator.borderWidth = width
    }

    fun setAspectRatioListener(aspectRatioListener: AspectRatioListener?) {
        nasViewDecorator.aspectRatioListener = aspectRatioListener
    }
}
