/*
 * Bundles the click handler, clickable views, target GfpNativeSimpleAdView and AdConfig needed to
 * render a native simple ad.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import ad.mediation.AdConfig
import com.naver.gfpsdk.GfpNativeSimpleAdView
import ad.click.ClickHandler

internal data class NativeSimpleAdRenderingOptions(
    override val clickHandler: ClickHandler,
    override val clickableViews: Map<String, View>,
    val adView: GfpNativeSimpleAdView,
    val nativeSimpleAdOptions: AdConfig
) : NativeAdRenderingOptions
