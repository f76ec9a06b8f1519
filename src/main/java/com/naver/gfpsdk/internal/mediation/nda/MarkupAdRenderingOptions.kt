/*
 * Holds the immutable inputs for rendering a markup ad: the click handler required by
 * RenderingOptions, the MRAID placement type, whether a JS tag is used, the sizing mode and the
 * banner options.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.BannerAdOptions
import ad.mediation.SizeMode
import ad.click.ClickHandler
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidPlacementType

data class MarkupAdRenderingOptions(
    override val clickHandler: ClickHandler,
    val mraidPlacementType: MraidPlacementType,
    val useJsTag: Boolean,
    val layoutType: SizeMode,
    val bannerAdOptions: BannerAdOptions,
) : RenderingOptions
