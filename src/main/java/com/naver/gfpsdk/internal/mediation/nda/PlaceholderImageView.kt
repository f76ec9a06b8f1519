/*
 * Draws a placeholder made of a background color with a centered icon. The dark or light variant
 * is picked once at construction from the resolved theme through ClickableViewFinder.isDarkMode.
 * The view takes whatever size its parent offers, while the icon stays fixed at 22 by 20 dp.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import ad.mediation.ClickableViewFinder
import ad.mediation.ThemeMode
import app.ads.ViewMetrics
import com.naver.gfpsdk.mediation.nda.R
import util.DisplayUtils

@SuppressLint("ViewConstructor")
internal class PlaceholderImageView(context: Context, resolvedTheme: ThemeMode): FrameLayout(context), ViewMetrics {

    companion object {
        private const val ICON_WIDTH_DP = 22f
        private const val ICON_HEIGHT_DP = 20f
    }

    /**
     * WRAP_CONTENT with CENTER gravity keeps the icon in the middle of the frame whatever size the
     * frame is measured to.
     */
    private val imageView : ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    init {
        addView(imageView)
        // The theme is read only here, so a later day/night switch does not recolor a view that
        // already exists.
        if (ClickableViewFinder.isDarkMode(resolvedTheme, context)) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.gfp__ad__placeholder_image_background_dark))
            imageView.setImageResource(R.drawable.gfp__ad__placeholder_image_dark)
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.gfp__ad__placeholder_image_background_light))
            imageView.setImageResource(R.drawable.gfp__ad__placeholder_image_light)
        }
    }

    /**
     * Uses the spec sizes regardless of mode, even under AT_MOST or UNSPECIFIED; the icon size
     * goes to setSize as the dp constants converted to pixels.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        setSize(
            imageView,
            DisplayUtils.dpToPx(ICON_WIDTH_DP, context),
            DisplayUtils.dpToPx(ICON_HEIGHT_DP, context)
        )
        setMeasuredDimension(parentWidth, parentHeight)
    }
}
