/*
 * The callback set a native adapter reports into. A successful load also hands over the loaded ad,
 * and failures are split into load and start errors.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.GfpError;

/**
 * Receives native adapter outcomes.
 */
public interface NativeAdapterListener {
    void onAdLoaded(GfpNativeAdAdapter adapter, NativeNormalApi nativeAd);

    void onLoadError(GfpNativeAdAdapter adapter, GfpError error);

    void onStartError(GfpNativeAdAdapter adapter, GfpError error);

    void onAdClicked(GfpNativeAdAdapter adapter);

    void onAdImpression(GfpNativeAdAdapter adapter);

    void onAdMuted(GfpNativeAdAdapter adapter);
}
