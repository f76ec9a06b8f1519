/*
 * Slot container that lays a theme-dependent gradient over its right edge when narrow. It also
 * chooses between a recycler and a grid for default slot layouts. The gradient drawable is picked
 * at construction from the resolved theme. onMeasure then hides the gradient at wide widths, or
 * sizes it to the view's height.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.mediation.nda.R
import ad.mediation.ClickableViewFinder
import ad.mediation.ThemeMode
import app.ads.BaseBannerOptions
import app.ads.AdStyleSlotsType
import com.naver.gfpsdk.internal.util.MeasureUtils

internal class SmartChannelSlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    resolvedTheme: ThemeMode,
) : NativeSlotsView(context, attrs, defStyleAttr) {

    class SmartChannelSlotsViewFactory : Factory {
        override fun create(context: Context, resolvedTheme: ThemeMode): NativeSlotsView =
            SmartChannelSlotsView(context, resolvedTheme = resolvedTheme)
    }

    private val wideLayoutThreshold: Int = dpToPxRounded(this, 550)
    /**
     * Gradient width per pixel of height, which is 0.625; a view 200 px tall gets a gradient 125
     * px wide.
     */
    private val heightRatio = 390f / 624f

    override val recyclerView: RecyclerView
    override val gridLayout: GridLayout
    private val rightGradient: ImageView

    init {
        inflate(context, R.layout.gfp__ad__smart_channel_slots_view, this)
        recyclerView = findViewById(R.id.gfp__ad__recycler_view)
        gridLayout = findViewById(R.id.gfp__ad__slot_grid_view)
        rightGradient = findViewById(R.id.gfp__ad__slot_right_gradient)

        // The dark or light drawable is chosen only here, at construction.
        val gradient = if (ClickableViewFinder.isDarkMode(resolvedTheme, context)) {
            R.drawable.gfp__ad__smartchannel_right_gradient_dark
        } else {
            R.drawable.gfp__ad__smartchannel_right_gradient_light
        }

        rightGradient.setImageDrawable(loadDrawable(this, gradient))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs first so measuredWidth and measuredHeight are current before the gradient check.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 뷰 폭이 550dp 이상일 때
        if (measuredWidth >= wideLayoutThreshold) {
            rightGradient.isVisible = false
            return
        }

        // 뷰 폭이 550dp 미만일 때, 그리드 우측 면에 그라디언트 추가한다.
        rightGradient.isVisible = true
        val gradientSize = (measuredHeight * heightRatio).toInt()
        // Forces the gradient to exactly that width and the full measured height.
        MeasureUtils.measureExactly(rightGradient, gradientSize, measuredHeight)
    }

    override fun createDefaultSlotLayout(slotsType: AdStyleSlotsType, slots: List<SlotItem>): SlotLayoutAdapter {
        // Slots whose indicator is a BaseBannerOptions go in the recycler view; all others go in
        // the grid.
        val parentView = if (slotsType.indicator is BaseBannerOptions) {
            recyclerView
        } else {
            gridLayout
        }
        return SlotLayoutAdapter(
            viewGroup = parentView,
            slotsType = slotsType,
            items = slots,
        )
    }
}
