/*
 * Binds an ad asset source into an inflated simple-template view and renders the native ad on it.
 * bind resolves the theme to choose a clickable-view filter, lets the assets container bind the
 * assets and return the clickable views, then passes those views and the ad view to
 * nativeNormalAd.render.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdOptions
import ad.mediation.ClickableViewFinder
import android.view.View
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R
import ad.click.ClickHandler
import com.naver.gfpsdk.internal.mediation.nda.AdAssetSource.Companion.createProvider

internal class NativeSimpleTemplateBinder(
    val itemView: View,
    private val nativeAdOptions: AdOptions,
    private val nativeNormalAd: NativeNormalAd,
) {

    /**
     * This lookup runs at construction, so itemView must contain a view with id assets_container
     * of this type.
     */
    private val assetsView: NativeSimpleTemplateView = itemView.findViewById(R.id.assets_container)

    /**
     * The inflated root must itself be a GfpNativeAdView, or this cast throws.
     */
    val adView = itemView as GfpNativeAdView

    fun release() {
        nativeNormalAd.destroy()
    }

    fun bind(resolvedAd: AdAssetSource, clickHandler: ClickHandler) {
        val themeMode = NdaOptionsResolver.resolveNativeTheme(nativeAdOptions).adapter
        val context = itemView.context
        // The resolved theme and the context decide the filter that bindAndGetClickableViews uses
        // to choose clickable views.
        val clickableViewTypeFilter = ClickableViewFinder.isDarkMode(themeMode, context)

        val assets = assetsView.bindAndGetClickableViews(
            adView,
            resolvedAd.createProvider(),
            clickableViewTypeFilter,
        )
        nativeNormalAd.render(
            context,
            NativeNormalAdRenderingOptions(
                clickHandler = clickHandler,
                clickableViews = assets,
                adView = adView,
                nativeAdOptions = nativeAdOptions,
                renderAdChoicesSingleIcon = false,
            )
        )
    }
}
