package com.naver.gfpsdk.internal.mediation.nda

import android.util.SizeF
import android.view.ViewGroup
import app.ads.AdStyleSlotsType
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.NativeSlotTemplateView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotTemplateType

/**
 * One ad of a slots ad, resolved for its slot template: its assets (texts, images, trackers), its
 * place in the slot list (index of itemCount), the template that draws it, and the size its slot
 * was given last.
 */
internal class SlotTemplate(
    val resolvedAd: AdAssetSource,
    val index: Int,
    val itemCount: Int,
    val template: SlotTemplateType,
) : AdAssetSource by resolvedAd {

    /** The slots layout the ad belongs to. */
    val adStyleSlotsType: AdStyleSlotsType?
        get() = requestInfo

    val adStyle: AdStyleSlotsType?
        get() = requestInfo

    var slotSize: SizeF? = null
        private set

    fun getLabel(key: String): AdTextResource? = getTextAsset(key)

    fun getLabelResource(key: String): AdTextResource? = getTextAsset(key)

    fun getImage(key: String): ImageResource? = getImageAsset(key)

    fun getImageResource(key: String): ImageResource? = getImageAsset(key)

    fun getTrackingResource(key: String): TrackingResource? = getLinkAsset(key)

    /** The template's size case for this ad in the given slots container. */
    fun getSlotAspectRatioCase(viewGroup: ViewGroup): NativeSlotTemplateView.SlotAspectRatioCase? =
        template.createAspectRatioCase(viewGroup, this)

    fun applySlotSize(size: SizeF) {
        slotSize = size
    }
}

/** The slot names of the same resolved slot ad. */
internal typealias ResolvedAd2 = SlotTemplate
internal typealias ResolvedAdForTemplate = SlotTemplate
internal typealias SlotItem = SlotTemplate
