package com.naver.gfpsdk.internal.mediation.nda

import ad.click.ClickHandler
import ad.mediation.ExpandableAd
import android.content.Context
import com.naver.gfpsdk.GfpError

/**
 * Draws one ad with the given options and reports what happens to it (clicks, mutes, a media that
 * failed to render, errors) to the listener of the last render call, until released.
 */
interface AdRenderCallback<in TRenderingOptions : RenderingOptions> {
    val clickHandler: ClickHandler

    fun render(context: Context, renderingOptions: TRenderingOptions, callback: AdEventListener)

    fun release()

    fun onLazyRenderMediaFailed()

    fun onAdClicked()

    fun onAdError(error: GfpError)

    fun onAdMuted()

    /** Receives a rendered ad's events, errors and expand/collapse changes. */
    interface AdEventListener :
        AdEvent.NativeAdImpressionListener,
        NativeAdRenderCallback,
        ExpandableAd.ExpandableAdListener
}
