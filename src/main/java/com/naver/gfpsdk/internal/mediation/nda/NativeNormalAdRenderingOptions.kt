/*
 * Carries the click handler, clickable views, target native ad view and ad options for rendering a
 * normal native ad; single-icon AdChoices defaults to true.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import com.naver.gfpsdk.GfpNativeAdView
import ad.click.ClickHandler
import ad.mediation.AdOptions

internal data class NativeNormalAdRenderingOptions(
    override val clickHandler: ClickHandler,
    override val clickableViews: Map<String, View>,
    val adView: GfpNativeAdView,
    val nativeAdOptions: AdOptions,
    val renderAdChoicesSingleIcon: Boolean = true
): NativeAdRenderingOptions
