/*
 * Renders a slots-style native ad by creating a slots view through a factory that callers can
 * replace, and placing it in the media container. Each render removes the slots view it created
 * before, builds a new one for the resolved theme, fills it with the asset keys and adds it.
 * release resets the current view.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdOptions
import ad.mediation.AdMediaType
import android.content.Context
import com.naver.gfpsdk.internal.mediation.nda.AdRenderCallback.AdEventListener
import com.naver.gfpsdk.internal.mediation.nda.NativeSlotsView.Factory
import com.naver.gfpsdk.internal.mediation.nda.SlotsView.SlotsViewFactory
import app.ads.AdStyleSlotsType

internal class NativeSlotsAd(
    resolvedAd: AdAssetSource,
    private val nativeAdOptions: AdOptions,
    private val slotsType: AdStyleSlotsType,
    private val slotsViewFactory: Factory = SlotsViewFactory(),
) : MediaRenderer(resolvedAd) {
    override val mediaKind: AdMediaType = AdMediaType.RICH_MEDIA

    private var slotsView: NativeSlotsView? = null

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdEventListener
    ) {
        super.render(context, renderingOptions, callback)

        val mediaContainer = renderingOptions.mediaView
        // Only the view this renderer added earlier is removed, and other children of the
        // container stay.
        slotsView?.let { mediaContainer.removeView(it) }

        val slotsView: NativeSlotsView = slotsViewFactory.create(
            context = context,
            resolvedTheme = renderingOptions.resolvedTheme,
        )
        // The view is stored before updateSlots, so a later render or release reaches this view.
        this.slotsView = slotsView
        slotsView.updateSlots(
            slotsType = slotsType,
            slots = resolvedAd.assetKeys,
            clickHandler = renderingOptions.clickHandler,
            nativeAdOptions = nativeAdOptions,
            callback = callback,
        )
        mediaContainer.addView(slotsView)
    }

    override fun release() {
        super.release()
        // The reference is kept, so a later render still removes this view from its container.
        slotsView?.reset()
    }
}
