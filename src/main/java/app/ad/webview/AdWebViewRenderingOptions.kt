package app.ad.webview

import ad.click.ClickHandler
import com.naver.gfpsdk.provider.internal.banner.mraid.MraidPlacementType

/**
 * Options of one ad web view: base URL, the size the ad asks for, its MRAID placement and click
 * handler.
 */
data class AdWebViewRenderingOptions(
    override val baseUrl: String,
    val size: AdWebViewSize,
    val mraidPlacementType: MraidPlacementType,
    override val clickHandler: ClickHandler,
) : WebViewRenderingOptions
