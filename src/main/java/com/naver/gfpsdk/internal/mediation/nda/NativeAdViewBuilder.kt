/*
 * Builds native template ad views and computes GridLayout parameters for slot templates.
 * buildNativeAdView returns a stub at once and binds the template's asset container to the ad only
 * after inflation reports back. createSlotLayoutParams places a slot by its row and the summed
 * column spans, swapping the row and column roles for horizontal orientations.
 * createMarginLayoutParams starts from those params and adds edge padding and gaps between items,
 * computed in dp and converted to pixels.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdOptions
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.GridLayout
import com.naver.gfpsdk.GfpNativeAdView
import app.ads.Orientation
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import ad.click.ClickHandler
import util.DisplayUtils
import util.Preconditions
import com.naver.gfpsdk.mediation.nda.R

internal class NativeAdViewBuilder {
    companion object {
        @JvmStatic
        fun buildNativeAdView(
            context: Context,
            nativeAdOptions: AdOptions,
            callback: AdRenderCallback.AdEventListener,
            resolvedAdForTemplate: ResolvedAdForTemplate,
            clickHandler: ClickHandler
        ): View {
            val loadingView = AsyncNativeAdViewStub(context)
            // Starts inflating the template layout; binding runs only in the whenInflated
            // callback, so callers get a view before its contents exist.
            loadingView.inflate(resolvedAdForTemplate.template.layoutId, false)
            loadingView.whenInflated { rootView ->
                bindTemplateView(
                    loadingView,
                    nativeAdOptions,
                    callback,
                    resolvedAdForTemplate,
                    clickHandler,
                    rootView
                )
            }
            return loadingView
        }

        fun bindTemplateView(
            loadingView: View,
            nativeAdOptions: AdOptions,
            callback: AdRenderCallback.AdEventListener,
            resolvedAdForTemplate: ResolvedAdForTemplate,
            clickHandler: ClickHandler,
            rootView: GfpNativeAdView?
        ) {
            // The root is checked with Preconditions before the cast to GfpNativeAdView.
            val adView = Preconditions.checkNotNull(rootView) as GfpNativeAdView
            // The container is looked up by id in the stub's hierarchy, so the template layout
            // must contain assets_container.
            val container = loadingView.findViewById<NativeSlotTemplateView<*>>(R.id.assets_container)
            container.bindAndRenderView(
                adView,
                nativeAdOptions,
                callback,
                resolvedAdForTemplate,
                clickHandler
            )
        }

        /**
         * Builds grid coordinates for one slot using its row-local and absolute offsets.
         */
        fun createSlotLayoutParams(
            slot: Int,
            slotsAdapter: SlotLayoutAdapter
        ): GridLayout.LayoutParams {
            val rowIndex = slotsAdapter.getRowIndex(slot)
            val lineSpec = GridLayout.spec(rowIndex, 1)
            val firstRowItem = slotsAdapter.findFirstItemInRow(rowIndex)
            // The start column is the sum of the spans before this slot in its row; e.g. spans 1,
            // 2, 1 put the third slot at column 3 with span 1.
            var occupiedSpan = 0
            for (i in firstRowItem..slot) {
                occupiedSpan += slotsAdapter.getItemSpan(i)
            }
            val startColumn = occupiedSpan - slotsAdapter.getItemSpan(slot)
            val columnSpec =
                GridLayout.spec(startColumn, slotsAdapter.getItemSpan(slot))
            // GridLayout.LayoutParams takes the row spec first, so VERTICAL keeps lines as rows
            // and the other orientations turn lines into columns.
            return if (slotsAdapter.spacingOptions == Orientation.VERTICAL) {
                GridLayout.LayoutParams(lineSpec, columnSpec)
            } else {
                GridLayout.LayoutParams(columnSpec, lineSpec)
            }
        }

        fun createMarginLayoutParams(
            context: Context,
            slot: Int,
            richMediaPaddingInDp: Rect,
            slotGrid: SlotLayoutAdapter
        ): GridLayout.LayoutParams {
            val linearLayout = createSlotLayoutParams(slot, slotGrid)
            // Dp values from the slots type's indicator drive both the padding and the gaps below.
            val gfpRenderingOptions = slotGrid.slotsType.indicator
            val rowIndex = slotGrid.getRowIndex(slot)
            val isFirstItemOnLine = slotGrid.findFirstItemInRow(rowIndex) == slot
            val isLastItemOnLine = slotGrid.findLastItemInRow(rowIndex) == slot
            var itemLeft = 0f
            var itemTop = 0f
            var itemRight = 0f
            var itemBottom = 0f
            // Edge padding applies only on lines where shouldShow holds; the first and last items
            // of a line get the outer padding at the two ends along that line.
            if (gfpRenderingOptions.shouldShow(rowIndex)) {
                when (slotGrid.spacingOptions) {
                    Orientation.VERTICAL -> {
                        itemLeft = if (isFirstItemOnLine) richMediaPaddingInDp.left.toFloat() else 0f
                        itemRight =
                            if (isLastItemOnLine) richMediaPaddingInDp.right.toFloat() else 0f
                    }

                    Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                        itemTop = if (isFirstItemOnLine) richMediaPaddingInDp.top.toFloat() else 0f
                        itemBottom =
                            if (isLastItemOnLine) richMediaPaddingInDp.bottom.toFloat() else 0f
                    }

                    else -> Unit
                }
            }
            // Gaps between items: each line after the first gets spacing, and each item that is
            // not first on its line gets size, on the axis that matches the orientation. For
            // VERTICAL, row 1, second item, spacing 8 and size 4 give top 8 and left 4, plus right
            // padding if it ends a line where padding is shown.
            when (slotGrid.spacingOptions) {
                Orientation.VERTICAL -> {
                    if (rowIndex != 0) {
                        itemTop = gfpRenderingOptions.spacing
                    }
                    if (!isFirstItemOnLine) {
                        itemLeft = gfpRenderingOptions.size
                    }
                }

                Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                    if (rowIndex != 0) {
                        itemLeft = gfpRenderingOptions.size
                    }
                    if (!isFirstItemOnLine) {
                        itemTop = gfpRenderingOptions.spacing
                    }
                }

                else -> Unit
            }
            // All four margins stay in dp until this conversion to pixels.
            linearLayout.setMargins(
                DisplayUtils.dpToPx(itemLeft, context),
                DisplayUtils.dpToPx(itemTop, context),
                DisplayUtils.dpToPx(itemRight, context),
                DisplayUtils.dpToPx(itemBottom, context)
            )
            return linearLayout
        }
    }
}
