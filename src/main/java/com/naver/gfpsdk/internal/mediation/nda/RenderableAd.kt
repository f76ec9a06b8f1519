/*
 * Ad content that serves every asset straight from its AdAssetSource and renders through a
 * renderer that the subclass supplies. render gives the renderer a relay listener. That relay
 * forwards errors, ad events and expandable events to whichever listeners are set on this object
 * when each event fires. Listeners can therefore be set or replaced after render. destroy clears
 * all three listeners and releases the renderer.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.gfpsdk.GfpError
import ad.mediation.ExpandableAd

internal abstract class RenderableAd<in TRenderingOptions : RenderingOptions>(
    private val resolvedAd: AdAssetSource,
) : ResolvedAdContent {

    var errorListener: NativeAdRenderCallback? = null
        private set
    private var adEventListener: AdEvent.NativeAdImpressionListener? = null
    private var expandableAdEventListener: ExpandableAd.ExpandableAdListener? = null

    fun setErrorListener(adErrorListener: NativeAdRenderCallback) {
        errorListener = adErrorListener
    }

    /**
     * Takes null, unlike the other two setters, so the ad event listener alone can be cleared
     * without calling destroy.
     */
    fun setAdEventListener(adEventListener: AdEvent.NativeAdImpressionListener?) {
        this.adEventListener = adEventListener
    }

    fun setExpandableAdEventListener(expandableAdEventListener: ExpandableAd.ExpandableAdListener) {
        this.expandableAdEventListener = expandableAdEventListener
    }

    final override fun getNativeAsset(key: String) = resolvedAd.getNativeAsset(key)
    final override fun getTextAsset(key: String) = resolvedAd.getTextAsset(key)
    final override fun getLinkAsset(key: String) = resolvedAd.getLinkAsset(key)
    final override fun getImageAsset(key: String) = resolvedAd.getImageAsset(key)
    final override fun getButtonAsset(key: String) = resolvedAd.getButtonAsset(key)

    /**
     * getRenderer is called again here, so release reaches the renderer used by render only if
     * getRenderer returns the same instance each time.
     */
    final override fun destroy() {
        errorListener = null
        adEventListener = null
        expandableAdEventListener = null
        getRenderer().release()
    }

    open fun render(context: Context, renderingOptions: TRenderingOptions) {
        getRenderer().render(context, renderingOptions, object : AdRenderCallback.AdEventListener {
            override fun onAdError(error: GfpError) {
                errorListener?.onAdError(error)
            }

            override fun onAdEvent(adEvent: AdEvent) {
                adEventListener?.onAdEvent(adEvent)
            }

            override fun onExpandableAdEvent(event: ExpandableAd) {
                expandableAdEventListener?.onExpandableAdEvent(event)
            }
        })
    }

    protected abstract fun getRenderer(): AdRenderCallback<TRenderingOptions>
}
