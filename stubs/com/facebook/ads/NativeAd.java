// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import java.util.List;

public class NativeAd extends NativeAdBase {
    public enum AdCreativeType { IMAGE, VIDEO, CAROUSEL, UNKNOWN }

    public NativeAd(Context context, String placementId) {
    }

    public Image getAdCoverImage() { return null; }
    public float getAspectRatio() { return 0f; }
    public AdCreativeType getAdCreativeType() { return AdCreativeType.UNKNOWN; }

    public void registerViewForInteraction(View view, MediaView mediaView, View iconView, List<View> clickableViews) {}
}
