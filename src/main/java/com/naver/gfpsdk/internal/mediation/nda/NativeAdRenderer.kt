/*
 * Renders an NDA native-normal ad and undoes it on release. render first runs the base render,
 * then sets the icon, adds an ad mute overlay, hands the media view to the media renderer together
 * with that overlay, and sets a click listener on each clickable view. The clickable views and the
 * overlay are kept in fields so that release can clear the listeners and detach the overlay;
 * release also releases the media renderer. A mute reason picked in the overlay ends in onAdMuted
 * through handleFeedback.
 */
package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.GfpAdMuteView as AdChoicesContainer
import ad.mediation.AdChoicesData
import ad.mediation.AdMediaType
import ad.mediation.AdMuteInfo
import ad.mediation.AdapterProvider
import ads.NativeAdAppearance
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.Marker
import com.naver.gfpsdk.internal.NativeAsset

/**
 * Draws an NDA native-normal ad into the publisher's GfpNativeAdView: the icon into its icon
 * view, the media through the media renderer into its media view, the AdChoices icon with the
 * ad mute overlay (when the ad has ad choices), and a click on a clickable view goes to the link
 * of the asset of that key (curl, else furl), else to the media's link.
 */
internal class NativeAdRenderer(
    resolvedAd: AdAssetSource,
    appearance: NativeAdAppearance?,
    private val theme: AdapterProvider,
    private val mediaRenderer: MediaRenderer?,
    val adChoicesData: AdChoicesData?,
) : BaseAdRenderer<NativeNormalAdRenderingOptions>(resolvedAd), AdSequence<NativeNormalAdRenderingOptions> {

    /**
     * Kept from the last render so release can clear their listeners; empty before render and
     * after release.
     */
    private var clickableViews: Collection<View> = emptyList()
    /**
     * Null when the ad has no ad choices data or the ad view has no AdChoices view; it is also
     * passed in the media rendering options.
     */
    private var adMuteView: AdMuteView? = null

    override fun render(
        context: Context,
        renderingOptions: NativeNormalAdRenderingOptions,
        callback: AdRenderCallback.AdEventListener,
    ) {
        super.render(context, renderingOptions, callback)
        val adView = renderingOptions.adView
        // Without an icon asset, a drawable or an icon view, the icon view is left as it is.
        resolvedAd.getImageAsset("icon")?.imageValue?.drawable?.let { adView.iconView?.setImageDrawable(it) }

        // Both the ad choices data and the view's AdChoices view must be present; otherwise
        // adMuteView stays null and no overlay is added.
        adMuteView = adChoicesData?.let { data ->
            adView.adChoicesView?.let { adChoicesView ->
                AdMuteView(context).also { muteView ->
                    muteView.bindOptions(
                        AdMuteView.Options.NativeAd(data, theme.adapter, adChoicesView, renderingOptions.renderAdChoicesSingleIcon)
                    )
                    muteView.listener = object : AdChoicesContainer.AdMuteListener {
                        override fun onPrivacyClicked(privacyUrl: String) {
                            // The privacy link goes through the same click handler as ad clicks,
                            // but onAdClicked is not called for it.
                            clickHandler.handleClick(context, privacyUrl)
                        }

                        override fun onAdMuted(adMuteInfo: AdMuteInfo) = handleFeedback(adMuteInfo)
                    }
                    // The overlay goes into the additional container; release later removes it
                    // from whatever parent it has.
                    adView.additionalContainer.addView(muteView)
                }
            }
        }

        // Without a media view or a media renderer, no media is drawn.
        adView.mediaView?.let { mediaView ->
            mediaRenderer?.render(
                context,
                MediaRenderingOptions(
                    clickHandler,
                    mediaView,
                    MediaExtensionRenderingOptions(theme.adapter),
                    MediaRenderingOptions.MediaBackgroundType.NONE,
                    false,
                    theme.adapter,
                    adMuteView,
                ),
                callback,
            )
        }

        clickableViews = renderingOptions.clickableViews.values
        // Each view uses the link of the asset under its own key; a key with no text or image link
        // falls back to the main image's link.
        renderingOptions.clickableViews.forEach { (key, view) ->
            val link = linkOf(key) ?: linkOf("main_image")
            // curl comes before furl in the urls given to the click handler; with neither, the
            // array is empty.
            val urls = listOfNotNull(link?.curl, link?.furl).toTypedArray()
            view.setOnClickListener {
                // onAdClicked is reported only when the click handler says it handled the click.
                if (clickHandler.handleClick(it.context, *urls)) onAdClicked()
            }
        }
    }

    /**
     * A text asset's link wins over an image asset's link under the same key.
     */
    private fun linkOf(key: String): NativeAsset.Link? =
        resolvedAd.getTextAsset(key)?.adRequest ?: resolvedAd.getImageAsset(key)?.adRequest

    override fun release() {
        super.release()
        mediaRenderer?.release()
        // Listeners are cleared so a view reused after release no longer opens the ad's link.
        clickableViews.forEach { it.setOnClickListener(null) }
        clickableViews = emptyList()
        adMuteView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        adMuteView = null
    }

    /** The picked mute reason mutes the ad. */
    override fun handleFeedback(feedback: AdMuteInfo) = onAdMuted()

    /**
     * Any other media type maps to UNKNOWN.
     */
    override fun getMediaType(): AdMediaType = when (resolvedAd.mediaType) {
        NativeAsset.MediaType.IMAGE -> AdMediaType.IMAGE
        NativeAsset.MediaType.VIDEO -> AdMediaType.VIDEO
        else -> AdMediaType.UNKNOWN
    }

    /**
     * Width over height of the main image: 1200 by 600 gives 2.0. The result is -1 when there is
     * no main image or its height is 0 or less.
     */
    override fun getAspectRatio(): Float {
        val image = resolvedAd.getImageAsset("main_image")?.imageValue ?: return -1f
        return if (image.height > 0) image.width.toFloat() / image.height else -1f
    }

    override fun getVideoController(): Marker? = null
}
