/*
 * Base renderer that keeps the event listener and click handler passed to render. It turns click,
 * mute, lazy media failure and error callbacks into events on that listener. Subclasses that
 * override render need to call it, or events never reach the listener. After release the listener
 * is dropped, so later callbacks do nothing.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.gfpsdk.GfpError
import ad.mediation.AdSdk
import ad.click.ClickHandler

internal abstract class BaseAdRenderer<in TRenderingOptions : RenderingOptions>(
    val resolvedAd: AdAssetSource,
) : AdRenderCallback<TRenderingOptions> {

    private var optionsClickHandler: ClickHandler? = null

    /**
     * Uses the handler from the last rendering options. Falls back to the SDK analytics handler
     * when the options gave none or render has not run yet.
     */
    final override val clickHandler: ClickHandler
        get() = optionsClickHandler ?: AdSdk.getAnalytics().clickHandler

    var callback: AdRenderCallback.AdEventListener? = null
        private set

    override fun render(
        context: Context,
        renderingOptions: TRenderingOptions,
        callback: AdRenderCallback.AdEventListener,
    ) {
        optionsClickHandler = renderingOptions.clickHandler
        this.callback = callback
    }

    override fun release() {
        callback = null
    }

    override fun onLazyRenderMediaFailed() {
        callback?.run {
            onAdEvent(createAdEvent(AdEvent.AdEventType.LAZY_RENDER_MEDIA_FAILED))
        }
    }

    override fun onAdClicked() {
        callback?.onAdEvent(createAdEvent(AdEvent.AdEventType.AD_CLICKED))
    }

    override fun onAdError(error: GfpError) {
        this.callback?.onAdError(error)
    }

    override fun onAdMuted() {
        callback?.run {
            onAdEvent(createAdEvent(AdEvent.AdEventType.AD_MUTED))
        }
    }

    /**
     * Builds an anonymous AdEvent; extra defaults to an empty map, so plain events carry no extra
     * data.
     */
    fun createAdEvent(
        type: AdEvent.AdEventType,
        extra: Map<String, String> = emptyMap(),
    ): AdEvent {
        return object : AdEvent {
            override val type: AdEvent.AdEventType = type
            override val extra: Map<String, String> = extra
        }
    }
}
