/*
 * Mediation variant of GarriDorBanner that leaves loading under the host's control. Attaching only
 * posts the show-report check instead of loading, and detaching or visibility changes start
 * nothing. A visible window requests gateway info only while the manager is empty. hideBanner
 * takes over the release work, and initBannerSafely lets load failures propagate.
 */
package com.co.garridor.sdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.co.garridor.sdk.banner.view.BannerFlipper;
import com.co.garridor.sdk.banner.view.BannerItemView;
import com.co.garridor.sdk.banner.view.BannerSize;
import com.co.garridor.sdk.banner.view.BannerViewFactory;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.util.Logger;

public class GarriDorBannerForMediation extends GarriDorBanner {


    public GarriDorBannerForMediation(Context context) {
        super(context);
    }

    public GarriDorBannerForMediation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GarriDorBannerForMediation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void handleVisibility(int visibility) {
        applyVisibility(visibility);
    }

    @Override
    public void start() {
        startBanner();
    }

    @Override
    public void setVisibilityFromHost(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void addBannerViewWithSize(AdBasicDTO info, BannerSize bannerSize) {
        Logger.trace("add");
        final BannerItemView bannerItemView = BannerViewFactory.createWithSize(this, info, bannerSize);

        if (bannerItemView != null) {
            hasAd = true;
            bannerItemView.setXButtonListener(xButtonListener);
            flipper.addView(bannerItemView.getView());
            flipper.setOnClickListener(flipperClickListener);
        }
    }

    /**
     * Items get no nextBannerRunnable in this variant, so they cannot trigger a rebuild
     * themselves.
     */
    @Override
    public void addBannerView(AdBasicDTO info) {
        BannerItemView bannerItemView = BannerViewFactory.create(this, info);
        bannerItemView.setXButtonListener(xButtonListener);
        flipper.addView(bannerItemView.getView());
    }

    @Override
    public View getBannerView() {
        return this;
    }

    /**
     * Visibility changes are ignored, so startBanner's toggle issues no gateway request here; this
     * variant's startBanner sets no restartPending either.
     */
    @Override
    protected void onVisibilityChange(int visibility) {
        // do Nothing for mediation
    }

    /**
     * Does what releaseBanner does in the parent, which is a no-op here, so a detach leaves the
     * flipper and manager in place.
     */
    @Override
    public void hideBanner() {
        clearFlipper();
        bannerManager.release();
        paused = true;
    }

    @Override
    public void initBannerSafely() {
        loadBanner();
    }

    /**
     * Unlike the parent, a hidden window does not clear the flipper, and a visible one requests
     * only when the manager has nothing loaded.
     */
    @Override
    protected void onWindowVisibility(int windowVisibility) {
        boolean isVisibility = windowVisibility == VISIBLE;
        if(isVisibility && !calledInBanner && bannerManager.isEmpty()) {
            requestGateWayInfo();
        }
    }

    @Override
    public void startBanner() {
        Logger.trace("start");

        clearFlipper();
        calledInBanner = true;
        setVisibility(GONE);
        setVisibility(VISIBLE);
        calledInBanner = false;
    }

    @Override
    protected void releaseBanner() {
        // do Nothing for mediation
    }

    /**
     * An empty manager hides both views and clears the flipper at once, so flipper is null again
     * afterwards.
     */
    @Override
    protected void createViewFlipper() {
        Logger.trace("initViewFlipper");
        flipper = new BannerFlipper(context);

        if(bannerManager.isEmpty()){
            setVisibility(GONE);
            flipper.setVisibility(GONE);
            clearFlipper();
        } else {
            setVisibility(VISIBLE);
            flipper.setVisibility(VISIBLE);
        }
    }

    /**
     * Attaching posts only the 300 ms report check, and no load happens here.
     */
    @Override
    protected void initBannerOnAttach() {
        reportHandler.sendEmptyMessageDelayed(0, 300L);
    }
}
