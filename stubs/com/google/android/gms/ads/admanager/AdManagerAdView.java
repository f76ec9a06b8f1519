// Stand-in for the Google Mobile Ads SDK (no ad server here): every load ends in a no-fill error.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes = new AdSize[0];

    public AdManagerAdView(Context context) { super(context); }
    public AdManagerAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdSizes(AdSize... sizes) {
        adSizes = sizes.clone();
        setAdSize(sizes.length > 0 ? sizes[0] : null);
    }

    public AdSize[] getAdSizes() { return adSizes.clone(); }

    public void loadAd(AdManagerAdRequest request) { super.loadAd(request); }
}
