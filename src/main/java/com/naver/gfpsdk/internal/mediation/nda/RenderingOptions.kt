package com.naver.gfpsdk.internal.mediation.nda

import ad.click.ClickHandler
import android.view.View

/**
 * What a renderer is given to draw an ad: at least the handler its clicks go to.
 */
interface RenderingOptions {
    val clickHandler: ClickHandler
}

/**
 * Rendering options of a native ad: also the views, by asset name, that take its clicks.
 */
interface NativeAdRenderingOptions : RenderingOptions {
    val clickableViews: Map<String, View>
}
