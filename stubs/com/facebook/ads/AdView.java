// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view; a load ends in NO_FILL. */
public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() { return new AdViewLoadConfigBuilder(); }

    public void loadAd(AdViewLoadConfig config) { NoFill.answer(this, config.listener); }

    public void destroy() { removeAllViews(); }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) { this.listener = listener; }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) { this.listener = listener; return this; }
        public AdViewLoadConfigBuilder withBid(String bid) { return this; }
        public AdViewLoadConfig build() { return new AdViewLoadConfig(listener); }
    }
}
