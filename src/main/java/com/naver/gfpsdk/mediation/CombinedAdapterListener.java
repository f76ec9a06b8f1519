/*
 * Callbacks for an adapter that can deliver either a native ad or a sized banner view, plus load
 * and start errors, impressions and clicks.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import com.naver.gfpsdk.GfpError;

import ad.mediation.AdSize2;

public interface CombinedAdapterListener {
    void onAdLoaded(GfpCombinedAdAdapter adapter, NativeNormalApi nativeAd);
    void onAdLoaded(GfpCombinedAdAdapter adapter, View adView, AdSize2 size);
    void onLoadError(GfpCombinedAdAdapter adapter, GfpError error);
    void onStartError(GfpCombinedAdAdapter adapter, GfpError error);
    void onAdImpression(GfpCombinedAdAdapter adapter);
    void onAdClicked(GfpCombinedAdAdapter adapter);
}
