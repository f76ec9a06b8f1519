// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

public interface InterstitialAdExtendedListener extends InterstitialAdListener {
    void onInterstitialActivityDestroyed();
    void onRewardedAdCompleted();
    void onRewardedAdServerSucceeded();
    void onRewardedAdServerFailed();
}
