/*
 * Shows a list of resolved native ad slots inside one of two containers: a RecyclerView when the
 * slot type's indicator is BaseBannerOptions or the type is COLLECTION_2, and a GridLayout
 * otherwise. Callers first call updateSlots, which sets padding, builds the SlotLayoutAdapter kept
 * in slotGrid, shows the chosen container, fills it and may start a ViewObserver. onMeasure then
 * reads slotGrid and contentPadding to size the container and each child. Two ExposureTrackers
 * send each slot's unfired viewable and impression tracker URLs once that slot is reported
 * visible. reset clears the shared state before the view is reused.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.internal.NonProgressEventTracker
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import app.logging.AdsLog
import ad.mediation.AdOptions
import ad.mediation.ThemeMode
import app.ads.AdStyleSlotsType
import app.ads.BaseBannerOptions
import app.ads.DimensionedIndicator
import app.ads.Orientation
import app.ads.PaddedIndicator
import com.naver.ads.internal.video.TrackingUrlSender
import app.ads.ViewMetrics
import ad.click.ClickHandler
import com.naver.gfpsdk.internal.util.MeasureUtils
import util.DisplayUtils
import android.util.SizeF
import app.visibility.ViewObserver

/**
 * Subclasses supply the two containers through recyclerView and gridLayout, and may replace the
 * layout helper through createDefaultSlotLayout.
 */
internal abstract class NativeSlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ViewMetrics {

    abstract val recyclerView: RecyclerView
    abstract val gridLayout: GridLayout

    /**
     * Set only when at least one slot still had unfired trackers, so it can stay null after
     * updateSlots; reset stops it.
     */
    var session: ViewObserver? = null
    /**
     * Written by updateSlots; while it is null, onMeasure only measures the empty containers and
     * largestSlot returns null.
     */
    var slotGrid: SlotLayoutAdapter? = null
    private var adapter: NativeAdSlotAdapter? = null
    /**
     * Holds the options' richMediaPadding for onMeasure, which uses
     * AdStyleSlotsType.defaultPadding() while this is null.
     */
    private var contentPadding: Rect? = null

    fun interface Factory {
        fun create(context: Context, resolvedTheme: ThemeMode): NativeSlotsView
    }

    /**
     * Unspecified width falls back to the screen width, and only an EXACTLY height is kept as
     * given. Any other height starts as -1 and is replaced by the height that slotGrid computes.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize =
            if (widthMode != View.MeasureSpec.AT_MOST && widthMode != View.MeasureSpec.EXACTLY) {
                DisplayUtils.getScreenWidth(context)
            } else {
                View.MeasureSpec.getSize(widthMeasureSpec)
            }
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var measureHeight = -1
        var heightSize =
            if (heightMode == View.MeasureSpec.EXACTLY) {
                View.MeasureSpec.getSize(heightMeasureSpec)
            } else {
                -1
            }
        // Provisional dimension, overwritten by the final setMeasuredDimension at the end of this
        // method.
        setMeasuredDimension(widthSize, heightSize)
        slotGrid?.let { slotGrid ->
            val view: ViewGroup =
                if (slotGrid.slotsType.indicator is BaseBannerOptions || slotGrid.slotsType == AdStyleSlotsType.COLLECTION_2) {
                    recyclerView
                } else gridLayout
            val padding = contentPadding ?: AdStyleSlotsType.defaultPadding()
            // Gets the raw height size even when the mode is not EXACTLY, while heightSize stays
            // -1 in that case.
            measureHeight = slotGrid.measureSize(
                view,
                widthSize,
                View.MeasureSpec.getSize(heightMeasureSpec),
                padding
            )
            // Gets both the exact height, or -1, and the measured height, so the adapter can size
            // slots in either mode.
            val resolveSlotSizes = slotGrid.calculateSlotSizes(
                view,
                widthSize, heightSize, measureHeight,
                padding
            )
            val layoutManager = (view as? RecyclerView)?.layoutManager as? GridLayoutManager
            if (layoutManager != null) {
                // Only the children currently attached to the layout manager are resized
                for (index in 0 until layoutManager.childCount) {
                    val child = layoutManager.getChildAt(index) ?: continue
                    val slotSize = resolveSlotSizes[index]
                    val (slotWidth, slotHeight) = slotSize.width to slotSize.height
                    val childParams = child.layoutParams
                    childParams.width = slotWidth.toInt()
                    childParams.height = slotHeight.toInt()
                }
            } else {
                // GridLayout children are matched to slot sizes by their position among the
                // container's children.
                view.children.forEachIndexed { index, child ->
                    val slotSize = resolveSlotSizes[index]
                    val (slotWidth, slotHeight) = slotSize.width to slotSize.height
                    val childParams = child.layoutParams
                    childParams.width = slotWidth.toInt()
                    childParams.height = slotHeight.toInt()
                }
            }
        }
        // Example: under AT_MOST 500, heightSize is -1, so the final height is whatever
        // measureSize returned; with no slotGrid it stays -1.
        if (heightSize <= 0) heightSize = measureHeight
        // Both containers get the same exact size, including the one that updateSlots set to GONE.
        MeasureUtils.measureExactly(recyclerView, widthSize, heightSize)
        MeasureUtils.measureExactly(gridLayout, widthSize, heightSize)
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Submitting null empties the recycler adapter, and stopping the session ends tracking before
     * the state is cleared.
     */
    fun reset() {
        adapter?.submitList(null)
        session?.stop()
        session = null
        slotGrid = null
        contentPadding = null
    }

