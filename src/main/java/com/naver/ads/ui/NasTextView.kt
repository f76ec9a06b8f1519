/*
 * Base TextView for the Nas views, extended by CtaTextView, that routes measuring and drawing
 * through a NasViewDecorator configured from XML with resize mode, aspect ratio, corner radii and
 * border. The decorator holds the TextView superclass methods as callbacks, and the overrides only
 * forward to it. Init also turns off font padding and, on API 28 and later, fallback line spacing,
 * so line height is not enlarged by font padding or by fallback fonts.
 */
package com.naver.ads.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView
import com.naver.gfpsdk.mediation.nda.R
import com.naver.ads.ui.ResizeMode

open class NasTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    /**
     * Created when first read, which happens in the init block. The lambdas call TextView's
     * implementations.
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
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NasTextView)
        val resizeModeInt = typedArray.getInt(R.styleable.NasTextView_naver__ads__resize_mode, ResizeMode.FIT.value)
        // Unknown or missing mode values end up as FIT.
        nasViewDecorator.resizeMode = ResizeMode.fromValue(resizeModeInt) ?: ResizeMode.FIT
        nasViewDecorator.aspectRatio = typedArray.getFloat(R.styleable.NasTextView_naver__ads__aspect_ratio, -1f)
        val cornerRadius = typedArray.getDimension(R.styleable.NasTextView_naver__ads__corner_radius, 0f)
        // A corner without its own attribute takes corner_radius. For example, corner_radius 6dp
        // and top_right 10dp yield 6, 10, 6 and 6 for top-left, top-right, bottom-right and
        // bottom-left.
        nasViewDecorator.setCornerRadii(
            topLeft = typedArray.getDimension(R.styleable.NasTextView_naver__ads__corner_radius_top_left, cornerRadius),
            topRight = typedArray.getDimension(R.styleable.NasTextView_naver__ads__corner_radius_top_right, cornerRadius),
            bottomRight = typedArray.getDimension(R.styleable.NasTextView_naver__ads__corner_radius_bottom_right, cornerRadius),
            bottomLeft = typedArray.getDimension(R.styleable.NasTextView_naver__ads__corner_radius_bottom_left, cornerRadius)
        )
        nasViewDecorator.borderColor = typedArray.getColor(R.styleable.NasTextView_naver__ads__border_color, 0)
        nasViewDecorator.borderWidth = typedArray.getDimension(R.styleable.NasTextView_naver__ads__border_width, 0f)
        typedArray.recycle()
        includeFontPadding = false
        // isFallbackLineSpacing exists only from API 28, so the version check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isFallbackLineSpacing = false
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        nasViewDecorator.onDispatchDraw(canvas)
    }

    /**
     * super.draw is invoked only inside the decorator's onDraw callback, so the lint check for a
     * direct super call is disabled.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        nasViewDecorator.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        nasViewDecorator.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Superclass handling runs before the decorator sees the new size.
        super.onSizeChanged(w, h, oldw, oldh)
        nasViewDecorator.onSizeChanged(w, h, oldw, oldh)
    }

    fun setResizeMode(resizeMode: ResizeMode) {
        nasViewDecorator.resizeMode = resizeMode
    }

    fun setAspectRatio(aspectRatio: Float) {
        nasViewDecorator.aspectRatio = aspectRatio
    }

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
