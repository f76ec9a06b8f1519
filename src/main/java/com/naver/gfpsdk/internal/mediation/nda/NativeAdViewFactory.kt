/*
 * Resolves a StyleRecord for a native ad by applying the ad's style set to the given context,
 * theme and resolve result.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.gfpsdk.internal.NativeData
import com.naver.gfpsdk.internal.StyleSet.Companion.resolveStyleForResult
import com.naver.gfpsdk.internal.StyleRecord
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import ad.mediation.AdapterProvider

internal class NativeAdViewFactory(
    private val resolvedAd: NativeData?,
    private val theme: AdapterProvider,
    private val resolveResult: NativeAdResolveResult
) {

    /**
     * Returns null when resolvedAd or its styleSet is null; otherwise it delegates to
     * resolveStyleForResult.
     */
    fun createAdView(context: Context): StyleRecord? {
        return this.resolvedAd?.styleSet?.let {
            it.resolveStyleForResult(
                context = context,
                theme = theme,
                resolveResult = resolveResult
            )
        }
    }
}