    /**
     * Order matters here: padding and slotGrid are set before either container is filled, and the
     * observer is started only after items are bound.
     */
    fun updateSlots(
        slotsType: AdStyleSlotsType,
        slots: List<ResolvedAd2>,
        clickHandler: ClickHandler,
        nativeAdOptions: AdOptions,
        callback: AdRenderCallback.AdEventListener,
    ) {
        // Stored before any layout so that the next onMeasure uses the same padding.
        contentPadding = nativeAdOptions.richMediaPadding
        if (slotsType.indicator is BaseBannerOptions || slotsType == AdStyleSlotsType.COLLECTION_2) applyItemSpacing(
            slotsType,
            nativeAdOptions,
            slots
        ) else applyPadding(
            slotsType,
            nativeAdOptions
        )
        val slotLayout: SlotLayoutAdapter =
            createDefaultSlotLayout(slotsType, slots)
        this.slotGrid = slotLayout
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // Both containers are hidden first, so only the branch chosen below becomes visible.
        recyclerView.visibility = GONE
        gridLayout.visibility = GONE
        val observer =
            if (slotsType.indicator is BaseBannerOptions || slotsType == AdStyleSlotsType.COLLECTION_2) {
                recyclerView.visibility = VISIBLE
                bindRecyclerSlots(
                    slotLayout,
                    slots,
                    clickHandler,
                    nativeAdOptions,
                    callback
                )
            } else {
                gridLayout.visibility = VISIBLE
                addGridItems(
                    slotLayout,
                    slots,
                    clickHandler,
                    nativeAdOptions,
                    callback
                )
            }
        // Observation only starts when some slot still has unfired trackers
        val hasSlotsEntry = slots.any { slot ->
            !getViewableTrackers(slot) { tracker -> !tracker.fired }.isNullOrEmpty() ||
                !getImpressionTrackers(slot) { tracker -> !tracker.fired }.isNullOrEmpty()
        }
        // The true argument is passed straight to observe, and the observer is kept in session so
        // that reset can stop it.
        if (hasSlotsEntry) {
            observer.observe(true)
            session = observer
        }
    }

    /**
     * Returns the tallest slot size, and a missing size counts as height 0. Example: heights 100,
     * 250 and 80 give the 250 entry; if slotSizes is null every entry is null and the first null
     * is returned.
     */
    val largestSlot: SizeF?
        get() {
            val slotGrid = slotGrid?.takeIf { it.itemCount > 0 } ?: return null
            return List(slotGrid.itemCount) { slotGrid.slotSizes?.getOrNull(it) }
                .maxByOrNull { it?.height ?: 0.0F }
        }

