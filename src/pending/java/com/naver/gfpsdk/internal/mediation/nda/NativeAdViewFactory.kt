package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.gfpsdk.internal.AdContainer
import com.naver.gfpsdk.internal.StyleSet
import com.naver.gfpsdk.internal.StyleRecord
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import ad.mediation.AdapterProvider

internal class NativeAdViewFactory(
    private val resolvedAd: AdContainer.StyleProvider?,
    private val theme: AdapterProvider,
    private val resolveResult: NativeAdResolveResult
) {

    /**
     * Returns null when there is no style provider or it has no style set. Otherwise it builds a
     * record with the given theme as the default.
     */
    fun createAdView(context: Context): StyleRecord? {
        return this.resolvedAd?.styleSet?.let {
            StyleSet.createStyleRecord(
                record = it,
                context = context,
                defaultTheme = theme,
                adResolveResult = resolveResult
            )
        }
    }
}
