/*
 * Holds a full-screen ad's click handler and optional media view, and builds two other option sets
 * from them. One set is markup options for an inline, fluid-size host with default banner options.
 * The other is media options with the system theme, a black background, no overlay dim and no mute
 * view.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.click.ClickHandler
import util.Preconditions
import ad.mediation.BannerAdOptions
import options.ResolvedTheme
import ad.mediation.SizeMode
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidPlacementType

data class FullScreenAdRenderingOptions(
    override val clickHandler: ClickHandler,
    val mediaView: NdaMediaView?,
) : RenderingOptions {
    fun createHostOptions(): MarkupAdRenderingOptions {
        return MarkupAdRenderingOptions(
            clickHandler,
            MraidPlacementType.INLINE,
            false,
            SizeMode.FLUID,
            BannerAdOptions.Builder().build()
        )
    }

    fun toMediaRenderingOptions(): MediaRenderingOptions {
        // Fails through Preconditions.checkNotNull when mediaView is null, so call this only for
        // layouts that supply a media view.
        return MediaRenderingOptions(
            clickHandler = clickHandler,
            mediaView = Preconditions.checkNotNull(mediaView, "MediaView is null on FullScreenAd Layout"),
            mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(ResolvedTheme.SYSTEM),
            mediaBackgroundType =  MediaRenderingOptions.MediaBackgroundType.BLACK,
            enableMediaOverlayDim = false,
            resolvedTheme = ResolvedTheme.SYSTEM,
            adMuteView = null,
        )
    }
}
