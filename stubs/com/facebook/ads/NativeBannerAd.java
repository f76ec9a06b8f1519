// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

import android.view.View;

public class NativeBannerAd extends NativeAdBase {
    public void registerViewForInteraction(View view, View iconView) {}
}