    /**
     * The indicator padding is combined with richMediaPadding and converted from dp to rounded
     * pixels. With clipToPadding off, items can scroll into the padded area.
     */
    private fun applyItemSpacing(
        slotsType: AdStyleSlotsType, nativeAdOptions: AdOptions,
        slots: List<ResolvedAd2>,
    ) {
        val indicator = slotsType.indicator
        recyclerView.clipToPadding = false
        val blend = indicator.getPadding().applyTo(nativeAdOptions.richMediaPadding)
        val left: Int = dpToPxRounded(this, blend.left)
        val top: Int = dpToPxRounded(this, blend.top)
        val right: Int = dpToPxRounded(this, blend.right)
        var bottom: Int = dpToPxRounded(this, blend.bottom)
        // For a DimensionedIndicator with two or more slots, the indicator's top margin and size
        // are added to the bottom padding.
        if (indicator is DimensionedIndicator && 1 < slots.size) {
            bottom = bottom + indicator.getTopMargin(
                context
            ) + indicator.getIndicatorSize(context)
        }
        recyclerView.setPadding(
            left,
            top,
            right,
            bottom
        )
    }

    /**
     * With a hidden indicator all four sides are padded; with a VERTICAL one only top and bottom
     * are; otherwise only left and right are.
     */
    private fun applyPadding(slotsType: AdStyleSlotsType, nativeAdOptions: AdOptions) {
        val indicator = slotsType.indicator
        val richMediaPadding: Rect = nativeAdOptions.richMediaPadding
        val left: Int = dpToPxRounded(this, richMediaPadding.left)
        val top: Int = dpToPxRounded(this, richMediaPadding.top)
        val right: Int = dpToPxRounded(this, richMediaPadding.right)
        val bottom: Int = dpToPxRounded(this, richMediaPadding.bottom)
        if (indicator.hidden) {
            gridLayout.setPadding(left, top, right, bottom)
        } else if (indicator.orientation == Orientation.VERTICAL) {
            gridLayout.setPadding(0, top, 0, bottom)
        } else {
            gridLayout.setPadding(left, 0, right, 0)
        }
    }

