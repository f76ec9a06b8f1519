package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.AsyncNativeAdViewStub
import com.naver.gfpsdk.internal.mediation.nda.NativeAdViewHolder
import com.naver.gfpsdk.internal.mediation.nda.SlotTemplate
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday.NaverTodayView
import com.naver.gfpsdk.mediation.nda.R

/**
 * The slot templates a slot ad's visual key names: the layout that holds the template view (a
 * native ad view with the template under `assets_container`), its view type in the slot list, and
 * how the template sizes an ad in its slots container. Templates with an aspect-ratio case size
 * their slot by it; the others take the ratio of the slots type.
 */
internal enum class SlotTemplateType(
    val viewType: Int,
    val layoutId: Int,
    val hasAspectRatio: Boolean,
    private val aspectRatioCase: (ViewGroup, SlotTemplate) -> NativeSlotTemplateView.SlotAspectRatioCase?,
) {
    SHOPPING_1PLUS3(1, R.layout.gfp__ad__slot_shopping_1plus3, true, { parent, ad -> Shopping1Plus3View.create(parent, ad) }),
    SHOPPING_1PLUSN(2, R.layout.gfp__ad__slot_shopping_1plusn, false, { parent, ad -> Shopping1PlusNView.createSpec(parent, ad) }),
    SHOPPING_NDA(3, R.layout.gfp__ad__slot_shopping_nda, true, { parent, ad -> ShoppingNdaView.createCase(parent, ad) }),
    SHOPPING_SEARCH(4, R.layout.gfp__ad__slot_shopping_search, true, { parent, ad -> ShoppingSearchView.create(parent, ad) }),
    NAVER_TODAY(5, R.layout.gfp__ad__slot_naver_today, true, { parent, ad -> NaverTodayView.create(parent, ad) });

    fun createAspectRatioCase(viewGroup: ViewGroup, slot: SlotTemplate): NativeSlotTemplateView.SlotAspectRatioCase? =
        aspectRatioCase(viewGroup, slot)

    /** A holder whose stub inflates this template's layout (asynchronously). */
    fun createTemplateView(parent: ViewGroup): NativeAdViewHolder =
        NativeAdViewHolder(AsyncNativeAdViewStub(parent.context).also { it.inflate(layoutId, true) })

    companion object {
        @JvmStatic
        fun findByVisualKey(visualKey: String): SlotTemplateType? =
            entries.firstOrNull { it.name.equals(visualKey, ignoreCase = true) }

        @JvmStatic
        fun fromViewType(viewType: Int): SlotTemplateType? = entries.firstOrNull { it.viewType == viewType }
    }
}
