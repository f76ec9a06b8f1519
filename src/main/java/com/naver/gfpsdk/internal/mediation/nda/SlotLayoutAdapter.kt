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

/**
 * Computes pixel sizes for each slot along the orientation given by spacingOptions. The parent is
 * held weakly, so lookups that need it return null once it is gone.
 */
internal class SlotLayoutAdapter(
    viewGroup: ViewGroup,
    val slotsType: AdStyleSlotsType,
    items: List<ResolvedAd2>,
) : ItemLayoutIndex<ResolvedAd2>(slotsType.indicator, items) {

    val slotSpacing: Int
    val itemSpacing: Int

    var slotSizes: List<SizeF>? = null
        private set

    val sizeCalculator: SizeScaleLayout

    private val slotViewCache = SparseArray<NativeSlotTemplateView.SlotAspectRatioCase>(items.size)
    var measuredSizeKey: String? = null
    private val applicationContext: Context
    private val viewGroupRef: WeakReference<ViewGroup>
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
            // Each item's dp size is scaled by its span. Items with no aspect-ratio case get a
            // zero size instead of being dropped, so indices stay aligned with items.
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
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> LinearLayout.HORIZONTAL
            Orientation.VERTICAL -> LinearLayout.VERTICAL
        }

    fun getItemSizeRatio(i: Int): Float {
        val span = getItemSpan(i)
        val offset = getRowIndex(i)
        val base = when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> sizeCalculator.getScaledOffset(span)
            Orientation.VERTICAL -> sizeCalculator.getItemSize(offset)
        }
        return base / span
    }

    fun measureSize(
        parent: ViewGroup,
        parentWidth: Int,
        maxHeight: Int,
        richMediaPaddingInDp: Rect,
    ): Int {
        val padding = parent.paddingLeft + parent.paddingRight
        val padding2 = parent.paddingTop + parent.paddingBottom
        val maxWidth = parentWidth - padding

        var i = maxHeight
        var i2 = 0

        when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                i2 = pageSize

                if (richMediaSlots) {
                    if (renderingOptions.getEnabled()) {
                        //aspect ratio case -> 등록한 배너 비율대로
                        if (items[0].template.hasAspectRatio) {
                            i = getSlotView(0)?.getHeightPx(parent.context) ?: 0
                        } else {
                            val itemSpan: Int = getItemSpan(0)
                            val itemRatio = maxWidth / sizeCalculator.getItemRatio(0)
                            // A full-span item takes width divided by ratio; otherwise the result
                            // is multiplied by pageSize. For example, maxWidth 300, ratio 2 and
                            // pageSize 2 with span 1 give 150 * 2 = 300.
                            i = if (itemSpan == pageSize) {
                                itemRatio.toInt()
                            } else itemRatio.times(
                                pageSize.toFloat()
                            ).toInt()
                        }
                    } else {
                        val dpToPxInt =
                            DisplayUtils.dpToPx(sizeCalculator.totalLength, applicationContext)
                        // A maxHeight below 1, or at or above the content height, falls back to
                        // the content height in px. The total length in dp is converted here.
                        if (i < 1 || i >= dpToPxInt) i = dpToPxInt
                    }
                } else {
                    var maxHeight2 = 0.0f
                    var maxHeight3 = 0.0f

                    for (i5 in 0 until rowCount) {
                        val firstItemInRow: Int = findFirstItemInRow(i5)
                        val itemSpan2: Int = getItemSpan(firstItemInRow)
                        val itemRatio2: Float = getItemAspectRatio(firstItemInRow)
                        var richMediaContentHeight = 0

                        //rich media 높이 구하는 로직 (미디어 확장형? 일시 )
                        if (renderingOptions.shouldShow(i5)) {
                            // The vertical rich media padding is split evenly per span unit, so a
                            // row of span s loses s times this share.
                            richMediaContentHeight = DisplayUtils.dpToPx(
                                applicationContext,
                                richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                            ) / pageSize
                        }
                        maxHeight2 += ((((itemSpan2 - 1) * slotSpacing) - (richMediaContentHeight * itemSpan2)) * itemRatio2)
                        maxHeight3 += itemSpan2 * itemRatio2
                    }
                    // This solves the row width equation for one span unit of height. It subtracts
                    // item spacing and the per-row spacing and padding terms, divides by the
                    // summed span times ratio, then scales by pageSize.
                    i = (((maxWidth - (itemSpacing * (rowCount - 1))) - maxHeight2) / maxHeight3 * i2).toInt()
                }
            }

            Orientation.VERTICAL -> {
                i2 = rowCount
                // The vertical layout sums row heights from zero, so the maxHeight argument has no
                // effect here.
                i = 0
                for (i4 in 0 until rowCount) {
                    val firstItemInRow2: Int = findFirstItemInRow(i4)
                    val offset2: Int = getOffset(firstItemInRow2)
                    val itemSpan3: Int = getItemSpan(firstItemInRow2)
                    var richMediaContentWidth = 0
                    //rich media width 구하는 로직 (미디어 확장형?일시 )
                    if (renderingOptions.shouldShow(i4)) {
                        richMediaContentWidth = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        )
                    }
                    val computeSplitOffsets = computeSplitOffsets(maxWidth - richMediaContentWidth)
                    val width = if (itemSpan3 == pageSize) {
                        maxWidth.toFloat()
                    } else {
                        computeSplitOffsets[itemSpan3 + offset2] - computeSplitOffsets[offset2] - (itemSpacing * (pageSize - 1)).toFloat() / pageSize
                    }
                    i += (width / getItemAspectRatio(firstItemInRow2)).toInt()
                }
            }
        }
        // Adds the parent's vertical padding and one slotSpacing between each of the i2 units.
        return i + padding2 + ((i2 - 1) * slotSpacing)
    }

    // totalSize를 pageSize 등분한 누적 경계값 목록 반환
    fun computeSplitOffsets(totalSize: Int): List<Int> {
        // An odd total is rounded down to even before splitting.
        val oddDpi = if (totalSize % 2 != 0) totalSize - 1 else totalSize

        // Holds pageSize + 1 entries starting at 0; entry k is the boundary after k parts.
        val createSplitInt = MutableList(pageSize + 1) { 0 }
        var index = 1
        var i3 = 0
        var pageSizeCale = 0
        val pageCalSize = (oddDpi.toFloat() / pageSize).toInt()
        val i5 = oddDpi % pageSize
        if (1 <= pageSize) {
            while (true) {
                i3 += i5
                // The remainder is spread one px at a time across parts. For example, totalSize 10
                // and pageSize 3 yield [0, 3, 6, 10].
                val i6 = if (i3 <= 0 || pageSize - i3 >= i5) {
                    pageCalSize
                } else {
                    i3 -= pageSize
                    pageCalSize + 1
                }
                pageSizeCale += i6
                createSplitInt[index] = pageSizeCale
                if (index == pageSize) break
                index++
            }
        }
        return createSplitInt
    }

    fun getSlotView(i: Int): NativeSlotTemplateView.SlotAspectRatioCase? {
        val viewGroup = viewGroupRef.get()
        // The cache key is the parent's measured width and height. Any change clears every cached
        // case, because cases are built from the parent.
        val sb = StringBuilder()
        sb.append(viewGroup?.measuredWidth)
        sb.append('-')
        sb.append(viewGroup?.measuredHeight)
        val sb2 = sb.toString()
        if (sb2 != this.measuredSizeKey) {
            this.measuredSizeKey = sb2
            slotViewCache.clear()
        }
        return if (slotViewCache.indexOfKey(i) >= 0) {
            slotViewCache[i]
        } else {
            // Nothing is cached when the parent is gone or the item returns null, so a later call
            // retries.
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
        // Read-only lookup; this never fills the cache.
        return if (slotViewCache.indexOfKey(i) >= 0) {
            slotViewCache[i]
        } else {
            null
        }
    }

    //slot view 비율 반환
    @Synchronized
    fun getItemAspectRatio(i: Int): Float {
        // Items without an aspect ratio use the configured ratio. Others use the view's ratio and
        // fall back to the configured one when no view is available.
        if (!items[i].template.hasAspectRatio) {// 미설정이면
            return sizeCalculator.getItemRatio(i)
        }
        return getSlotView(i)?.aspectRatio ?: sizeCalculator.getItemRatio(i)
    }

    //최소 공배수를 구하는 함수
    fun lcm(a: Long, b: Long): Long {
        // Divides before multiplying to delay overflow; a Long overflow still wraps silently.
        return a * (b / gcd(a, b))
    }

    //최대 공약수를 구하는 함수
    fun gcd(a: Long, b: Long): Long {
        // Euclid's algorithm. A zero b throws ArithmeticException, which happens when a ratio
        // below 0.001 truncates to 0.
        return if (a % b == 0L) {
            b
        } else gcd(b, a % b)
    }

    //최소 공배수를 계산
    fun List<Long>.lcm(): Long {
        // An empty list throws IndexOutOfBoundsException.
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
        val width = parent.paddingLeft + parent.paddingRight
        val topBottom = parent.paddingTop + parent.paddingBottom
        val maxWidth = parentWidth - width
        if (!richMediaSlots) {
            // Without rich media, fitted sizes are used unless a maxHeight is set and the content
            // height exceeds it. In that case sizes are scaled to maxHeight minus vertical
            // padding.
            return if (maxHeight == -1 || height <= maxHeight) {
                calculateFittedSizes(maxWidth, richMediaPaddingInDp)
            } else {
                calculateRatioSizes(maxHeight - topBottom, maxWidth, richMediaPaddingInDp)
            }
        }
        return when (spacingOptions) {
            // With rich media, horizontal layouts are always ratio-based and use height when
            // maxHeight is -1.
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
        val result = ArrayList<SizeF>(itemCount)
        when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                //전체 슬롯 영역에서 padding과 spacing을 제외한 나머지 공간들을 구하기 위해 설정
                var i2 = 0
                var totalHeight = 0.0f
                var maxWidth = 0.0f
                while (i2 < rowCount) {
                    val firstItemInRow = findFirstItemInRow(i2)
                    val spanSize = getItemSpan(firstItemInRow)
                    val itemAspectRatio = getItemAspectRatio(firstItemInRow)
                    var i3 = 0
                    if (renderingOptions.shouldShow(i2)) {
                        i3 = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                        ) / pageSize
                    }
                    totalHeight += ((((spanSize - 1) * slotSpacing) - (i3 * spanSize)) * itemAspectRatio)
                    maxWidth += itemAspectRatio * spanSize
                    i2++
                }
                //위에서 구한 패딩과 spacing을 제외한 슬롯 높이 구하기
                val height =
                    ((width - (itemSpacing * (rowCount - 1))) - totalHeight) / maxWidth
                for (i6 in 0 until itemCount) {
                    val spanSize2 = getItemSpan(i6)
                    val aspectRatio = getItemAspectRatio(i6)
                    val rowIndex = getRowIndex(i6)
                    var height2 = height
                    if (renderingOptions.shouldShow(rowIndex)) {
                        val dpToPxInt = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                        )
                        // In padded rows the full padding is taken out of pageSize units of
                        // height. For example, height 100, pageSize 2 and padding 20 px give (200
                        // - 20) / 2 = 90.
                        height2 = ((pageSize * height) - dpToPxInt) / pageSize
                    }
                    //score의 경우 슬롯크기 * span 이 되므로 슬롯의 크기를 구해준다.
                    val width2 = (height2 * spanSize2) + (slotSpacing * (spanSize2 - 1))
                    result.add(SizeF(aspectRatio * width2, width2.toFloat()))
                }
            }

            Orientation.VERTICAL -> {
                for (i8 in 0 until itemCount) {
                    val offset2 = getOffset(i8)
                    val spanSize3 = getItemSpan(i8)
                    val rowIndex2 = getRowIndex(i8)
                    val aspectRatio2 = getItemAspectRatio(i8)
                    var i10 = 0
                    if (renderingOptions.shouldShow(rowIndex2)) {
                        i10 = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        )
                    }
                    val computeSplitOffsets = computeSplitOffsets(width - i10)
                    var f = width.toFloat()
                    // Full-span items take the whole width. Others take the gap between split
                    // boundaries minus an equal share of item spacing. For example, width 300,
                    // pageSize 3 and itemSpacing 6 give 100 - 4 = 96 for span 1.
                    if (spanSize3 != pageSize) {
                        f =
                            computeSplitOffsets[offset2 + spanSize3] - computeSplitOffsets[offset2] - (itemSpacing * (pageSize - 1)).toFloat() / pageSize
                    }
                    result.add(SizeF(f, f / aspectRatio2))
                }
            }
        }
        // The result is also stored in slotSizes and pushed to the items.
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
        val list = ArrayList<SizeF>(itemCount)
        when (spacingOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                for (i3 in 0 until itemCount) {
                    val offset2: Int = getOffset(i3)
                    val spanSize: Int = getItemSpan(i3)
                    val calculateStartOffset: Int = getRowIndex(i3)
                    val itemAspectRatio: Float = getItemAspectRatio(i3)
                    var calculateStartOffset2 = 0
                    if (renderingOptions.shouldShow(calculateStartOffset)) {
                        calculateStartOffset2 = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                        )
                    }
                    val computeSplitOffsets: List<Int> =
                        computeSplitOffsets(height - calculateStartOffset2)
                    val floatValue: Float = if (spanSize == pageSize) {
                        height.toFloat()
                    }else {
                        var a = computeSplitOffsets[spanSize+offset2] - computeSplitOffsets[offset2]
                        var b = (slotSpacing * (pageSize - 1)).toFloat() / pageSize
                        a - b
                    }
                    // Auto size gives every slot the full width whatever its ratio.
                    val width2 = if (renderingOptions.getEnabled()) width.toFloat() else floatValue * itemAspectRatio
                    list.add(SizeF(width2, floatValue))
                }
            }

            Orientation.VERTICAL -> {
                // Ratios are scaled by 1000 and truncated to Long so an integer lcm exists;
                // precision past three decimals is lost.
                val lcm = (0 until rowCount).map { i ->
                    val firstItemInRow: Int = findFirstItemInRow(i)
                    (getItemAspectRatio(firstItemInRow) * 1000).toLong()
                }.lcm()

                var i3 = 0L
                var i4 = 0L

                for (i5 in 0 until rowCount) {
                    val firstItemInRow: Int = findFirstItemInRow(i5)
                    val spanSize = getItemSpan(firstItemInRow)
                    val aspectRatio = getItemAspectRatio(firstItemInRow)
                    //최소 공배수 효과? -> 곱해줘서 나눠주는거..
                    val j3 = lcm / (aspectRatio * 1000).toLong()
                    var richMediaPadding = 0
                    if (renderingOptions.shouldShow(i5)) {
                        //richmedia padding의 좌우합 / pageSize -> 1개 당 padding값
                        richMediaPadding = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        ) / pageSize
                    }
                    val weight = 1000 * j3
                    i4 += (((spanSize - 1) * itemSpacing) - (richMediaPadding * spanSize)) * weight
                    i3 += weight * spanSize
                }

                // Multiplying the height equation by lcm keeps the row terms integral. This solves
                // for the width of one span unit after removing slotSpacing between rows.
                val floatValue = ((height - (slotSpacing * (rowCount - 1))) * lcm - i4).toFloat() / i3
                for (i6 in 0 until itemCount) {
                    val spanSize2: Int = getItemSpan(i6)
                    val aspectRatio: Float = getItemAspectRatio(i6)
                    val calculateStartOffset: Int = getRowIndex(i6)
                    var floatValue2 = floatValue
                    if (renderingOptions.shouldShow(calculateStartOffset)) {
                        val dpToPxInt = DisplayUtils.dpToPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        )
                        floatValue2 = ((pageSize * floatValue) - dpToPxInt) / pageSize
                    }
                    // The slot width is its span units plus itemSpacing between them; height
                    // follows from the aspect ratio.
                    val i7 = (floatValue2 * spanSize2) + (itemSpacing * (spanSize2 - 1))
                    list.add(SizeF(i7.toFloat(), i7 / aspectRatio))
                }
            }
        }
        applySlotSizes(list)
        return list
    }

    fun applySlotSizes(list: List<SizeF>?) {
        slotSizes = list
        // slotSizes is always replaced, including with null. Items are updated only when the
        // counts match.
        if (list == null || items.size != list.size) {
            return
        }
        for (i in items.indices) {
            items[i].applySlotSize(list[i])
        }
    }
}
