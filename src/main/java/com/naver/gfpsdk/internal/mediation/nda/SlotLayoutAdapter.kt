/*
 * Computes pixel sizes for a group of ad slots that are laid out horizontally or vertically, using
 * span, row and offset indexing over the items. At construction, each item's dp size, scaled by
 * its span, seeds a SizeScaleLayout, and the two spacings are read in pixels from the slots type.
 * A caller gets a total height from measureSize and passes it to calculateSlotSizes. That method
 * picks fitted or ratio-based sizing and hands the list to applySlotSizes, which gives each item
 * its size. Aspect ratios come from slot template views, cached per index and discarded whenever
 * the parent's measured size changes.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Rect
import android.util.SizeF
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads.AdStyleSlotsType
import app.ads.BaseBannerOptions
import app.ads.Orientation
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import util.DisplayUtils
import java.lang.ref.WeakReference

internal class SlotLayoutAdapter(
    viewGroup: ViewGroup,
    val slotsType: AdStyleSlotsType,
    items: List<ResolvedAd2>,
) : ItemLayoutIndex<ResolvedAd2>(slotsType.indicator, items) {

    /**
     * In the horizontal sizing paths this pixel gap sits inside a multi-span slot, and itemSpacing
     * sits between rows; the vertical ratio path swaps those two roles.
     */
    val slotSpacing: Int
    val itemSpacing: Int

    /**
     * Last list passed to applySlotSizes; it stays null until the first sizing pass.
     */
    var slotSizes: List<SizeF>? = null
        private set

    /**
     * Built once in init from the span-scaled dp sizes. Its ratios are the fallback whenever a
     * slot view yields no aspect ratio.
     */
    val sizeCalculator: SizeScaleLayout

    /**
     * Slot view per item index, valid only for the parent size recorded in measuredSizeKey.
     */
    private val slotViewCache = SparseArray<NativeSlotTemplateView.SlotAspectRatioCase>(items.size)
    /**
     * Parent's measured width and height joined as "W-H"; when this changes, getSlotView clears
     * slotViewCache.
     */
    var measuredSizeKey: String? = null
    private val applicationContext: Context
    /**
     * Held weakly, so the adapter does not keep the view group reachable. Once the group is
     * collected, the key becomes "null-null", the cache is cleared and getSlotView returns null.
     */
    private val viewGroupRef: WeakReference<ViewGroup>
    /**
     * Fixed at construction from the type of renderingOptions; it selects the rich media branches
     * in measureSize and calculateSlotSizes.
     */
    private val richMediaSlots: Boolean

    init {
        viewGroupRef = WeakReference(viewGroup)
        applicationContext = viewGroup.context.applicationContext
        itemSpacing = slotsType.getItemSpacingPx(viewGroup.context)
        slotSpacing = slotsType.getSlotSpacingPx(viewGroup.context)
        richMediaSlots = renderingOptions is BaseBannerOptions

        val list = ArrayList<SizeF>(items.size)
        for (i in items.indices) {
            val itemSpan = getItemSpan(i)
            val slotAspectRatioCase: NativeSlotTemplateView.SlotAspectRatioCase? = items[i].getSlotAspectRatioCase(viewGroup)
            // Per-item size is the dp size times the span, so a 100x50 case with span 2 gives
            // 200x100. An item with no aspect ratio case contributes 0x0.
            val size = slotAspectRatioCase?.let {
                SizeF(
                    it.widthInDp * itemSpan,
                    it.heightInDp * itemSpan
                )
            } ?: SizeF(0f, 0f)
            list.add(size)
        }
        sizeCalculator = SizeScaleLayout(
            renderingOptions,
            list
        )
    }

    //slot의 세로 가로 방향 반환
    val orientationIndex: Int
        get() = when (spacingOptions) {
            // HORIZONTAL_LINE maps to the same LinearLayout orientation as HORIZONTAL.
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> LinearLayout.HORIZONTAL
            Orientation.VERTICAL -> LinearLayout.VERTICAL
        }

    /**
     * Horizontal layouts ask sizeCalculator for the scaled offset of the span, and vertical ones
     * for the size at the item's row index. Either base is divided by the span, so a base of 300
     * with span 3 gives 100.
     */
    fun getItemSizeRatio(i: Int): Float {
        val span = getItemSpan(i)
        val offset = getRowIndex(i)
        val base = when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> sizeCalculator.getScaledOffset(span)
            Orientation.VERTICAL -> sizeCalculator.getItemSize(offset)
        }
        return base / span
    }

    /**
     * Returns the total pixel height the slots need for a parent of the given width; padding is
     * removed from the width first and added back to the result. maxHeight is only a starting
     * value: only the rich media path without getEnabled can keep it, and every other path
     * overwrites it.
     */
    fun measureSize(
        parent: ViewGroup,
        parentWidth: Int,
        maxHeight: Int,
        richMediaPaddingInDp: Rect,
    ): Int {
        val horizontalPadding = parent.paddingLeft + parent.paddingRight
        val verticalPadding = parent.paddingTop + parent.paddingBottom
        val maxWidth = parentWidth - horizontalPadding

        var height = maxHeight
        var unitCount = 0

        when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                unitCount = pageSize

                if (richMediaSlots) {
                    if (renderingOptions.getEnabled()) {
                        //aspect ratio case -> 등록한 배너 비율대로
                        if (items[0].template.hasAspectRatio) {
                            // Height of the first slot view in pixels; with no slot view or no
                            // parent this becomes 0.
                            height = getSlotView(0)?.getHeightPx(parent.context) ?: 0
                        } else {
                            val itemSpan: Int = getItemSpan(0)
                            // Width divided by ratio gives one unit's height, so 1000 px at ratio
                            // 2.0 is 500. It is multiplied by pageSize unless the first item
                            // already spans the whole page.
                            val itemRatio = maxWidth / sizeCalculator.getItemRatio(0)
                            height = if (itemSpan == pageSize) {
                                itemRatio.toInt()
                            } else itemRatio.times(
                                pageSize.toFloat()
                            ).toInt()
                        }
                    } else {
                        val contentHeightPx =
                            DisplayUtils.dpToPx(sizeCalculator.totalLength, applicationContext)
                        // A maxHeight below 1 (such as -1), or one at least the content height, is
                        // replaced by the content height; otherwise the smaller maxHeight is kept.
                        if (height < 1 || height >= contentHeightPx) height = contentHeightPx
                    }
                } else {
                    // Each row's width is (span × unit height + inner spacing − padding) × ratio;
                    // summing the rows and solving for the unit height that fills maxWidth gives
                    // the division below. Example: maxWidth 1000, two span-1 rows with ratios 1.0
                    // and 1.5, itemSpacing 10 and no padding give (1000 − 10) / 2.5 = 396 per
                    // unit.
                    var spacingSum = 0.0f
                    var spanRatioSum = 0.0f

                    for (row in 0 until rowCount) {
                        val firstItemInRow: Int = findFirstItemInRow(row)
                        val itemSpan: Int = getItemSpan(firstItemInRow)
                        val itemRatio: Float = getItemAspectRatio(firstItemInRow)
                        var richMediaContentHeight = 0

                        //rich media 높이 구하는 로직 (미디어 확장형? 일시 )
                        if (renderingOptions.shouldShow(row)) {
                            // Vertical rich media padding is spread over pageSize units, so each
                            // span unit of that row loses its share.
                            richMediaContentHeight = DisplayUtils.dpToPx(
                                applicationContext,
                                richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                            ) / pageSize
                        }
                        spacingSum += ((((itemSpan - 1) * slotSpacing) - (richMediaContentHeight * itemSpan)) * itemRatio)
                        spanRatioSum += itemSpan * itemRatio
                    }
                    // The per-unit height times unitCount (here pageSize) gives the content
                    // height; spacing and padding are added on return.
                    height = (((maxWidth - (itemSpacing * (rowCount - 1))) - spacingSum) / spanRatioSum * unitCount).toInt()
                }
            }

            Orientation.VERTICAL -> {
                // Rows are stacked, so each row adds its width divided by its first item's aspect
                // ratio.
                unitCount = rowCount
                height = 0
                for (row in 0 until rowCount) {
                    val firstItemInRow: Int = findFirstItemInRow(row)
                    val offset: Int = getOffset(firstItemInRow)
                    val itemSpan: Int = getItemSpan(firstItemInRow)
                    var richMediaContentWidth = 0
                    //rich media width 구하는 로직 (미디어 확장형?일시 )
                    if (renderingOptions.shouldShow(row)) {
                        richMediaContentWidth = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        )
                    }
                    // Boundaries of pageSize near-equal parts of the width left after the
                    // horizontal rich media padding.
                    val splitOffsets = computeSplitOffsets(maxWidth - richMediaContentWidth)
                    // A full-page span takes all of maxWidth with no padding removed. A partial
                    // span takes parts offset through offset+span and gives up its share of the
                    // itemSpacing gaps.
                    val width = if (itemSpan == pageSize) {
                        maxWidth.toFloat()
                    } else {
                        splitOffsets[itemSpan + offset] - splitOffsets[offset] - (itemSpacing * (pageSize - 1)).toFloat() / pageSize
                    }
                    height += (width / getItemAspectRatio(firstItemInRow)).toInt()
                }
            }
        }
        // Adds the parent's vertical padding and one slotSpacing between each of the unitCount units.
        return height + verticalPadding + ((unitCount - 1) * slotSpacing)
    }

    // totalSize를 pageSize 등분한 누적 경계값 목록 반환
    fun computeSplitOffsets(totalSize: Int): List<Int> {
        // An odd total first loses one pixel. The list has pageSize+1 entries starting at 0, so
        // offsets[a+span] − offsets[a] is the width of span parts.
        val evenTotal = if (totalSize % 2 != 0) totalSize - 1 else totalSize

        val offsets = MutableList(pageSize + 1) { 0 }
        var index = 1
        var carry = 0
        var runningTotal = 0
        val baseSize = (evenTotal.toFloat() / pageSize).toInt()
        val remainder = evenTotal % pageSize
        // With pageSize 0 the loop is skipped and the result is just [0].
        if (1 <= pageSize) {
            while (true) {
                // A running carry spreads the remainder so extra pixels land on later parts. For
                // 10 over 3 parts, baseSize is 3 and remainder 1, so the parts are 3, 3, 4 and the
                // result is [0, 3, 6, 10]; 11 gives the same.
                carry += remainder
                val partSize = if (carry <= 0 || pageSize - carry >= remainder) {
                    baseSize
                } else {
                    carry -= pageSize
                    baseSize + 1
                }
                runningTotal += partSize
                offsets[index] = runningTotal
                if (index == pageSize) break
                index++
            }
        }
        return offsets
    }

    fun getSlotView(i: Int): NativeSlotTemplateView.SlotAspectRatioCase? {
        // The key is built from the parent's current measured size, so a remeasure to a new size
        // forces aspect ratios to be fetched again.
        val viewGroup = viewGroupRef.get()
        val sb = StringBuilder()
        sb.append(viewGroup?.measuredWidth)
        sb.append('-')
        sb.append(viewGroup?.measuredHeight)
        val sizeKey = sb.toString()
        if (sizeKey != this.measuredSizeKey) {
            this.measuredSizeKey = sizeKey
            slotViewCache.clear()
        }
        return if (slotViewCache.indexOfKey(i) >= 0) {
            slotViewCache[i]
        } else {
            // On a miss the item is asked for its aspect ratio case. Only non-null results are
            // cached, so a missing case is retried on each call.
            viewGroup?.let {
                items[i].getSlotAspectRatioCase(it) ?: null
            }?.also {
                slotViewCache.append(i, it)
            }
        }
    }

    //뷰 캐싱
    @Synchronized
    fun getCachedSlotView(i: Int): NativeSlotTemplateView.SlotAspectRatioCase? {
        // Reads the cache without checking the size key or creating entries; a miss returns null.
        return if (slotViewCache.indexOfKey(i) >= 0) {
            slotViewCache[i]
        } else {
            null
        }
    }

    //slot view 비율 반환
    @Synchronized
    fun getItemAspectRatio(i: Int): Float {
        // Templates without an aspect ratio use sizeCalculator's ratio. Others use the slot view's
        // ratio and fall back to the same value when no view is available.
        if (!items[i].template.hasAspectRatio) {// 미설정이면
            return sizeCalculator.getItemRatio(i)
        }
        return getSlotView(i)?.aspectRatio ?: sizeCalculator.getItemRatio(i)
    }

    //최소 공배수를 구하는 함수
    fun lcm(a: Long, b: Long): Long {
        // Divides before multiplying to keep the intermediate product smaller: lcm(1500, 1000) =
        // 1500 × (1000 / 500) = 3000.
        return a * (b / gcd(a, b))
    }

    //최대 공약수를 구하는 함수
    fun gcd(a: Long, b: Long): Long {
        // Euclid's algorithm: gcd(1500, 1000) → gcd(1000, 500) → 500.
        return if (a % b == 0L) {
            b
        } else gcd(b, a % b)
    }

    //최소 공배수를 계산
    fun List<Long>.lcm(): Long {
        // Folds the pairwise lcm from left to right; the list needs at least one element.
        var left = this[0]
        val size = this.size
        for (i in 1 until size) {
            left = lcm(left, this[i])
        }
        return left
    }

    /**
     * @return: [px] 슬롯 사이즈(가로 * 세로)의 배열
     */
    //maxHeight가 올 경우 최대 크기를 정해주기 해준다.
    fun calculateSlotSizes(
        parent: ViewGroup,
        parentWidth: Int,
        maxHeight: Int,
        height: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF> {
        // Padding is removed from the width and, where a height limit applies, from that height
        // too.
        val width = parent.paddingLeft + parent.paddingRight
        val topBottom = parent.paddingTop + parent.paddingBottom
        val maxWidth = parentWidth - width
        if (!richMediaSlots) {
            // Non-rich slots keep fitted sizes when there is no limit (-1) or the measured height
            // fits. Otherwise they shrink to ratio sizes bounded by maxHeight.
            return if (maxHeight == -1 || height <= maxHeight) {
                calculateFittedSizes(maxWidth, richMediaPaddingInDp)
            } else {
                calculateRatioSizes(maxHeight - topBottom, maxWidth, richMediaPaddingInDp)
            }
        }
        return when (spacingOptions) {
            // Rich media horizontal slots are always sized from a height: maxHeight, or the
            // measured height when maxHeight is -1.
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> calculateRatioSizes(
                (if (maxHeight == -1) height else maxHeight) - topBottom,
                maxWidth,
                richMediaPaddingInDp
            )
            Orientation.VERTICAL -> calculateFittedSizes(maxWidth, richMediaPaddingInDp)
        }
    }

    /**
     * 가로 세로 비율에 맞게 크기 조정에서 아닌 경우,
     * 작은 슬롯과 큰 슬롯에 동일한 행 높이 또는 열 너비를 할당
     *
     * @return slot sizes in [px]
     */
    fun calculateFittedSizes(width: Int, richMediaPaddingInDp: Rect): List<SizeF> {
        // Horizontal rows share one unit height, solved as in measureSize; vertical items split
        // the width instead.
        val result = ArrayList<SizeF>(itemCount)
        when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                //전체 슬롯 영역에서 padding과 spacing을 제외한 나머지 공간들을 구하기 위해 설정
                var row = 0
                var spacingSum = 0.0f
                var spanRatioSum = 0.0f
                while (row < rowCount) {
                    val firstItemInRow = findFirstItemInRow(row)
                    val spanSize = getItemSpan(firstItemInRow)
                    val itemAspectRatio = getItemAspectRatio(firstItemInRow)
                    var richMediaPadding = 0
                    if (renderingOptions.shouldShow(row)) {
                        richMediaPadding = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                        ) / pageSize
                    }
                    spacingSum += ((((spanSize - 1) * slotSpacing) - (richMediaPadding * spanSize)) * itemAspectRatio)
                    spanRatioSum += itemAspectRatio * spanSize
                    row++
                }
                //위에서 구한 패딩과 spacing을 제외한 슬롯 높이 구하기
                val height =
                    ((width - (itemSpacing * (rowCount - 1))) - spacingSum) / spanRatioSum
                // Rows showing rich media spread the full vertical padding over pageSize units. A
                // unit of 396 with 40 px of padding and pageSize 2 gives (792 − 40) / 2 = 376.
                for (index in 0 until itemCount) {
                    val spanSize = getItemSpan(index)
                    val aspectRatio = getItemAspectRatio(index)
                    val rowIndex = getRowIndex(index)
                    var rowHeight = height
                    if (renderingOptions.shouldShow(rowIndex)) {
                        val paddingPx = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                        )
                        rowHeight = ((pageSize * height) - paddingPx) / pageSize
                    }
                    //score의 경우 슬롯크기 * span 이 되므로 슬롯의 크기를 구해준다.
                    val slotHeight = (rowHeight * spanSize) + (slotSpacing * (spanSize - 1))
                    // Width follows from the slot height and the item's aspect ratio.
                    result.add(SizeF(aspectRatio * slotHeight, slotHeight.toFloat()))
                }
            }

            Orientation.VERTICAL -> {
                for (index in 0 until itemCount) {
                    val offset = getOffset(index)
                    val spanSize = getItemSpan(index)
                    val rowIndex = getRowIndex(index)
                    val aspectRatio = getItemAspectRatio(index)
                    var richMediaPadding = 0
                    if (renderingOptions.shouldShow(rowIndex)) {
                        richMediaPadding = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        )
                    }
                    // Each item recomputes the split for its own row padding before taking its
                    // span of parts.
                    val splitOffsets = computeSplitOffsets(width - richMediaPadding)
                    var slotWidth = width.toFloat()
                    if (spanSize != pageSize) {
                        slotWidth =
                            splitOffsets[offset + spanSize] - splitOffsets[offset] - (itemSpacing * (pageSize - 1)).toFloat() / pageSize
                    }
                    // Height is width divided by aspect ratio, so a 300 px slot at ratio 1.5 is
                    // 200 px tall.
                    result.add(SizeF(slotWidth, slotWidth / aspectRatio))
                }
            }
        }
        // Stores the list and pushes each size to its item before returning it.
        applySlotSizes(result)
        return result
    }

    /**
     * 가로 세로 비율에 맞게 크기 조정이 경우,
     * 동일한 슬롯 높이가 할당되지만 슬롯 너비는 가로 세로 비율에 맞게 조정됨.
     *
     * @return slot sizes in [px]
     */
    fun calculateRatioSizes(
        height: Int,
        width: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF> {
        // Horizontal items divide the given height into parts; vertical items solve one common
        // unit width so that the stacked rows fill the height.
        val list = ArrayList<SizeF>(itemCount)
        when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                for (index in 0 until itemCount) {
                    val offset: Int = getOffset(index)
                    val spanSize: Int = getItemSpan(index)
                    val rowIndex: Int = getRowIndex(index)
                    val itemAspectRatio: Float = getItemAspectRatio(index)
                    var richMediaPadding = 0
                    if (renderingOptions.shouldShow(rowIndex)) {
                        richMediaPadding = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                        )
                    }
                    // Splits the height, minus the vertical rich media padding, into pageSize
                    // parts; a full-page span takes the whole height instead.
                    val splitOffsets: List<Int> =
                        computeSplitOffsets(height - richMediaPadding)
                    val slotHeight: Float = if (spanSize == pageSize) {
                        height.toFloat()
                    }else {
                        var splitWidth = splitOffsets[spanSize+offset] - splitOffsets[offset]
                        var spacingShare = (slotSpacing * (pageSize - 1)).toFloat() / pageSize
                        splitWidth - spacingShare
                    }
                    // With getEnabled the slot takes the full width instead of following its
                    // aspect ratio.
                    val slotWidth = if (renderingOptions.getEnabled()) width.toFloat() else slotHeight * itemAspectRatio
                    list.add(SizeF(slotWidth, slotHeight))
                }
            }

            Orientation.VERTICAL -> {
                // Ratios are scaled by 1000 and truncated to longs so an integer lcm exists; 1.5
                // and 1.0 become 1500 and 1000, with an lcm of 3000.
                val lcm = (0 until rowCount).map { i ->
                    val firstItemInRow: Int = findFirstItemInRow(i)
                    (getItemAspectRatio(firstItemInRow) * 1000).toLong()
                }.lcm()

                var weightSum = 0L
                var spacingSum = 0L

                for (row in 0 until rowCount) {
                    val firstItemInRow: Int = findFirstItemInRow(row)
                    val spanSize = getItemSpan(firstItemInRow)
                    val aspectRatio = getItemAspectRatio(firstItemInRow)
                    //최소 공배수 효과? -> 곱해줘서 나눠주는거..
                    val multiplier = lcm / (aspectRatio * 1000).toLong()
                    var richMediaPadding = 0
                    if (renderingOptions.shouldShow(row)) {
                        //richmedia padding의 좌우합 / pageSize -> 1개 당 padding값
                        richMediaPadding = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        ) / pageSize
                    }
                    // The weight equals lcm / ratio, so ratio 1.5 gives 2000 and 1.0 gives 3000. A
                    // row's height for unit width w is w × span / ratio, which these weights
                    // express in integers.
                    val weight = 1000 * multiplier
                    spacingSum += (((spanSize - 1) * itemSpacing) - (richMediaPadding * spanSize)) * weight
                    weightSum += weight * spanSize
                }

                // Solves Σ (unit × span + inner spacing − padding) / ratio = height minus row
                // gaps, scaled by lcm. Example: height 1000, no spacing or padding, span-1 rows
                // with ratios 1.5 and 1.0 give 1000 × 3000 / 5000 = 600, so the rows are 400 and
                // 600 tall.
                val unitWidth = ((height - (slotSpacing * (rowCount - 1))) * lcm - spacingSum).toFloat() / weightSum
                for (index in 0 until itemCount) {
                    val spanSize: Int = getItemSpan(index)
                    val aspectRatio: Float = getItemAspectRatio(index)
                    val rowIndex: Int = getRowIndex(index)
                    var rowUnitWidth = unitWidth
                    if (renderingOptions.shouldShow(rowIndex)) {
                        val paddingPx = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        )
                        // Rows with rich media lose the horizontal padding spread over pageSize
                        // units.
                        rowUnitWidth = ((pageSize * unitWidth) - paddingPx) / pageSize
                    }
                    val slotWidth = (rowUnitWidth * spanSize) + (itemSpacing * (spanSize - 1))
                    // Height is the slot width divided by its aspect ratio.
                    list.add(SizeF(slotWidth.toFloat(), slotWidth / aspectRatio))
                }
            }
        }
        applySlotSizes(list)
        return list
    }

    /**
     * slotSizes is updated even for null or for a list whose length differs from items; only a
     * list of matching length is forwarded item by item.
     */
    fun applySlotSizes(list: List<SizeF>?) {
        slotSizes = list
        if (list == null || items.size != list.size) {
            return
        }
        for (i in items.indices) {
            items[i].applySlotSize(list[i])
        }
    }
}
