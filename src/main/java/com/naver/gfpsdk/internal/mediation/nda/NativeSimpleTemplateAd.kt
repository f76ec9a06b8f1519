/*
 * Renders a simple-template native ad into the media view taken from the rendering options. render
 * builds a binder from the template, makes its ad view the container's only child, connects the
 * callback to nativeNormalAd and binds the assets. release passes cleanup to the stored binder.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdOptions
import ad.mediation.AdMediaType
import android.content.Context
import com.naver.gfpsdk.internal.mediation.nda.AdRenderCallback.AdEventListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.NativeAdImpressionListener

internal class NativeSimpleTemplateAd(
    resolvedAd: AdAssetSource,
    private val nativeSimpleTemplate: NativeSimpleTemplate,
    private val nativeAdOptions: AdOptions,
    private val nativeNormalAd: NativeNormalAd,
) : MediaRenderer(resolvedAd) {

    override val mediaKind: AdMediaType = AdMediaType.RICH_MEDIA

    private var renderer: NativeSimpleTemplateBinder? = null

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdEventListener,
    ) {
        super.render(context, renderingOptions, callback)
        val mediaContainer = renderingOptions.mediaView
        val holder = nativeSimpleTemplate.createHolder(
            parent = mediaContainer,
            nativeAdOptions = nativeAdOptions,
            nativeNormalAd = nativeNormalAd,
        )

        // Clearing first keeps the new ad view as the container's only child when render runs
        // again.
        mediaContainer.removeAllViews()
        mediaContainer.addView(holder.adView)
        // callback must implement both NativeAdImpressionListener and NativeAdRenderCallback, or
        // these casts throw ClassCastException.
        nativeNormalAd.setAdEventListener(callback as NativeAdImpressionListener)
        nativeNormalAd.setErrorListener(callback as NativeAdRenderCallback)
        // The listeners are set before bind, so they are already in place when bind calls
        // nativeNormalAd.render.
        holder.bind(resolvedAd, renderingOptions.clickHandler)
        renderer = holder
    }

    override fun release() {
        super.release()
        // This destroys nativeNormalAd through the binder, and does nothing if render never ran.
        renderer?.release()
        renderer = null
    }
}
