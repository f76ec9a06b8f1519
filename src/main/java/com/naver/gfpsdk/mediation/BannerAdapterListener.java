/*
 * Callbacks through which a banner adapter reports to its owner. They cover a loaded view with its
 * size, load and start errors, size and meta changes, impressions, clicks and mutes. Each call
 * passes the reporting adapter first.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import com.naver.gfpsdk.GfpError;

import ad.mediation.AdSize2;

import java.util.Map;

public interface BannerAdapterListener {
    void onAdLoaded(GfpBannerAdAdapter adapter, View adView, AdSize2 size);

    void onLoadError(GfpBannerAdAdapter adapter, GfpError error);

    void onStartError(GfpBannerAdAdapter adapter, GfpError error);

    void onAdSizeChanged(GfpBannerAdAdapter adapter, AdSize2 size);

    void onAdImpression(GfpBannerAdAdapter adapter);

    void onAdClicked(GfpBannerAdAdapter adapter);

    void onAdMuted(GfpBannerAdAdapter adapter);

    void onAdMetaChanged(GfpBannerAdAdapter adapter, Map<String, String> configMap);
}
