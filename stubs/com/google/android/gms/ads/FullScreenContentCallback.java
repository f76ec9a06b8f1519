// Stand-in for the Google Mobile Ads SDK (no ad server here): every load ends in a no-fill error.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
    public void onAdImpression() {}
    public void onAdShowedFullScreenContent() {}
}
