// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A native ad; a load ends in NO_FILL, so its assets stay empty. */
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { NONE, ALL }

    /** A bid payload here always makes a native ad (no payload is read). */
    public static NativeAdBase fromBidPayload(Context context, String placementId, String bidPayload) throws Exception {
        return new NativeAd(context, placementId);
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() { return new NativeAdLoadConfigBuilder(); }

    public void loadAd(NativeLoadAdConfig config) { NoFill.answer(this, config.listener); }

    public void unregisterView() {}
    public void destroy() {}
    public boolean isAdInvalidated() { return false; }
    public String getAdHeadline() { return null; }
    public String getAdBodyText() { return null; }
    public String getAdSocialContext() { return null; }
    public String getAdCallToAction() { return null; }
    public String getAdvertiserName() { return null; }
    public Image getAdIcon() { return null; }
    public Drawable getPreloadedIconViewDrawable() { return null; }

    public static class Image {
        private final String url;

        public Image(String url) { this.url = url; }

        public String getUrl() { return url; }
    }

    public static class NativeLoadAdConfig {
        final AdListener listener;

        NativeLoadAdConfig(AdListener listener) { this.listener = listener; }
    }

    public static class NativeAdLoadConfigBuilder {
        private AdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) { this.listener = listener; return this; }
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) { return this; }
        public NativeAdLoadConfigBuilder withPreloadedIconView(int width, int height) { return this; }
        public NativeAdLoadConfigBuilder withBid(String bid) { return this; }
        public NativeLoadAdConfig build() { return new NativeLoadAdConfig(listener); }
    }
}
