/*
 * Shows SlotItem values in a RecyclerView and renders one native ad per row. getItemViewType
 * exposes the item's template view type, and onCreateViewHolder maps that type back to a template
 * view. onBindViewHolder sizes the row from slotGrid and, once the holder reports ready, builds
 * and renders a NativeNormalAd. Binding failures are reported to callback instead of being thrown.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ad.mediation.AdErrorCode
import ad.mediation.AdOptions
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotTemplateType
import ad.click.ClickHandler
import util.Preconditions

/**
 * RecyclerView adapter for displaying slot items in a grid layout.
 *
 * @param clickHandler Handler for processing click events on ad items
 * @param nativeAdOptions Configuration options for native ad rendering
 * @param slotGrid [SlotLayoutAdapter] parent slot layout manager
 * @param callback [AdRenderCallback.AdEventListener] listener for ad events and errors
 *
 */
internal class NativeAdSlotAdapter(
    private val clickHandler: ClickHandler,
    private val nativeAdOptions: AdOptions,
    private val slotGrid: SlotLayoutAdapter,
    private val callback: AdRenderCallback.AdEventListener
) : ListAdapter<SlotItem, NativeAdViewHolder>(SlotDiffCallback) {

    /**
     * The view types expected here are the ones produced by getItemViewType, so
     * SlotTemplateType.fromViewType must resolve each of them back to a template.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        return Preconditions.requireNotNull(SlotTemplateType.fromViewType(viewType))
            .createTemplateView(parent)
    }

    override fun getItemViewType(position: Int): Int = getItem(position).template.viewType

    override fun onBindViewHolder(holder: NativeAdViewHolder, position: Int) {
        // Taken at bind time and later passed to bindAndGetClickableViews inside the ready
        // callback.
        val visibleMediaSize = slotGrid.getItemSizeRatio(position)

        // If slotGrid has no sizes, or none for this position, the row keeps the layout params it
        // was created with.
        slotGrid.slotSizes?.get(position)?.let {
            holder.itemView.layoutParams.apply {
                width = it.width.toInt()
                height = it.height.toInt()
            }
        }

        // The ad is created only when the holder calls back with its view. The lambda reads the
        // item at the position captured from this bind call.
        holder.onAdReady { vh, view ->
            try {
                val slotItem = getItem(position)
                val nonNullNativeAdView = Preconditions.requireNotNull(view)
                val nativeTemplateView =
                    Preconditions.requireNotNull(vh.getAssetsContainer()) as NativeSlotTemplateView<*>
                val ad = NativeNormalAd.createFromTemplate(slotItem, nativeAdOptions).apply {
                    setAdEventListener(callback)
                    setErrorListener(callback)
                }

                ad.render(
                    nonNullNativeAdView.context,
                    NativeNormalAdRenderingOptions(
                        clickHandler = clickHandler,
                        clickableViews = nativeTemplateView.bindAndGetClickableViews(
                            nonNullNativeAdView,
                            slotItem,
                            nativeAdOptions,
                            visibleMediaSize
                        ),
                        adView = nonNullNativeAdView,
                        nativeAdOptions = nativeAdOptions
                    )
                )
            } catch (t: Throwable) {
                // Any failure above, including the cast to NativeSlotTemplateView, becomes a
                // native rendering error sent to callback, which also serves as the ad's event and
                // error listener.
                callback.onAdError(
                    GfpError.createWithStat(
                        AdErrorCode.NATIVE_RENDERING_ERROR,
                        "GFP_FAILED_TO_BIND_SLOT_VIEW",
                        "Failed to bind SlotViewHolder"
                    )
                )
            }
        }
    }

    override fun getItemId(position: Int): Long {
        val slotItem = getItem(position)

        // Returns the index of the first item equal to the one at position, so equal duplicates
        // share an id. For example, with [A, B, A], position 2 yields 0.
        return currentList.mapIndexed { index, item ->
            if (item == slotItem) index.toLong() else NO_ITEM_ID
        }.firstOrNull { it >= 0 } ?: NO_ITEM_ID
    }

    /**
     * Identity and contents both use equals, so an edited item is diffed as a removal plus an
     * insertion rather than as a change.
     */
    private object SlotDiffCallback : DiffUtil.ItemCallback<SlotItem>() {
        override fun areItemsTheSame(oldItem: SlotItem, newItem: SlotItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: SlotItem, newItem: SlotItem) = oldItem == newItem
    }

    private companion object {
        const val NO_ITEM_ID = -1L
    }
}
