/*
 * Decorates a slot grid RecyclerView. Item offsets size each child from the adapter's slot sizes
 * and share slot and item spacing across neighbours. An overlay draws one dot per adapter item
 * below the content, centred horizontally in the inactive colour, then redraws the first visible
 * position in the active colour. The highlighted position is kept between draws and refreshed only
 * while scrolling is idle.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.SizeF
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.max
import app.ads.DimensionedIndicator as IndicatorRenderingOptions
import app.ads.AdStyleSlotsType as OptionsProvider
import app.ads.Orientation

internal class PageIndicatorDecoration(private val slotGrid: SlotLayoutAdapter) :
    RecyclerView.ItemDecoration() {

    private val optionsSource: OptionsProvider = slotGrid.slotsType
    private val paint: Paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    /**
     * Starts at -1 and keeps its last value during scrolls, so the active dot moves only when the
     * list settles.
     */
    private var selectedPosition = -1

    private fun getIndicatorCenterY(
        parent: RecyclerView,
        renderingOptions: IndicatorRenderingOptions
    ): Float {
        val context = parent.context
        val paddingBottom = parent.paddingBottom
        val topMargin = renderingOptions.getTopMargin(context)
        val indicatorSize = renderingOptions.getIndicatorSize(context)

        // The dot's top sits the top margin below the content area: height 200, bottom padding 30,
        // margin 8 and size 6 give 200 - (30 - 14 + 3) = 181.
        return parent.height - (paddingBottom - (topMargin + indicatorSize) + indicatorSize / 2f)
    }

    private fun getHorizontalStartOffset(
        parent: RecyclerView,
        renderingOptions: IndicatorRenderingOptions,
        pageSize: Int
    ): Float {
        val context = parent.context
        // Three dots of size 6 with spacing 4 make a row 18 + 8 = 26 wide, so in a 300-wide parent
        // it starts at (300 - 26) / 2 = 137; max stops zero pages from adding negative spacing.
        val indicatorsWidth =
            (renderingOptions.getIndicatorSize(context) * pageSize) + (renderingOptions.getIndicatorSpacing(
                context
            ) * max(0, pageSize - 1))

        return (parent.width - indicatorsWidth) / 2f
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
            // Cleared first, so every early return leaves zero offsets.
            outRect.setEmpty()

            val slotIndex = parent.getChildAdapterPosition(view)
            // Views with no adapter position get no offsets and no size change.
            if (slotIndex == RecyclerView.NO_POSITION) {
                return
            }

            val slotSizes = slotGrid.slotSizes ?: return
            val slotSpacing = slotGrid.slotSpacing
            val itemSpacing = slotGrid.itemSpacing
            val orientation = slotGrid.spacingOptions
            val pageSize = slotGrid.pageSize
            val rowCount = slotGrid.rowCount
            val offset = slotGrid.getOffset(slotIndex)
            val itemSpan = slotGrid.getItemSpan(slotIndex)
            val currRowIndex = slotGrid.getRowIndex(slotIndex)

            // Positions outside the size list fall back to 0x0, which collapses the view's layout
            // size.
            val size = if (slotIndex < 0 || slotIndex > slotSizes.lastIndex) {
                SizeF(0F, 0F)
            } else {
                slotSizes[slotIndex]
            }

            val width = size.width
            val height = size.height
            // Other orientations leave the offsets at zero but still apply the slot size below.
            when (orientation) {
                Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                    // Spacing is split with integer division: slotSpacing 10 over 2 rows gives row
                    // 0 a right inset of 5 and row 1 a left inset of 5; itemSpacing 12 over
                    // pageSize 3 at offset 1, span 1 gives top 4 and bottom 4.
                    outRect.left = slotSpacing * currRowIndex / rowCount
                    outRect.right = slotSpacing * (rowCount - currRowIndex - 1) / rowCount
                    outRect.top = itemSpacing * offset / pageSize
                    outRect.bottom =
                        (itemSpacing * (pageSize - (offset + itemSpan - 1) - 1) / pageSize)
                }

                Orientation.VERTICAL -> {
                    outRect.left = slotSpacing * offset / pageSize
                    outRect.right = (slotSpacing * (pageSize - (offset + itemSpan - 1) - 1) / pageSize)
                    outRect.top = itemSpacing * currRowIndex / rowCount
                    outRect.bottom = (itemSpacing * (rowCount - currRowIndex - 1) / rowCount)
                }

                else -> {}
            }

            view.layoutParams.apply {
                // The slot size is written straight into the layout params, truncated to whole
                // pixels.
                this.width = width.toInt()
                this.height = height.toInt()
            }

    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val renderingOptions = optionsSource.indicator
        // Without dimensioned indicator options nothing is drawn.
        if (renderingOptions !is IndicatorRenderingOptions) {
            return
        }

        val pageSize = parent.adapter?.itemCount ?: return
        // No adapter, or a single item, means no dots.
        if (pageSize <= 1) {
            return
        }

        val context = parent.context
        val indicatorSize = renderingOptions.getIndicatorSize(context)
        val indicatorSpacing = renderingOptions.getIndicatorSpacing(context)

        val startOffsetX = getHorizontalStartOffset(parent, renderingOptions, pageSize) + indicatorSize / 2f
        val staticCenterY = getIndicatorCenterY(parent, renderingOptions)

        paint.setColor(
            ContextCompat.getColor(
                context,
                R.color.gfp__ad__recycler_view_inactive_indicator_color
            )
        )
        for (i in 0 until pageSize) {
            val centerX =
                startOffsetX + i * (indicatorSize + indicatorSpacing) // Spacing between items
            c.drawCircle(centerX, staticCenterY, indicatorSize / 2f, paint)
        }

        val layoutManager = parent.layoutManager as? GridLayoutManager
        // Without a GridLayoutManager only the inactive dots are drawn.
        val selectedPage = layoutManager ?: return

        paint.setColor(
            ContextCompat.getColor(
                context,
                R.color.gfp__ad__recycler_view_active_indicator_color
            )
        )
        if (parent.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            selectedPosition = selectedPage.findFirstVisibleItemPosition()
        }
        val currentItemCenterX = startOffsetX + selectedPosition * (indicatorSize + indicatorSpacing)

        c.drawCircle(currentItemCenterX, staticCenterY, indicatorSize / 2f, paint)
    }
}