    /**
     * A PaddedIndicator adds a PagerSnapHelper, which snaps scrolling to one item at a time. The
     * grid uses pageSize spans and orientationIndex as orientation, and each position's span comes
     * from slotGrid.getItemSpan.
     */
    fun bindRecyclerSlots(
        slotGrid: SlotLayoutAdapter,
        slots: List<ResolvedAd2>,
        clickHandler: ClickHandler,
        nativeAdOptions: AdOptions,
        callback: AdRenderCallback.AdEventListener,
    ): ViewObserver {
        if (slotGrid.slotsType.indicator is PaddedIndicator) {
            androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView)
        }
        val gridLayoutManager = GridLayoutManager(
            context,
            slotGrid.pageSize,
            slotGrid.orientationIndex,
            false
        )
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return slotGrid.getItemSpan(position)
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(PageIndicatorDecoration(slotGrid))
        // 1 is RecyclerView's VERTICAL constant; nested scrolling is turned off only for vertical
        // lists.
        if (slotGrid.orientationIndex == 1) {
            recyclerView.setNestedScrollingEnabled(false)
        }
        // The observer is built before the adapter gets the list, and both exposure callbacks
        // share one ViewGroupImpressionObserver.
        val observer: ViewObserver = ObserverEntryFactory.run { recyclerView.observeRecyclerView(
            ViewGroupImpressionObserver(
                listOf(createViewableCallback(slots), createImpressionCallback(slots))
            )
        ) }
        val nativeAdSlotAdapter = NativeAdSlotAdapter(
            clickHandler, nativeAdOptions, slotGrid, callback
        )
        this.adapter = nativeAdSlotAdapter
        recyclerView.setAdapter(nativeAdSlotAdapter)
        nativeAdSlotAdapter.submitList(slots)
        return observer
    }

    /**
     * Returns null when the slot has no viewable tracking resource, and otherwise only the
     * trackers that match the predicate.
     */
    private fun getViewableTrackers(
        slot: ResolvedAd2,
        predicate: (NonProgressEventTracker) -> Boolean,
    ): List<NonProgressEventTracker>? =
        slot.getTrackingResource(SLOT_TRACKER_VIEWABLE)?.trackers?.filter(predicate)

    private fun getImpressionTrackers(
        slot: ResolvedAd2,
        predicate: (NonProgressEventTracker) -> Boolean,
    ): List<NonProgressEventTracker>? =
        slot.getTrackingResource(SLOT_TRACKER_IMPRESSION)?.trackers?.filter(predicate)

    /**
     * Each slot is built and added on its own. A slot whose view or layout params throw is logged
     * and skipped, so the others still appear.
     */
    fun addGridItems(
        slotGrid: SlotLayoutAdapter,
        slots: List<ResolvedAd2>,
        clickHandler: ClickHandler,
        nativeAdOptions: AdOptions,
        callback: AdRenderCallback.AdEventListener,
    ): ViewObserver {
        slots.forEachIndexed { index, slot ->
            runCatching {
                val view = NativeAdViewBuilder.buildNativeAdView(
                    context, nativeAdOptions, callback,
                    slot, clickHandler
                )
                val params = NativeAdViewBuilder.createMarginLayoutParams(
                    context,
                    index, nativeAdOptions.richMediaPadding, slotGrid
                )
                gridLayout.addView(view, params)
            }.exceptionOrNull()?.let { e ->
                AdsLog.i(
                    "SlotsView",
                    "Can't add a view in GridLayout (Template: " + slot.template + ", Error: " + e.message + ")"
                )
            }
        }
        return ObserverEntryFactory.run { gridLayout.observeGridLayout(
            ViewGroupImpressionObserver(
                listOf(createViewableCallback(slots), createImpressionCallback(slots))
            )
        ) }
    }

    /**
     * For each visible slot index, its unfired viewable trackers are marked fired inside map
     * before their URIs are sent. A later visibility report then finds none left for that slot, so
     * each URL is sent once. The tracker gets slots.size, 1000L and minRatio 0.5.
     */
    fun createViewableCallback(slots: List<ResolvedAd2>): ExposureTracker =
        ExposureTracker(
            { _, newEntry ->
                newEntry.visibleItemIds.forEach { index ->
                    getViewableTrackers(slots[index]) { tracker -> !tracker.fired }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { trackers -> TrackingUrlSender.sendTrackingUrls(trackers.map { it.fire(); it.uri }, emptyMap()) }
                }
            },
            slots.size,
            1000L,
            minRatio = 0.5
        )

    /**
     * Same flow as createViewableCallback for impression trackers, built with 0L and 1 instead.
     */
    fun createImpressionCallback(slots: List<ResolvedAd2>): ExposureTracker =
        ExposureTracker(
            { _, newEntry ->
                newEntry.visibleItemIds.forEach { index ->
                    getImpressionTrackers(slots[index]) { tracker -> !tracker.fired }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { trackers -> TrackingUrlSender.sendTrackingUrls(trackers.map { it.fire(); it.uri }, emptyMap()) }
                }
            },
            slots.size,
            0L,
            1
        )

    /**
     * Open so that subclasses can supply another SlotLayoutAdapter; by default it wraps this view,
     * the slot type and the slots.
     */
    open fun createDefaultSlotLayout(
        slotsType: AdStyleSlotsType,
        slots: List<ResolvedAd2>,
    ): SlotLayoutAdapter = SlotLayoutAdapter(this, slotsType, slots)

    companion object {
        // Keys for looking up each slot's tracking resources, used by getViewableTrackers and
        // getImpressionTrackers.
        private const val SLOT_TRACKER_VIEWABLE = "slot_viewable_imp"
        private const val SLOT_TRACKER_IMPRESSION = "slot_impression_1px"
    }
}
