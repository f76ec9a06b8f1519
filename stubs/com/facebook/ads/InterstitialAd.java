// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

import android.content.Context;

/** A load ends in NO_FILL, so nothing is ever loaded or shown. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() { return new InterstitialAdLoadConfigBuilder(); }

    public void loadAd(InterstitialLoadAdConfig config) { NoFill.answer(this, config.listener); }

    public boolean isAdLoaded() { return false; }
    public boolean isAdInvalidated() { return false; }
    public boolean show() { return false; }
    public void destroy() {}

    public static class InterstitialLoadAdConfig {
        final AdListener listener;

        InterstitialLoadAdConfig(AdListener listener) { this.listener = listener; }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private AdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) { this.listener = listener; return this; }
        public InterstitialAdLoadConfigBuilder withBid(String bid) { return this; }
        public InterstitialLoadAdConfig build() { return new InterstitialLoadAdConfig(listener); }
    }
}
