/*
 * The callback set an interstitial adapter reports into. Each call passes the adapter that raised
 * it, and loading and showing have separate failure callbacks.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.GfpError;

/**
 * Receives interstitial adapter outcomes.
 */
public interface InterstitialAdapterListener {
    void onAdLoaded(GfpInterstitialAdAdapter adapter);

    void onAdFailedToLoad(GfpInterstitialAdAdapter adapter, GfpError error);

    void onAdStarted(GfpInterstitialAdAdapter adapter);

    void onAdFailedToShow(GfpInterstitialAdAdapter adapter, GfpError error);

    void onAdClicked(GfpInterstitialAdAdapter adapter);

    void onAdClosed(GfpInterstitialAdAdapter adapter);
}
