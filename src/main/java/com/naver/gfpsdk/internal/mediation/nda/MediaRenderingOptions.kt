/*
 * Bundles what is needed to render an ad's media: the click handler, the container view, the theme
 * and the background and dim choices; image badge views default to an empty map keyed by string.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.ViewGroup
import android.widget.ImageView
import ad.click.ClickHandler
import options.ResolvedTheme

data class MediaRenderingOptions(
    override val clickHandler: ClickHandler,
    val mediaView: ViewGroup,
    val mediaExtensionRenderingOptions: MediaExtensionRenderingOptions,
    val mediaBackgroundType: MediaBackgroundType,
    val enableMediaOverlayDim: Boolean,
    val resolvedTheme: ResolvedTheme,
    val adMuteView: AdMuteView?,
    val imageBadgeViews: Map<String, ImageView> = emptyMap(),
) : RenderingOptions {

    enum class MediaBackgroundType {
        NONE,
        BLACK,
        BLUR
    }
}
