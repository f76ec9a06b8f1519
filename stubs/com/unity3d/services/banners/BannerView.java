// Stand-in for the Unity Ads SDK (no ad server here): initialization completes, every load ends in NO_FILL.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);
        void onBannerClick(BannerView bannerAdView);
        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);
        void onBannerLeftApplication(BannerView bannerView);
        default void onBannerShown(BannerView bannerAdView) {}
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    /**
     * The placement and size are only stored; unlike the Unity Ads SDK, this stub never requests
     * an ad with them.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public String getPlacementId() { return placementId; }
    public UnityBannerSize getSize() { return size; }
    public IListener getListener() { return listener; }
    public void setListener(IListener listener) { this.listener = listener; }

    /** No ad: the listener hears NO_FILL. */
    public void load() {
        IListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() ->
                l.onBannerFailedToLoad(this, new BannerErrorInfo("No fill for placement " + placementId, BannerErrorCode.NO_FILL)));
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
